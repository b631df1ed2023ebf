package bus;

/**
 * Receives the events whose data is of the class it registered for.
 */
public interface BusSubscriber<T> {

    /**
     * Called on the main thread, once for each post whose data is an instance of the registered
     * class.
     */
    void onEvent(BusEvent<T> event);
}
