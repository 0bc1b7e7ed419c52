package H1

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class FiveFieldValueTest {
    @Test
    fun keepsIdentityComparesAllFieldsAndTellsSetB() {
        val value = y_2("uid", 1, 2, 3L, 4)
        assertSame(value, value.a(StringBuilder("uid").toString()))
        assertEquals(y_2("other", 1, 2, 3L, 4), value.a("other"))

        assertEquals(y_2("uid", 1, 2, 3L, 4), value)
        assertEquals(y_2("uid", 1, 2, 3L, 4).hashCode(), value.hashCode())
        listOf(y_2("x", 1, 2, 3L, 4), y_2("uid", 0, 2, 3L, 4), y_2("uid", 1, 0, 3L, 4), y_2("uid", 1, 2, 0L, 4), y_2("uid", 1, 2, 3L, 0))
            .forEach {
                assertNotEquals(value, it)
                assertNotEquals(value.hashCode(), it.hashCode())
            }

        assertTrue(value.b())
        assertFalse(y_2(5, 3L, "uid").b())
        assertEquals(y_2("uid", -1, -1, -1L, -1), y_2("uid"))
    }
}
