/*
 * Feeds a list of courses to a grid, one cell per course showing its cover image, title, video
 * count and exercise count. getView inflates a cell only when no recycled view is passed in. It
 * binds that cell's views once through ViewHolder and keeps the holder in the view's tag, so a
 * reused cell skips the lookups.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.Course;
import imageloader.ImageLoaderManager;
import com.valrira.student.R;

import java.util.List;

public class CourseGridviewAdapter extends BaseAdapter {
    private List<Course> courses;
    private Context context;

    public CourseGridviewAdapter(Context context, List<Course> courses) {
        this.courses = courses;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid instead of failing, and because the count is 0,
        // getItem and getView are never asked for a row.
        return courses != null ? courses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it names a place in the list, not a particular
        // course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.package_course_gridview_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Course course = courses.get(position);
        ImageLoaderManager.getInstance().display(course.coverUrl,holder.ivCoursePic);
        // %s turns the count into text whatever its numeric type; for example, a videoCount of 12
        // gives "视频 : 12集".
        holder.tvVideoNum.setText(String.format("视频 : %s集",course.videoCount));
        holder.tvExerciseNum.setText(String.format("习题 : %s题",course.exerciseCount));
        holder.tvCourseDesc.setText(course.title);
        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.iv_course_pic)
        ImageView ivCoursePic;
        @BindView(R.id.tv_course_desc)
        TextView tvCourseDesc;
        @BindView(R.id.tv_video_num)
        TextView tvVideoNum;
        @BindView(R.id.tv_exercise_num)
        TextView tvExerciseNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
