package a0;

// Stands in for Compose's AndroidCanvas; a is the android.graphics.Canvas it draws into.
public final class c_2 implements q_2 {
    public android.graphics.Canvas a;
}
