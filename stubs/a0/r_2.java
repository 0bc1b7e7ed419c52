package a0;

// Stands in for Compose's CanvasHolder; a is its AndroidCanvas.
public final class r_2 {
    public final c_2 a = new c_2();
}
