package bus;

/**
 * One event on the EventBus, carrying its data.
 */
public class BusEvent<T> {

    /**
     * Public and mutable, and every subscriber of one post gets this same instance.
     */
    public T data;

    public BusEvent(T data) {
        this.data = data;
    }
}
