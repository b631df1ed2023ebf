/*
 * Bare pair of two public strings, key and value, with no behaviour.
 */
package app.model;

public class KeyValue {
    public String key;
    public String value;
}
