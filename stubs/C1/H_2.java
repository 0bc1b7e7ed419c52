package C1;

// Stands in for Compose's DrawContext: density, layout direction, canvas, size and graphics layer of a draw.
public final class H_2 {
    public L0.b_2 density;
    public L0.k_2 layoutDirection;
    public a0.q_2 canvas;
    public long size;
    public d0.b_2 k;

    public void v0(L0.b_2 density) {
        this.density = density;
    }

    public void x0(L0.k_2 layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public void y0(long size) {
        this.size = size;
    }

    public void u0(a0.q_2 canvas) {
        this.canvas = canvas;
    }
}
