/*
 * Writes each number string into a cell and picks one of three styles. The cell matching the
 * current question comes first, and every other cell gets one shared style chosen by the complete
 * flag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;

/**
 * Answer-card grid of question numbers (one-based strings). Done questions are filled blue, open
 * ones outlined; the question being shown (currentIndex, zero-based) is marked orange.
 */
public class NumberGridAdapter extends BaseAdapter {
    private List<String> numbers;
    private Context context;
    /**
     * One flag for the whole grid, not one per cell, so every non-current cell gets the same
     * style.
     */
    private boolean complete;
    /**
     * Zero-based while numbers holds one-based text, hence the +1 in getView.
     */
    private int currentIndex;

    public NumberGridAdapter(List<String> numbers, Context context, boolean complete, int currentIndex) {
        this.numbers = numbers;
        this.context = context;
        this.complete = complete;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView numText;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_num, parent, false);
            numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(numText);
        } else {
            numText = (TextView) convertView.getTag();
        }
        String number = numbers.get(position);
        numText.setText(number);
        // Compares text, not position. With currentIndex 4, the cell whose text is "5" is marked,
        // wherever it sits in the list.
        if (number.equals(String.valueOf(currentIndex + 1))) {
            // Every branch sets both the text colour and the background, so a recycled cell loses
            // its earlier style.
            numText.setTextColor(Color.WHITE);
            numText.setBackgroundResource(R.drawable.b2_number_current);
        } else if (complete) {
            numText.setTextColor(Color.WHITE);
            numText.setBackgroundResource(R.drawable.chose_shape_a);
        } else {
            // An opaque ARGB colour, the same blue VideoListAdapter uses for a selected title.
            numText.setTextColor(0xFF1997EB);
            numText.setBackgroundResource(R.drawable.bg_exercise_undo);
        }
        return convertView;
    }
}
