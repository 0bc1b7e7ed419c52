package H1;

/**
 * Single-method listener, so a lambda can implement it.
 */
public interface z_2 {
    void a(a_2 source, t1.Q_2 payload);
}
