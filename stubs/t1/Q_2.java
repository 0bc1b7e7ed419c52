package t1;

// Stands in for the timeline type that H1.MediaSourceCaller receives as its timeline.
public abstract class Q_2 {
}
