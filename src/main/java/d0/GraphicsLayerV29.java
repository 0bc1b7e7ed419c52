/*
 * Implements the drawing layer over one RenderNode. Each setter stores its value in a field, so
 * the matching getter reads it back without asking the node, and pushes it to the node at once. s
 * records the caller's drawing block into the node, and H replays that recording onto a target
 * canvas. Clipping is set through y and v, which both go through e, so bounds and outline clipping
 * are never on together.
 */
package d0;

import C1.H_2;

import W3.L_2;

import a0.J_2;
import a0.q_2;
import a0.r_2;
import a0.t_2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Build;

import androidx.compose.ui.graphics.layer.RenderNodeVerificationHelper;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

// Layer implementation backed by a RenderNode.
public final class GraphicsLayerV29 implements GraphicsLayerImpl {
    /**
     * Created lazily by D and reused on later calls.
     */
    public Matrix f;
    /**
     * True while v holds a non-null outline; e uses it to choose between outline and bounds
     * clipping.
     */
    public boolean g;
    public float l;
    public float m;
    public float n;
    public float q;
    public float r;
    public float s;
    /**
     * u is the clip requested through y; v and w mirror what was last sent to the node for bounds
     * and outline clipping, so e can skip repeat node calls.
     */
    public boolean u;
    public boolean v;
    public boolean w;
    public final r_2 b;
    public final c0.b_2 c;
    public final RenderNode d;
    /**
     * Derived by L_2.O from the last size given to E, and handed to the draw context when s
     * records.
     */
    public long e;
    public float h;
    public final int i;
    public float j;
    public float k;
    public long o;
    public long p;
    public float t;
    /**
     * Last strategy passed to B, returned by z even when B applied strategy 1 to the node instead.
     */
    public int x;

    /**
     * The node starts with bounds clipping off, which matches v and w starting false. Alpha and
     * both scales start at 1, camera distance at 8, and both shadow colours at t_2.b.
     */
    public GraphicsLayerV29() {
        r_2 holder = new r_2();
        c0.b_2 scope = new c0.b_2();
        b = holder;
        c = scope;
        d = f_2.e();
        e = 0L;
        f_2.g(d);
        l(d, 0);
        h = 1.0F;
        i = 3;
        j = 1.0F;
        k = 1.0F;
        p = o = t_2.b;
        t = 8.0F;
        x = 0;
    }

    // Applies the layer type and paint for the given compositing strategy.
    public static void l(RenderNode node, int strategy) {
        // Three setups: if the first check holds, the node composites into its own layer; if the
        // second holds, it uses no layer and reports no overlap; otherwise it only reports
        // overlapping rendering.
        if (android.support.v4.media.session.b_2.s(strategy, 1)) {
            node.setUseCompositingLayer(true, null);
            node.setHasOverlappingRendering(true);
        } else if (android.support.v4.media.session.b_2.s(strategy, 2)) {
            node.setUseCompositingLayer(false, null);
            node.setHasOverlappingRendering(false);
        } else {
            node.setUseCompositingLayer(false, null);
            node.setHasOverlappingRendering(true);
        }
    }

    @Override
    public final float A() {
        return q;
    }

    @Override
    public final void B(int strategy) {
        this.x = strategy;
        // The requested strategy reaches the node only when the check against 1 fails and J_2.l(i,
        // 3) holds. In every other case the node gets strategy 1.
        if (!android.support.v4.media.session.b_2.s(strategy, 1) && J_2.l(i, 3)) {
            l(d, this.x);
        } else {
            l(d, 1);
        }
    }

    @Override
    public final void C(long color) {
        this.p = color;
        f_2.v(d, J_2.z(color));
    }

    /**
     * Each call copies the node's current transform into the same Matrix, so a caller that keeps
     * the result sees it overwritten by the next call.
     */
    @Override
    public final Matrix D() {
        Matrix matrix = this.f;
        if (matrix == null) {
            matrix = new Matrix();
            this.f = matrix;
        }
        d.getMatrix(matrix);
        return matrix;
    }

    @Override
    public final void E(int x, int y, long size) {
        // The packed size holds the width in the high and the height in the low 32 bits.
        f_2.k(d, x, y, (int) (size >> 32) + x, (int) (0xffffffffL & size) + y);
        e = L_2.O(size);
    }

    @Override
    public final float F() {
        return r;
    }

    @Override
    public final float G() {
        return n;
    }

    @Override
    public final void H(q_2 canvas) {
        a0.d_2.a(canvas).drawRenderNode(d);
    }

