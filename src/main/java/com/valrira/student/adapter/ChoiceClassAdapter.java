/*
 * Shows a list of classes in a RecyclerView and highlights at most one of them; each class is a
 * map with "name" and "_id". setSelectedPosition stores the chosen index and rebinds every row,
 * and onBindViewHolder paints that row blue and the rest gray. Clicks and long clicks are turned
 * into an adapter position through the RecyclerView given to the constructor and passed to the
 * registered ChoiceClassItemListener. A click does not change the selection here, so the listener
 * has to call setSelectedPosition.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

/**
 * 选择班级的recyclerView
 *
 *
 */
public class ChoiceClassAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private Context context = null;
    private List<Map<String, String>> items = null;
    private RecyclerView recyclerView = null;
    private ChoiceClassItemListener listener = null;
    /**
     * -1 means no row is selected, so every row binds gray until setSelectedPosition receives a
     * valid index.
     */
    private int selectedPosition = -1;

    public ChoiceClassAdapter(Context context, List<Map<String, String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(ChoiceClassItemListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Setting the same index again skips the full rebind.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // "_id" must be present and parse as a long, or this throws.
        return Long.parseLong(items.get(position).get("_id").toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout's root parameters are dropped; the
        // next line sets wrap-content parameters in their place.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_choiceclass, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return (new ChoiceClassHolder(view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceClassHolder choiceClassHolder = (ChoiceClassHolder) holder;
        choiceClassHolder.nameText.setText(items.get(position).get("name"));
        // Both branches set the background and the text color, because a recycled holder may still
        // carry the other state.
        if (selectedPosition == position) {
            choiceClassHolder.container.setBackgroundResource(R.drawable.shape_blue_out);
            choiceClassHolder.nameText.setTextColor(Color.rgb(0, 183, 238));
        } else {
            choiceClassHolder.container.setBackgroundResource(R.drawable.shape_gray_out);
            choiceClassHolder.nameText.setTextColor(Color.rgb(196, 196, 196));
        }
    }


    class ChoiceClassHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameText;
        public RelativeLayout container;

        public ChoiceClassHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.textView_class);
            container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_class);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is looked up at click time rather than stored at bind time, so it
                // stays correct after rows move. It is RecyclerView.NO_POSITION (-1) when the view
                // is no longer bound.
                int position = recyclerView.getChildAdapterPosition(view);
                listener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(view);
                // The long click is consumed only when a listener is set and that listener returns
                // true.
                return listener.onItemLongClick(view, position);
            }
            return false;

        }
    }

    public interface ChoiceClassItemListener {
        public void onItemClick(View view, int position);

        public boolean onItemLongClick(View view, int position);
    }
}
