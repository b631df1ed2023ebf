/*
 * Wraps one public text string, with no methods or checks.
 */
package app.model;

public class Label {
    public String text;
}
