/*
 * Keeps at most one item view selected: a tap clears the selected state on the previous holder and
 * sets it on the tapped one. The selection is kept in static fields, so every instance shares it.
 */
package app.ui.listener;

import android.support.v7.widget.RecyclerView;

public class SingleSelectTouchListener extends RecyclerTouchListener {
    private static RecyclerView.ViewHolder selectedHolder = null;
    public static int selectedPosition = -1;

    public SingleSelectTouchListener(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        if (selectedHolder != null) {
            selectedHolder.itemView.setSelected(false);
        }
        vh.itemView.setSelected(true);
        // Stored from vh.getAdapterPosition() as it stands; -1 means nothing has been chosen yet.
        selectedPosition = vh.getAdapterPosition();
        selectedHolder = vh;
    }
}
