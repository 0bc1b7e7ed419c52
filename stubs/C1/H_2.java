package C1;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

// Stands in for Compose's DrawContext: density, layout direction, canvas, size and graphics layer of a draw.
public final class H_2 {
    public Density density;
    public LayoutDirection layoutDirection;
    public a0.q_2 canvas;
    public long size;
    public d0.b_2 k;

    public void v0(Density density) {
        this.density = density;
    }

    public void x0(LayoutDirection layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public void y0(long size) {
        this.size = size;
    }

    public void u0(a0.q_2 canvas) {
        this.canvas = canvas;
    }
}
