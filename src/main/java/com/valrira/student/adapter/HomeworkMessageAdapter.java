/*
 * Shows homework notices from string maps, each with its content, an icon-font glyph and its
 * creation time. Rows whose "status" is "1" get grey text, and all other rows get the colours the
 * layout first gave the content view, which are captured once per inflated row. As in the other
 * map-based adapters, setItems changes the caller's list in place, and section lookups read the
 * first character of "subject".
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class HomeworkMessageAdapter extends BaseAdapter implements
		SectionIndexer {
	private LayoutInflater inflater = null;
	private List<Map<String, String>> items = null;
	/**
	 * Created once from the asset font in the constructor and applied to every row's icon view.
	 */
	private Typeface iconTypeface;
	private Context context;

	public HomeworkMessageAdapter(Context context,
			List<Map<String, String>> items) {
		this.items = items;
		this.context = context;
        //初始化图标字库
        iconTypeface = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeworkMessageHolder holder;
		if (convertView == null) {
			holder = new HomeworkMessageHolder();
			convertView = inflater.inflate(R.layout.item_xxlistview_classmessage,
					parent, false);
			ViewUtils.inject(holder, convertView);
			// Captured right after inflation, before any colour is applied, so it holds the
			// layout's own text colours. Restoring these later undoes the grey left by a previous
			// "status" "1" row.
			holder.defaultColors = holder.contentView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (HomeworkMessageHolder) convertView.getTag();
		}
        holder.iconView.setTypeface(iconTypeface);

        holder.contentView.setText(items.get(position).get("content"));
        // equals is called on the status value, so every row must have a "status" key. "1" gives
        // grey (153,153,153), and any other value gives the saved default colours.
        if (items.get(position).get("status").equals("1")) {
            holder.contentView.setTextColor(Color.rgb(153,153,153));
        } else {
            holder.contentView.setTextColor(holder.defaultColors);
        }
		// The time string is shown exactly as stored under "create_time".
		holder.timeView.setText(items.get(position).get("create_time"));
		return convertView;
	}

	/**
	 * 给listview中新增适配器静态数据的时候，此方法可用于更新列表
	 * @param items1 传入新数据
	 * @param bo 为true时先清空原有数据
	 */
	public void setItems(Collection<? extends Map<String, String>> items1,
						 boolean bo) {
		if (bo == true) {
			items.clear();
		}
		// The new rows are added to the caller's list and then redrawn. When bo is false, they
		// follow the existing rows.
		items.addAll(items1);
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first row whose "subject" begins with the character coded by section, or -1
		// when none does. Every row must carry a non-empty "subject".
		for (int i = 0; i < getCount(); i++) {
			if (items.get(i).get("subject").charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Gives the code of the first character of "subject", which is the value
		// getPositionForSection searches for.
		return items.get(position).get("subject").charAt(0);

	}

	class HomeworkMessageHolder {
		@ViewInject(R.id.textView_homeworkMessage_content)
		private TextView contentView;
		@ViewInject(R.id.textView_homeworkMessage_icon)
		private TextView iconView;
		@ViewInject(R.id.textView_homeworkMessage_time)
		private TextView timeView;
		private ColorStateList defaultColors;
	}
}
