package android.support.v4.media.session;

// Stands in for CompositingStrategy equality (CompositingStrategy.equals-impl0, an int compare).
public final class b_2 {
    public static boolean s(int a, int b) {
        return a == b;
    }
}
