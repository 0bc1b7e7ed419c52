package a0;

// Stands in for Compose's Color.Black, as a packed colour.
public final class t_2 {
    public static final long b = androidx.compose.ui.graphics.ColorKt.Color(0xFF000000L);
}
