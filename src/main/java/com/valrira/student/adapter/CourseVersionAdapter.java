/*
 * Backs a list of course versions in which each row is a map of strings, and shows only its "name"
 * value in a single text view. The adapter holds the caller's list and changes it in place in
 * setItems, so the caller sees those changes as well. Section lookups use the character code of
 * the first letter of each row's "subject" as the section number, while getSections returns null.
 */
package com.valrira.student.adapter;

import android.content.Context;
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

public class CourseVersionAdapter extends BaseAdapter implements
		SectionIndexer {
	private LayoutInflater inflater = null;
	/**
	 * This is the caller's list reference, not a copy.
	 */
	private List<Map<String,String>> items = null;

	public CourseVersionAdapter(Context context,List<Map<String,String>> items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseVersionHolder holder;
		if (convertView == null) {
			holder = new CourseVersionHolder();
			convertView = inflater.inflate(R.layout.item_textview, parent,
					false);
			// Fills the holder's @ViewInject fields from convertView by id. It must run before the
			// holder is cached, or later reuses would get empty fields.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CourseVersionHolder) convertView.getTag();
		}

		holder.versionView.setText(items.get(position).get("name"));
		return convertView;
	}

	/**
	 * 给listview中新增适配器静态数据的时候，此方法可用于更新列表
	 * @param items1 传入新数据
	 * @param bo 为true时先清空原有数据
	 */
	public void setItems(Collection<? extends Map<String,String>> items1, boolean bo){
		if(bo == true){
			items.clear();
		}
		// When bo is false, the new rows are appended after the existing ones.
		// notifyDataSetChanged then makes the list redraw from the changed list.
		items.addAll(items1);
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan that returns the first row whose "subject" starts with the
		// character whose code equals section. For example, a "Math" row has the section 'M' (77).
		// It returns -1 when no row matches. Every row must carry a non-empty "subject".
		for (int i = 0; i < getCount(); i++) {
			if (items.get(i).get("subject").charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the same character code that getPositionForSection compares against, so the two
		// methods map back and forth.
		return items.get(position).get("subject").charAt(0);

	}

	class CourseVersionHolder{
		@ViewInject(R.id.textView_myCourse_version)
		private TextView versionView;
	}
}
