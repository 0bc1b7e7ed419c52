package i0;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

// Stands in for Compose's Offset.isUnspecified.
public final class c_2 {
    // Java cannot name the mangled isUnspecified-k-4lQ0M, so it is looked up once.
    private static final MethodHandle IS_UNSPECIFIED;

    static {
        try {
            IS_UNSPECIFIED = MethodHandles.publicLookup().findStatic(androidx.compose.ui.geometry.OffsetKt.class, "isUnspecified-k-4lQ0M", MethodType.methodType(boolean.class, long.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static boolean G(long offset) {
        try {
            return (boolean) IS_UNSPECIFIED.invokeExact(offset);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
