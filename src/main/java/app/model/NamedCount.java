/*
 * Pairs a public name string with an integer count, which defaults to zero.
 */
package app.model;

public class NamedCount {
    public String name;
    public int count;
}
