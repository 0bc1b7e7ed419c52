/*
 * Checks that UndispatchedCoroutine puts UndispatchedMarker in its context. It also checks that on
 * resume it runs the completion with the context element's thread-local value installed, then
 * restores the caller's value, for both a success and a failure.
 */
package c4

import kotlinx.coroutines.asContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.Continuation

class UndispatchedResumeTest {
    @Test
    fun resumesInsideTheElementAndRestoresTheThread() {
        val local = ThreadLocal<String>()
        val element = local.asContextElement("inside")
        val seen = mutableListOf<Pair<Result<Any?>, String?>>()
        // The completion records each result with the thread-local value visible while it runs,
        // which shows which value was installed.
        val completion = Continuation<Any?>(element) { seen += it to local.get() }

        local.set("outer")
        val coroutine = UndispatchedCoroutine(completion, completion.context)
        assertSame(UndispatchedMarker.INSTANCE, coroutine.context[UndispatchedMarker.INSTANCE])
        // The marker must still be found when the given context already carries it.
        assertSame(UndispatchedMarker.INSTANCE, UndispatchedCoroutine(completion, completion.context + UndispatchedMarker.INSTANCE).context[UndispatchedMarker.INSTANCE])
        assertEquals("outer", local.get())

        // The completion runs at once on this thread and sees "inside" although the caller set
        // "outer"; "outer" is back afterwards.
        coroutine.resumeWith(Result.success("done"))
        assertEquals(listOf(Result.success<Any?>("done") to "inside"), seen)
        assertEquals("outer", local.get())

        val failure = IllegalStateException("boom")
        // A failure takes the same path: the exception reaches the completion unchanged, under the
        // element's value.
        UndispatchedCoroutine(completion, completion.context).resumeWith(Result.failure<Any?>(failure))
        assertSame(failure, seen[1].first.exceptionOrNull())
        assertEquals("inside", seen[1].second)
        assertEquals("outer", local.get())
    }
}
