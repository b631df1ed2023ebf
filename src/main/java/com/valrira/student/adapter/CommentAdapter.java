/*
 * Binds each AnswerBean to a comment row in a ListView, showing the avatar, nickname, level,
 * answer count, math content and time, plus a tap target that opens the answer detail screen for
 * that entry's question. getView inflates a row only when no recycled view is passed in. It caches
 * the row's child views in a CommentViewHolder stored as the view's tag, then refills every field
 * from the item at that position. The icon font is loaded once in the constructor and applied to
 * the icon text views as rows are created.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.AnswerDetailActivity;
import com.valrira.student.view.MyMathView;
import com.squareup.picasso.Picasso;

import app.model.AnswerBean;
import transform.CircleTransform;

import java.util.List;

/**
 * Listview中评论列表适配器
 */
public class CommentAdapter extends ArrayAdapter<AnswerBean> {

    private Context context;
    private List<AnswerBean> comments;
    private Typeface iconTypeface;

    /**
     * The same list is handed to ArrayAdapter, so getItem and the item count read from it; the
     * comments field only holds a second reference to it.
     */
    public CommentAdapter(Context context, List<AnswerBean> comments) {
        super(context, 0, comments);
        this.context = context;
        this.comments = comments;
        //获取到自定义的字体文件
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A row is inflated only when the ListView has no recycled view to give. The holder kept
        // as its tag saves the child lookups, and the icon font is set on the icon views once per
        // new row.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_comments,
                    null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.answerIcon = (TextView) convertView.findViewById(R.id.icon_answer);
            holder.answerIcon.setTypeface(iconTypeface);
            holder.levelIcon = (TextView) convertView.findViewById(R.id.icon_level);
            holder.levelIcon.setTypeface(iconTypeface);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
            holder.content = (MyMathView) convertView.findViewById(R.id.webview_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.answerNum = (TextView) convertView.findViewById(R.id.tv_answer_num);
            holder.checkAnswerLayout = (LinearLayout) convertView.findViewById(R.id.layout_checkanswer);
            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.layout_answer);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still shows the previous
        // item's data. For example, level 3 with a level name of X is shown as 等级3:X, and an
        // answerCount of 12 becomes the text 12.
        final AnswerBean answer = getItem(position);
        Picasso.with(context).load(answer.avatarUrl).transform(
                new CircleTransform()
        ).into(holder.avatar);
        holder.nick.setText(answer.nick);
        holder.levelText.setText("等级" + answer.level + ":" + answer.levelName);
        holder.answerNum.setText(""+answer.answerCount);
        holder.content.setHorizontalScrollBarEnabled(false);
        holder.content.setVerticalScrollBarEnabled(false);
        holder.content.setEngine(0);
        holder.content.setFocusable(false);
        holder.content.setText(answer.content);
        holder.time.setText(answer.time);
        // The listener is replaced on every bind and captures this position's answer. A recycled
        // row therefore opens the detail screen for the question of the item it now shows, passed
        // as the qid extra.
        holder.checkAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看答案
                String qid = answer.qid;
                Intent intent = new Intent(context, AnswerDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("qid", qid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private class CommentViewHolder {
        ImageView avatar;
        TextView nick;
        TextView levelText;
        MyMathView content;
        TextView time;
        TextView answerNum;
        TextView levelIcon;
        TextView answerIcon;      //回复图标
        LinearLayout checkAnswerLayout;
        LinearLayout answerLayout;
    }

}
