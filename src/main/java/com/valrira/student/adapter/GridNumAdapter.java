/*
 * Shows a numbered answer grid for a list of exercises: each cell shows its 1-based index and is
 * colored by the exercise's answered flag and state. Answered items with state 1 get the right
 * background and white text; other answered items get the wrong background and white text;
 * unanswered items get blue text on the undo background. Cell taps forward the view and position
 * to a listener of VipTeacherAdapter's click-listener type.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.ExerciseItem;
import com.valrira.student.R;

import java.util.List;

public class GridNumAdapter extends RecyclerView.Adapter{
    private List<ExerciseItem>items;
    /**
     * Borrows VipTeacherAdapter's listener interface, so callers implement that type to receive
     * cell taps.
     */
    private VipTeacherAdapter.OnItemClickListener listener;

    public GridNumAdapter(Context context,List<ExerciseItem> items){
        this.items=items;
    }

    public void setOnItemClickListener(VipTeacherAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        NumViewHolder holder = new NumViewHolder(layoutInflater.inflate(R.layout.item_grid_num,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NumViewHolder numHolder = (NumViewHolder) holder;
        ExerciseItem item = items.get(position);
        // Shows 1 for position 0. Concatenating with "" turns the number into a String;
        // TextView.setText(int) would treat the number as a string resource id.
        numHolder.numText.setText((position+1)+ "");
        if (item.answered){
            // The text color is set in every branch because recycled cells would otherwise keep
            // the previous cell's color.
            numHolder.numText.setTextColor(Color.WHITE);
            if (item.state == 1){
                numHolder.numText.setBackgroundResource(R.drawable.bg_exercise_right);
            }  else {
                numHolder.numText.setBackgroundResource(R.drawable.bg_exercise_wrong);
            }

        } else {
            numHolder.numText.setTextColor(0xFF1997EB);
            numHolder.numText.setBackgroundResource(R.drawable.bg_exercise_undo);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    
     class NumViewHolder extends RecyclerView.ViewHolder {
        TextView numText;
        public NumViewHolder(View view) {
            super(view);
            numText=(TextView)view.findViewById(R.id.tv_num);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener has to be set before cells can be tapped, because it is called
                    // directly.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
