/*
 * Routes each posted event to the subscribers whose registered class accepts its data, using
 * isInstance so subclasses match. Delivery goes through a Runnable posted to the main looper, so
 * onEvent runs later even when post is called on the main thread.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small in-app event bus: subscribers register for a data class and get, on the main thread,
 * every posted event whose data is of that class.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Holds one data class per subscriber, in registration order; registering an object again
     * replaces its class.
     */
    private final Map<Object, Class<?>> subscribers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return INSTANCE;
    }

    /**
     * Same as getDefault.
     */
    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber, Class<?> dataClass) {
        subscribers.put(subscriber, dataClass);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Targets are copied under the lock, so a subscriber unregistered before the Runnable runs
     * still gets this event.
     */
    public void post(final BusEvent event) {
        final List<BusSubscriber> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, Class<?>> entry : subscribers.entrySet()) {
                // Null data matches nobody, and keys that don't implement BusSubscriber are
                // skipped.
                if (event.data != null && entry.getValue().isInstance(event.data)
                        && entry.getKey() instanceof BusSubscriber) {
                    targets.add((BusSubscriber) entry.getKey());
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BusSubscriber subscriber : targets) {
                    subscriber.onEvent(event);
                }
            }
        });
    }
}
