package d0;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;

// Stands in for Compose's RenderNodeVerificationHelper (API 31+ RenderNode.setRenderEffect).
public final class n_2 {
    public static final n_2 a = new n_2();

    public void a(RenderNode node, RenderEffect effect) {
        node.setRenderEffect(effect);
    }
}
