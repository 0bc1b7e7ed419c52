package H1;

// Stands in for the media source type that MediaSourceCaller receives as its source.
public interface a_2 {
}
