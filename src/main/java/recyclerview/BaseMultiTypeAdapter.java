package recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter that appends an optional load-more footer (set with setCustomLoadMoreView)
 * after its items. Subclasses give the item count and make and bind the item holders; the footer
 * holder comes from getViewHolder(View).
 */
public abstract class BaseMultiTypeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * This must differ from every type getAdapterItemViewType returns, or an item would be taken
     * for the footer.
     */
    protected static final int VIEW_TYPE_FOOTER = -404;
    /** The view type of a regular content item, which screens check for. */
    protected static final int VIEW_TYPE_NORMAL = -4;

    private View customLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    /** The view type of an item; the footer has its own. */
    public int getAdapterItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // A View can have one parent only. A footer holder made again, e.g. after
            // notifyDataSetChanged, must detach the view first, or adding it throws
            // IllegalStateException.
            ViewGroup old = (ViewGroup) customLoadMoreView.getParent();
            if (old != null) {
                old.removeView(customLoadMoreView);
            }
            // Every footer holder wraps this same View.
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The footer is never bound; it shows whatever its view holds.
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    public boolean isFooter(int position) {
        // With a footer, this is true only for the last position, which equals
        // getAdapterItemCount().
        return customLoadMoreView != null && position >= getAdapterItemCount();
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        // A full refresh, since setting or clearing the footer changes the item count by one.
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }
}
