package c4;

import kotlinx.coroutines.CoroutineDispatcher;

// Stands in for kotlinx.coroutines.CoroutineDispatcher (v0_2 only tests for it).
public abstract class t_2 extends CoroutineDispatcher {
}
