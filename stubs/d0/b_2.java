package d0;

// Stands in for Compose's GraphicsLayer.
public final class b_2 {
}
