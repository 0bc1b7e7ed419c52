package a0;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

// Stands in for BlendMode equality (BlendMode.equals-impl0, an int compare) and Compose's Color.toArgb().
public final class J_2 {
    // Java cannot name the mangled toArgb-8_81llA, so it is looked up once.
    private static final MethodHandle TO_ARGB;

    static {
        try {
            TO_ARGB = MethodHandles.publicLookup().findStatic(androidx.compose.ui.graphics.ColorKt.class, "toArgb-8_81llA", MethodType.methodType(int.class, long.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static boolean l(int a, int b) {
        return a == b;
    }

    public static int z(long color) {
        try {
            return (int) TO_ARGB.invokeExact(color);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
