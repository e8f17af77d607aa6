package unnamed;

/**
 * Receives what a loader read off the main thread.
 */
public interface LoadCallback<T> {

    void setItems(T items);
}
