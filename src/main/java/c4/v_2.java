package c4;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

/**
 * Context element whose F receives an exception together with the context it arose in.
 */
public interface v_2 extends CoroutineContext.Element {
     void F(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
