package H1;

/**
 * Immutable five-field value; -1 in b, c, d or e means the shorter constructor left that field
 * unset.
 */
public final class y_2 {
    public final Object a;
    public final int b;
    public final int c;
    public final long d;
    public final int e;

    public y_2(Object obj) {
        this(-1L, obj);
    }

    public y_2(long j, Object obj) {
        this(obj, -1, -1, j, -1);
    }

    public y_2(int i, long j, Object obj) {
        this(obj, -1, -1, j, i);
    }

    public y_2(Object obj, int i, int i2, long j, int i3) {
        this.a = obj;
        this.b = i;
        this.c = i2;
        this.d = j;
        this.e = i3;
    }

    /**
     * Returns this when obj equals a, so an unchanged value keeps its identity; a must be
     * non-null.
     */
    public final y_2 a(Object obj) {
        return this.a.equals(obj) ? this : new y_2(obj, this.b, this.c, this.d, this.e);
    }

    public final boolean b() {
        return this.b != -1;
    }

    public final boolean equals(Object obj) {
        boolean z = false;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof y_2)) {
            return false;
        }
        y_2 other = (y_2) obj;
        if (this.a.equals(other.a) && this.b == other.b && this.c == other.c && this.d == other.d && this.e == other.e) {
            z = true;
        }
        return z;
    }

    /**
     * Seeded with 17*31 = 527; the cast keeps only the low 32 bits of d.
     */
    public final int hashCode() {
        return ((((((((this.a.hashCode() + 527) * 31) + this.b) * 31) + this.c) * 31) + ((int) this.d)) * 31) + this.e;
    }
}
