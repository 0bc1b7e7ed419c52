/*
 * Exercises GraphicsLayerV29 with no composition, backed by the stubbed Compose helpers. The tests
 * expect each setter's value to appear both on the layer's getter and on the node held in d, and
 * clipping to switch between bounds and outline. They also expect E to position the node and s to
 * hand a draw block a context built from its arguments.
 */
package d0

import android.graphics.Outline
import android.graphics.RecordingCanvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RenderLayerTest {
    /**
     * Puts x's float bits in the upper 32 bits and y's in the lower; the mask stops a negative y,
     * whose raw bits sign-extend, from filling the upper half.
     */
    private fun packed(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    @Test
    fun settersReachTheNodeAndGettersReportThem() {
        val layer = GraphicsLayerV29()
        val node = layer.d
        layer.c(0.5f); layer.h(2f); layer.k(3f); layer.j(4f); layer.g(5f)
        layer.q(6f); layer.o(7f); layer.b(8f); layer.f(9f); layer.m(10f)
        // Ten distinct values, so a setter wired to the wrong getter or node field fails the
        // comparison.
        val values = listOf(0.5f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f, 10f)
        assertEquals(values, listOf(layer.a(), layer.p(), layer.I(), layer.x(), layer.r(), layer.G(), layer.A(), layer.F(), layer.J(), layer.w()))
        assertEquals(values, listOf(node.alpha, node.scaleX, node.scaleY, node.translationX, node.translationY, node.elevation, node.rotationX, node.rotationY, node.rotationZ, node.cameraDistance))

        layer.B(2)
        assertFalse(node.hasOverlappingRendering())
        layer.B(0)
        assertTrue(node.hasOverlappingRendering())
        assertEquals(0, layer.z())

        // Colours in Compose's packed form: for sRGB, the ARGB sits in the upper 32 bits.
        layer.u(0xFF112233L shl 32); layer.C(0xFF445566L shl 32)
        assertEquals(0xFF112233L shl 32, layer.M())
        assertEquals(0xFF445566L shl 32, layer.t())
        layer.d()

        layer.L(packed(3f, 4f))
        assertEquals(listOf(3f, 4f, true), listOf(node.pivotX, node.pivotY, node.isPivotExplicitlySet))
        // NaN in both halves is Compose's unspecified Offset, which the test expects to clear the
        // explicit pivot.
        layer.L(packed(Float.NaN, Float.NaN))
        assertFalse(node.isPivotExplicitlySet)
    }

    @Test
    fun clipsToBoundsOrOutline() {
        val layer = GraphicsLayerV29()
        layer.y(true)
        assertEquals(listOf(true, false, false), listOf(layer.v, layer.w, layer.d.clipToOutline))
        // Setting an outline switches clipping from bounds to outline; passing null below switches
        // it back while bounds clipping is still on.
        layer.v(Outline(), 0L)
        assertEquals(listOf(false, true, true), listOf(layer.v, layer.w, layer.d.clipToOutline))
        layer.v(null, 0L)
        assertEquals(listOf(true, false, false), listOf(layer.v, layer.w, layer.d.clipToOutline))
        layer.y(false)
        assertEquals(listOf(false, false), listOf(layer.v, layer.w))
    }

    @Test
    fun positionsFromThePackedSizeAndRecordsTheBlock() {
        val layer = GraphicsLayerV29()
        // The packed size is width 30 and height 40, so from (10, 20) the node's right is 40 and
        // its bottom is 60.
        layer.E(10, 20, (30L shl 32) or 40L)
        val node = layer.d
        assertEquals(listOf(10, 20, 40, 60), listOf(node.left, node.top, node.right, node.bottom))
        // The size is kept as floats in the same packing that packed() builds.
        assertEquals(packed(30f, 40f), layer.e)

        val density = Density(1f)
        val direction = LayoutDirection.Ltr
        val graphicsLayer = b_2()
        var drawnInto: android.graphics.Canvas? = null
        layer.s(density, direction, graphicsLayer) { scope ->
            val context = scope.j
            assertSame(density, context.density)
            assertSame(direction, context.layoutDirection)
            assertSame(graphicsLayer, context.k)
            assertEquals(layer.e, context.size)
            drawnInto = (context.canvas as a0.c_2).a
        }
        // The draw block must have run, and against a RecordingCanvas.
        assertTrue(drawnInto is RecordingCanvas)
        // After the block, the holder's canvas no longer points at the recording canvas.
        assertNull(layer.b.a.a)
    }
}
