package c4;

import kotlin.coroutines.CoroutineContext;

/**
 * Implemented by types that expose their CoroutineContext through getCoroutineContext.
 */
public interface CoroutineScope  {
     CoroutineContext getCoroutineContext();
}
