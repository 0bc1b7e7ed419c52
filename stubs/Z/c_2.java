/*
 * Reads x and y of a packed Compose Offset by calling Offset's own getters through handles
 * resolved at class load.
 */
package Z;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

// Stands in for Compose's Offset.x and Offset.y of a packed Offset.
public final class c_2 {
    // Java cannot name the mangled getX-impl/getY-impl, so they are looked up once.
    private static final MethodHandle GET_X;
    private static final MethodHandle GET_Y;

    static {
        try {
            MethodType type = MethodType.methodType(float.class, long.class);
            GET_X = MethodHandles.publicLookup().findStatic(androidx.compose.ui.geometry.Offset.class, "getX-impl", type);
            GET_Y = MethodHandles.publicLookup().findStatic(androidx.compose.ui.geometry.Offset.class, "getY-impl", type);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static float d(long offset) {
        try {
            return (float) GET_X.invokeExact(offset);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public static float e(long offset) {
        try {
            return (float) GET_Y.invokeExact(offset);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
