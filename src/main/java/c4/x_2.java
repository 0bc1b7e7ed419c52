package c4;

import kotlin.coroutines.CoroutineContext;

/**
 * Implemented by types that expose their CoroutineContext through l.
 */
public interface x_2  {
     CoroutineContext l();
}
