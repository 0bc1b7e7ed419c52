package a0;

import android.graphics.Outline;
import android.graphics.RenderNode;

// Stands in for Compose's RenderNode setters (GraphicsLayerV29's compositing, pivot, alpha, scale, elevation, rotation, outline).
public final class e_2 {
    public static void r(RenderNode node) {
        node.setUseCompositingLayer(true, null);
    }

    public static void x(RenderNode node) {
        node.setUseCompositingLayer(false, null);
    }

    public static void u(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }

    public static void z(RenderNode node) {
        node.setHasOverlappingRendering(false);
    }

    public static void B(RenderNode node) {
        node.resetPivot();
    }

    public static void C(RenderNode node, float x) {
        node.setPivotX(x);
    }

    public static void D(RenderNode node, float y) {
        node.setPivotY(y);
    }

    public static void s(RenderNode node, float alpha) {
        node.setAlpha(alpha);
    }

    public static void v(RenderNode node, float scale) {
        node.setScaleX(scale);
    }

    public static void k(RenderNode node, float scale) {
        node.setScaleY(scale);
    }

    public static void y(RenderNode node, float elevation) {
        node.setElevation(elevation);
    }

    public static void A(RenderNode node, float rotation) {
        node.setRotationX(rotation);
    }

    public static void n(RenderNode node, boolean clip) {
        node.setClipToOutline(clip);
    }

    public static void m(RenderNode node, Outline outline) {
        node.setOutline(outline);
    }
}
