package c4;

import java.lang.reflect.InvocationTargetException;

import kotlin.coroutines.CoroutineContext;

/**
 * Context element whose handleException receives an exception together with the context it arose in.
 */
public interface CoroutineExceptionHandler extends CoroutineContext.Element {
     void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;
}
