/*
 * Single-call helpers over RenderNode, used by GraphicsLayerV29, plus one View setting. Each
 * forwards its arguments unchanged, and e, s and x each build a new node under a fixed debug name.
 */
package d0;

import android.graphics.RenderNode;
import android.view.View;

// Static wrappers around RenderNode and View calls.
public abstract class f_2 {
    public static void B(RenderNode node, float rotation) {
        node.setRotationZ(rotation);
    }

    public static void C(RenderNode node, int offset) {
        node.offsetLeftAndRight(offset);
    }

    public static void D(RenderNode node, float translation) {
        node.setTranslationY(translation);
    }

    public static RenderNode e() {
        return new RenderNode("graphicsLayer");
    }

    public static void g(RenderNode node) {
        node.setClipToBounds(false);
    }

    public static void h(RenderNode node, float distance) {
        node.setCameraDistance(distance);
    }

    public static void i(RenderNode node, int color) {
        node.setAmbientShadowColor(color);
    }

    /**
     * Places the node at the origin, so width and height become its right and bottom edges.
     */
    public static void j(RenderNode node, int width, int height) {
        node.setPosition(0, 0, width, height);
    }

    /**
     * right and bottom are absolute edges, not sizes; GraphicsLayerV29.E adds the offsets before
     * calling.
     */
    public static void k(RenderNode node, int left, int top, int right, int bottom) {
        node.setPosition(left, top, right, bottom);
    }

    public static void l(RenderNode node, boolean clip) {
        node.setClipToBounds(clip);
    }

    /**
     * Stops the system from applying automatic dark colours to this view.
     */
    public static void m(View view) {
        view.setForceDarkAllowed(false);
    }

    public static boolean o(RenderNode node) {
        return node.setHasOverlappingRendering(true);
    }

    public static RenderNode s() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static void u(RenderNode node, float translation) {
        node.setTranslationX(translation);
    }

    public static void v(RenderNode node, int color) {
        node.setSpotShadowColor(color);
    }

    public static RenderNode x() {
        return new RenderNode("Compose");
    }

    public static void y(RenderNode node, float rotation) {
        node.setRotationY(rotation);
    }

    public static void z(RenderNode node, int offset) {
        node.offsetTopAndBottom(offset);
    }
}
