package collection;

import java.util.HashMap;

/**
 * Map from a row position to a flag (RvShoppingCartAdapter's tick states).
 */
public class IntBooleanMap<K, V> extends HashMap<K, V> {
}
