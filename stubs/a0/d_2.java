package a0;

// Stands in for Compose's Canvas.nativeCanvas.
public final class d_2 {
    public static android.graphics.Canvas a(q_2 canvas) {
        return ((c_2) canvas).a;
    }
}
