/*
 * Calls onLoadMore with a rising page number when a RecyclerView with a linear layout is scrolled
 * to its end. The loading flag stays set until the item count grows past the last total it saw, so
 * only one request fires for each growth in the list.
 */
package app.ui.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true with previousTotalItemCount 0, so no load fires until the adapter first reports
     * items.
     */
    private boolean loading = true;
    private LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }

        // Example: with 20 items, 5 visible and the first visible at 15, 20 - 5 = 15 <= 15, so
        // page 1 loads, and later scrolls wait until the count goes above 20.
        if (!loading && totalItemCount - visibleItemCount + 0 <= firstVisibleItem) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
