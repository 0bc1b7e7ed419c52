package H1;

// Stands in for the media source type that z_2's listener receives as its source.
public interface a_2 {
}
