/*
 * Renders each CommentBean as a list row with a circular avatar, a nickname, a reply line and a
 * time. Rows are recycled through a holder kept in the view tag, so child views are looked up only
 * once per inflated row. The reply line is built as HTML, with the replied-to nickname escaped and
 * coloured, and then handed to the math view for display.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.view.MyMathView;
import com.squareup.picasso.Picasso;

import app.model.CommentBean;
import transform.CircleTransform;

import java.util.List;

public class AnswerListAdapter extends ArrayAdapter<CommentBean> {

    /**
     * Kept only for the Picasso calls in getView; it is the same context passed to the superclass.
     */
    private Context context;

    public AnswerListAdapter(Context context, List<CommentBean> persons) {
        super(context, 0, persons);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerHolder holder;
        // A null convertView means no row is being recycled, so the layout is inflated and its
        // children are cached in a holder stored as the tag. A reused row gets its holder back
        // through getTag, so every field must be overwritten on each call or data from another
        // position stays visible.
        if (convertView == null) {
            holder = new AnswerHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_listview_answer, null);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.image_avatar);
            holder.nickView =  (TextView) convertView
                    .findViewById(R.id.tv_nick);
            holder.contentView = (MyMathView) convertView
                    .findViewById(R.id.webview_content);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {

            holder = (AnswerHolder) convertView.getTag();
        }
        //对每个item填充数据
        CommentBean person = getItem(position);
        // Picasso loads the image asynchronously, and a new request into the same ImageView
        // replaces the earlier one for that recycled view.
        Picasso.with(context).load(person.avatarUrl).transform(new CircleTransform()).into(holder.avatarView);
        holder.nickView.setText(person.nick);

        // Only replyNick is HTML-escaped, and String.valueOf turns a null nick into the text
        // "null". The content is appended unescaped, so the view treats it as HTML.
        String mhtml = "回复"+"<font color=\"#1997eb\">@"+TextUtils.htmlEncode(String.valueOf(person.replyNick))+"</font>"+person.content;    //html语句插入
        holder.contentView.setHorizontalScrollBarEnabled(false);// 水平不显示
        holder.contentView.setVerticalScrollBarEnabled(false); // 垂直不显示
        holder.contentView.setEngine(0);
        // Keeps the content view from taking focus, so the list row itself can still receive
        // clicks.
        holder.contentView.setFocusable(false);
        holder.contentView.setText(mhtml);

        holder.timeView.setText(person.createTime);


        return convertView;
    }

    private class AnswerHolder{
        ImageView avatarView;
        TextView nickView;
        MyMathView contentView;
        TextView timeView;
    }
}
