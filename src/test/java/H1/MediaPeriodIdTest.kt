/*
 * Checks MediaPeriodId as a value in one test: a copy with an equal uid returns the same instance,
 * equality and hash depend on all five constructor fields, and the id tells whether it is an ad.
 */
package H1

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MediaPeriodIdTest {
    @Test
    fun keepsIdentityComparesAllFieldsAndTellsAnAd() {
        val value = MediaPeriodId("uid", 1, 2, 3L, 4)
        // StringBuilder yields an equal but distinct string, so the same instance must come back
        // when the uid is equal even though it is not the same object.
        assertSame(value, value.copyWithPeriodUid(StringBuilder("uid").toString()))
        assertEquals(MediaPeriodId("other", 1, 2, 3L, 4), value.copyWithPeriodUid("other"))

        assertEquals(MediaPeriodId("uid", 1, 2, 3L, 4), value)
        assertEquals(MediaPeriodId("uid", 1, 2, 3L, 4).hashCode(), value.hashCode())
        // Each entry changes one of the five fields, and each must differ both by equals and by
        // hashCode.
        listOf(MediaPeriodId("x", 1, 2, 3L, 4), MediaPeriodId("uid", 0, 2, 3L, 4), MediaPeriodId("uid", 1, 0, 3L, 4), MediaPeriodId("uid", 1, 2, 0L, 4), MediaPeriodId("uid", 1, 2, 3L, 0))
            .forEach {
                assertNotEquals(value, it)
                assertNotEquals(value.hashCode(), it.hashCode())
            }

        assertTrue(value.isAd())
        assertFalse(MediaPeriodId(5, 3L, "uid").isAd())
        // The uid-only form must equal the five-field form with -1 in every other field.
        assertEquals(MediaPeriodId("uid", -1, -1, -1L, -1), MediaPeriodId("uid"))
    }
}
