/*
 * Adapts a list of teacher-message maps to a ListView. Row views are reused through a holder kept
 * in each view's tag, and xUtils ViewUtils fills that holder by annotation injection. The "type"
 * field picks the header wording and whose avatar is shown: "1" for a message from the student to
 * a teacher, "2" for one from a teacher. SectionIndexer is implemented by treating the first
 * character of each row's "subject" as its section number.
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

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;
import transform.CircleTransform;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 老师消息的adapter
 *
 *
 */
public class TeacherMessageAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater = null;
    private List<Map<String, String>> data = null;
    private Context context = null;
    private Typeface typeface = null;


    public TeacherMessageAdapter(Context context, List<Map<String, String>> data) {
        this.data = data;
        this.context = context;
        // The icon font is loaded once here and applied to the answer icon on every getView.
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * ViewUtils.inject fills each field from the id in its annotation, so those ids must exist in
     * item_listview_teachermessage.
     */
    class TeacherMessageHolder {
        @ViewInject(R.id.iamgeView_teacherMessage_avatar)
        private ImageView avatar;
        @ViewInject(R.id.textView_teacherMessage_title)
        private TextView prefixText;
        @ViewInject(R.id.textView_teacherMessage_title2)
        private TextView teacherName;
        @ViewInject(R.id.textView_teacherMessage_title3)
        private TextView roleLabel;
        @ViewInject(R.id.textView_teacherMessage_content)
        private TextView contentText;
        @ViewInject(R.id.textView_teacherMessage_time)
        private TextView timeText;
        @ViewInject(R.id.textView_teacherMessage_answerNum)
        private TextView answerCount;
        @ViewInject(R.id.textView_teacherMessage_answerIcon)
        private TextView answerIcon;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TeacherMessageHolder holder = null;
        if (view == null) {
            holder = new TeacherMessageHolder();
            view = inflater.inflate(R.layout.item_listview_teachermessage, viewGroup, false);
            // Injection fills the holder from the new view, and the tag then lets recycled views
            // skip the lookups.
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (TeacherMessageHolder) view.getTag();
        }
        holder.answerIcon.setTypeface(typeface);
        holder.answerCount.setText(data.get(i).get("r_count"));
        // "type" must be present because equals is called on it. Any value other than "1" and "2"
        // leaves the avatar and header as the recycled view last showed them.
        if (data.get(i).get("type").equals("1")) {
            Picasso.with(context).load(data.get(i).get("student_avatar")).transform(new CircleTransform()).into(holder.avatar);
            holder.prefixText.setText("你对");
            holder.teacherName.setText(data.get(i).get("teacher_name"));
            holder.roleLabel.setText("老师说:");
        } else if (data.get(i).get("type").equals("2")) {
            // Type "2" clears the prefix, so the header reads the teacher name followed by the
            // role label.
            Picasso.with(context).load(data.get(i).get("teacer_avatar")).transform(new CircleTransform()).into(holder.avatar);
            holder.prefixText.setText("");
            holder.teacherName.setText(data.get(i).get("teacher_name"));
            holder.roleLabel.setText("老师对你说:");
        }
        holder.contentText.setText(data.get(i).get("content"));
        holder.timeText.setText(data.get(i).get("create_time"));
        return view;
    }

    public void updateData(Collection<? extends Map<String, String>> collection, boolean clearPrevious) {
        if (clearPrevious) {
            data.clear();
        }
        // With clearPrevious false, new rows go after the existing ones in the constructor's list,
        // which is changed in place.
        data.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            // Section numbers are char codes, so a subject starting with "A" is in section 65. The
            // scan returns the first matching row, or -1 if none matches, and every row needs a
            // non-empty "subject".
            char ch = data.get(i).get("subject").charAt(0);
            if (ch == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return data.get(position).get("subject").charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
