package d0;

// Stands in for the companion of Compose's GraphicsLayerImpl (d_2.a).
public final class c_2 {
    public static final c_2 a = new c_2();
}
