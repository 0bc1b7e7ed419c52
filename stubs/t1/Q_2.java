package t1;

// Stands in for the timeline type that H1.z_2's listener receives as its payload.
public abstract class Q_2 {
}
