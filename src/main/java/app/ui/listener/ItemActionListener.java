/*
 * Callback set for remove, edit and select actions, each given a string payload.
 */
package app.ui.listener;

public interface ItemActionListener {
    void onRemove(String data);
    void onEdit(String data);
    void onSelect(String data);
}
