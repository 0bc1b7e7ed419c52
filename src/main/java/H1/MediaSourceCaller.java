/*
 * Declares a single callback that receives a source with its refreshed timeline.
 */
package H1;

public interface MediaSourceCaller {
    void onSourceInfoRefreshed(a_2 source, t1.Q_2 timeline);
}
