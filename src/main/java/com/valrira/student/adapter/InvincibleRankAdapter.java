/*
 * Lists a ranking in a RecyclerView with one row per map of string fields: avatar URL, nickname,
 * rank, right-answer count, and two user ids that mark the viewer's own row. Ranks "1" to "3" show
 * a medal image instead of the number. The row whose r_user_id equals its user_id gets a visible
 * background and crown. updateData appends or replaces rows and redraws everything, and clicks go
 * to the RankItemListener with a position looked up through the RecyclerView passed in.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import transform.CircleTransform;

import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 无敌排行榜的recyclerView
 *
 *
 */
public class InvincibleRankAdapter extends RecyclerView.Adapter {
    private static final String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();

    private Context context = null;
    private Typeface typeface;
    private RankItemListener listener = null;
    private RecyclerView recyclerView = null;

    /**
     * updateData changes this constructor-supplied list in place, so it must be mutable and
     * non-null by the time updateData runs.
     */
    private List<Map<String, String>> items = null;

    public InvincibleRankAdapter(Context context, List<Map<String, String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(RankItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }


    public void updateData(List<Map<String, String>> items, boolean clearPrevious) {
        if (clearPrevious) {
            // With clearPrevious false the new rows are appended: 20 shown plus 20 fetched gives
            // 40. With true, the list holds only the new rows.
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // "_id" must be present and parse as a long, or this throws.
        return Long.parseLong(items.get(position).get("_id").toString());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the next line supplies wrap-content layout
        // parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_invinciblerank, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return (new RankHolder(view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankHolder rankHolder = (RankHolder) holder;
        // The icon font is loaded from assets on every bind and applied to creditsIcon so its
        // glyph renders.
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        rankHolder.creditsIcon.setTypeface(typeface);
        // The background and crown are hidden first because holders are recycled; only the
        // viewer's own row turns them back on at the end of this method.
        rankHolder.container.setVisibility(View.GONE);
        rankHolder.crown.setVisibility(View.GONE);
        Picasso.with(context).load(items.get(position).get("r_avatar")).transform(new CircleTransform()).into(rankHolder.avatar);
        rankHolder.nameText.setText(items.get(position).get("r_nick"));
        // r_rank must be present because equals is called on it. It is compared as text, so "01"
        // falls through to the numeric branch.
        if (items.get(position).get("r_rank").equals("1")) {
            rankHolder.rankNumText.setVisibility(View.GONE);
            rankHolder.rankIcon.setVisibility(View.VISIBLE);
            rankHolder.rankIcon.setImageResource(R.mipmap.rankone);
        } else if (items.get(position).get("r_rank").equals("2")) {
            rankHolder.rankNumText.setVisibility(View.GONE);
            rankHolder.rankIcon.setVisibility(View.VISIBLE);
            rankHolder.rankIcon.setImageResource(R.mipmap.ranktwo);
        } else if (items.get(position).get("r_rank").equals("3")) {
            rankHolder.rankNumText.setVisibility(View.GONE);
            rankHolder.rankIcon.setVisibility(View.VISIBLE);
            rankHolder.rankIcon.setImageResource(R.mipmap.rankthree);
        } else {
            // Ranks other than "1" to "3", for example "4", show the number as text and hide the
            // medal image.
            rankHolder.rankNumText.setVisibility(View.VISIBLE);
            rankHolder.rankIcon.setVisibility(View.GONE);
            rankHolder.rankNumText.setText(items.get(position).get("r_rank"));
        }
        rankHolder.creditsText.setText("对题:" + items.get(position).get("r_rights"));
        // Both ids are compared as strings, and r_user_id must not be null here.
        if (items.get(position).get("r_user_id").equals(items.get(position).get("user_id"))) {
            rankHolder.container.setVisibility(View.VISIBLE);
            rankHolder.crown.setVisibility(View.VISIBLE);
        }
    }

    class RankHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public RelativeLayout container;
        public ImageView avatar;
        public ImageView rankIcon;
        public TextView nameText;
        public TextView rankNumText;
        public TextView creditsText;
        public TextView creditsIcon;
        public FrameLayout crown;

        public RankHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_rank_backGround);
            avatar = (ImageView) itemView.findViewById(R.id.imageView_rank_userPic);
            rankIcon = (ImageView) itemView.findViewById(R.id.imageView_rank_rankNum);
            nameText = (TextView) itemView.findViewById(R.id.textView_rank_userName);
            rankNumText = (TextView) itemView.findViewById(R.id.textView_rank_rankNum);
            creditsText = (TextView) itemView.findViewById(R.id.textView_rank_credits);
            creditsIcon = (TextView) itemView.findViewById(R.id.textView_rank_creditsIcon);
            crown = (FrameLayout) itemView.findViewById(R.id.frameLayout_rank_crown);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The position is resolved when the row is clicked, so it matches the current
                // adapter order.
                int position = recyclerView.getChildAdapterPosition(view);
                listener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(view);
                // The listener's answer decides whether the long click is consumed; with no
                // listener it is not.
                return listener.onItemLongClick(view, position);
            }
            return false;
        }
    }

    public interface RankItemListener {
        public void onItemClick(View view, int position);

        public boolean onItemLongClick(View view, int position);
    }
}