    @Override
    public final float I() {
        return k;
    }

    @Override
    public final float J() {
        return s;
    }

    @Override
    public final int K() {
        return i;
    }

    @Override
    public final void L(long pivot) {
        // If i0.c_2.G is true for the pivot, the node returns to its default pivot; otherwise
        // Z.c_2.d and Z.c_2.e supply X and Y.
        if (i0.c_2.G(pivot)) {
            d.resetPivot();
        } else {
            d.setPivotX(Z.c_2.d(pivot));
            d.setPivotY(Z.c_2.e(pivot));
        }
    }

    @Override
    public final long M() {
        return o;
    }

    @Override
    public final float a() {
        return h;
    }

    @Override
    public final void b(float value) {
        r = value;
        f_2.y(d, value);
    }

    @Override
    public final void c(float value) {
        this.h = value;
        d.setAlpha(value);
    }

    @Override
    public final void d() {
        // Below API 31 this method does nothing.
        if (Build.VERSION.SDK_INT >= 31) {
            RenderNodeVerificationHelper.INSTANCE.setRenderEffect(d, null);
        }
    }

    // Clips to bounds without an outline, or to the outline when one is set.
    public final void e() {
        boolean clip = this.u;
        boolean clipToOutline = false;
        boolean clipToBounds;
        // Example: y(true) with no outline turns on bounds clipping. A later v with an outline
        // turns bounds clipping off and outline clipping on.
        if (clip && !g) {
            clipToBounds = true;
        } else {
            clipToBounds = false;
        }
        if (clip && g) {
            clipToOutline = true;
        }
        if (clipToBounds != v) {
            v = clipToBounds;
            f_2.l(d, clipToBounds);
        }
        if (clipToOutline != w) {
            w = clipToOutline;
            d.setClipToOutline(clipToOutline);
        }
    }

    @Override
    public final void f(float value) {
        this.s = value;
        f_2.B(d, value);
    }

    @Override
    public final void g(float value) {
        this.m = value;
        f_2.D(d, value);
    }

    @Override
    public final void h(float value) {
        this.j = value;
        d.setScaleX(value);
    }

    @Override
    public final void i() {
        d.discardDisplayList();
    }

    @Override
    public final void j(float value) {
        this.l = value;
        f_2.u(d, value);
    }

    @Override
    public final void k(float value) {
        this.k = value;
        d.setScaleY(value);
    }

    @Override
    public final void m(float value) {
        this.t = value;
        f_2.h(d, value);
    }

    @Override
    public final boolean n() {
        return d.hasDisplayList();
    }

    @Override
    public final void o(float value) {
        this.q = value;
        d.setRotationX(value);
    }

    @Override
    public final float p() {
        return j;
    }

    @Override
    public final void q(float value) {
        n = value;
        d.setElevation(value);
    }

    @Override
    public final float r() {
        return m;
    }

    @Override
    public final void s(Density density, LayoutDirection layoutDirection, b_2 layer, A.J_2 block) {
        c0.b_2 scope = c;
        // endRecording sits in finally, so the node leaves recording mode even if block throws.
        RecordingCanvas canvas = d.beginRecording();
        try {
            // Temporarily points the shared canvas at the recording canvas while drawing.
            r_2 holder = b;
            a0.c_2 androidCanvas = holder.a;
            Canvas previous = androidCanvas.a;
            androidCanvas.a = canvas;
            H_2 drawContext = scope.j;
            drawContext.v0(density);
            drawContext.x0(layoutDirection);
            // The draw context gets density, direction, layer, the stored value e and the swapped
            // canvas before block runs.
            drawContext.k = layer;
            drawContext.y0(e);
            drawContext.u0(androidCanvas);
            block.invoke(scope);
            // Puts back the canvas the holder had before recording, so later users of the shared
            // holder draw to their own target.
            holder.a.a = previous;
        } finally {
            d.endRecording();
        }
    }

    @Override
    public final long t() {
        return p;
    }

    @Override
    public final void u(long color) {
        this.o = color;
        f_2.i(d, J_2.z(color));
    }

    @Override
    public final void v(Outline outline, long size) {
        d.setOutline(outline);
        // g is set before e runs so the clip choice sees the new outline. A null outline falls
        // back to bounds clipping while clip is on.
        g = outline != null;
        e();
    }

    @Override
    public final float w() {
        return t;
    }

    @Override
    public final float x() {
        return l;
    }

    @Override
    public final void y(boolean clip) {
        this.u = clip;
        e();
    }

    @Override
    public final int z() {
        return x;
    }
}
