package c0;

// Stands in for Compose's CanvasDrawScope; j is its draw context.
public final class b_2 {
    public final C1.H_2 j = new C1.H_2();
}
