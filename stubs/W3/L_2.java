package W3;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

// Stands in for Compose's IntSize.toSize().
public final class L_2 {
    // Java cannot name the mangled toSize-ozmzZPI, so it is looked up once.
    private static final MethodHandle TO_SIZE;

    static {
        try {
            TO_SIZE = MethodHandles.publicLookup().findStatic(androidx.compose.ui.unit.IntSizeKt.class, "toSize-ozmzZPI", MethodType.methodType(long.class, long.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static long O(long size) {
        try {
            return (long) TO_SIZE.invokeExact(size);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
