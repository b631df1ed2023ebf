/*
 * Lists messages between the student and teachers from string maps. An "r_type" of "1" marks a
 * message the student sent, shown with the student's avatar and the text "你对 <teacher> 老师说:". An
 * "r_type" of "2" marks a teacher's message to the student, shown with the teacher's avatar and
 * "<teacher> 老师对你说:". Content and time are filled in for every row. As in the other map-based
 * adapters, setItems edits the caller's list in place, and section lookups use the first character
 * of "subject".
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;
import transform.CircleTransform;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TeacherMessageAdapter2 extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater = null;
    private List<Map<String, String>> items = null;
    /**
     * Created once from the asset font and applied to every row's answer icon.
     */
    private Typeface iconTypeface;
    private Context context;

    public TeacherMessageAdapter2(Context context, List<Map<String, String>> items) {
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
        TeacherMessageHolder holder;
        // When nothing is recycled, the layout is inflated and ViewUtils.inject fills the holder's
        // annotated fields before the holder is stored as the tag.
        if (convertView == null) {
            holder = new TeacherMessageHolder();
            convertView = inflater.inflate(R.layout.item_listview_teachermessage2,
                    parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeacherMessageHolder) convertView.getTag();
        }
        // Set on every bind. The typeface is the same each time.
        holder.answerIconView.setTypeface(iconTypeface);
        // equals is called on the "r_type" value, so every row must have that key. A value other
        // than "1" or "2" leaves the avatar, title, subtitle and role exactly as the recycled row
        // had them.
        if (items.get(position).get("r_type").equals("1")){
            Picasso.with(context).load(items.get(position).get("student_avatar")).transform(new CircleTransform()).into(holder.avatarView);
            holder.titleView.setText("你对");
            holder.subtitleView.setText(items.get(position).get("teacher_name"));
            holder.roleView.setText("老师说:");
        }else if (items.get(position).get("r_type").equals("2")){
            // The teacher avatar is read from the key "teacer_avatar".
            Picasso.with(context).load(items.get(position).get("teacer_avatar")).transform(new CircleTransform()).into(holder.avatarView);
            // Cleared so the "你对" text left by a type 1 row does not stay on a recycled view.
            holder.titleView.setText("");
            holder.subtitleView.setText(items.get(position).get("teacher_name"));
            holder.roleView.setText("老师对你说:");
        }
        // Content and time are set outside the type check, so every row, whatever its type,
        // overwrites them.
        holder.contentView.setText(items.get(position).get("r_content"));
        holder.timeView.setText(items.get(position).get("r_create_time"));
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
        // The new rows are added to the caller's list and then redrawn. When bo is false, they are
        // appended after the existing ones.
        items.addAll(items1);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row whose "subject" starts with the character coded by section, or -1
        // if none does. For example, 'E' (69) finds the first "English" row. Every row needs a
        // non-empty "subject".
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).get("subject").charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character code of "subject", which is the value getPositionForSection
        // looks for.
        return items.get(position).get("subject").charAt(0);

    }

    /**
     * Each field is bound by ViewUtils.inject from the id in its annotation, when the row is first
     * inflated.
     */
    class TeacherMessageHolder{
        @ViewInject(R.id.iamgeView_teacherMessage_avatar)
        private ImageView avatarView;
        @ViewInject(R.id.textView_teacherMessage_title)
        private TextView titleView;
        @ViewInject(R.id.textView_teacherMessage_title2)
        private TextView subtitleView;
        @ViewInject(R.id.textView_teacherMessage_title3)
        private TextView roleView;
        @ViewInject(R.id.textView_teacherMessage_content)
        private TextView contentView;
        @ViewInject(R.id.textView_teacherMessage_time)
        private TextView timeView;
        @ViewInject(R.id.textView_teacherMessage_answerIcon)
        private TextView answerIconView;
    }
}
