/*
 * Binds ranked rows from string maps: an avatar loaded by Picasso and cut round by
 * CircleTransform, a nickname, a rank and a credit total. Ranks "1" to "3" show an image, and
 * every other rank shows as text. A row also gets a background container and a crown when its
 * "r_user_id" equals the "user_id" in the same map. refresh replaces or extends the list, and taps
 * and long presses on a row reach the RankItemListener as adapter positions.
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

import com.valrira.student.R;
import com.squareup.picasso.Picasso;
import transform.CircleTransform;

import java.util.List;
import java.util.Map;

public class RankAdapter2 extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private Context context;

    private RankItemListener listener;
    private List<Map<String,String>> items;
    private RecyclerView recyclerView = null;
    /**
     * Reassigned from the asset font on every bind; it only sets the glyph font of creditsIcon.
     */
    private Typeface typeface;
    /**
     * onItemLongClick returns whether the long press is consumed.
     */
    public interface RankItemListener {
        void onItemClick(View v, int position);
        boolean onItemLongClick(View v, int position);
    }

    /**
     * The list is kept by reference, so refresh changes the caller's list as well.
     */
    public RankAdapter2(Context context, List<Map<String,String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setOnItemClickListener(RankItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * isRefresh true replaces the contents and false appends: 20 rows plus a list of 10 gives 10
     * rows with true and 30 with false. items must be non-null here, even though getItemCount
     * tolerates null.
     */
    public void refresh(List<Map<String,String>> list,boolean isRefresh){
        if (isRefresh)
            items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        // A missing "_id" throws NullPointerException, and a non-numeric one throws
        // NumberFormatException.
        long aa=Long.parseLong(items.get(position).get("_id").toString());
        return aa;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so wrap-content params replace the dropped XML
        // root params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_rank, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RankAdapter2.RankViewHolder rvh = new RankAdapter2.RankViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RankAdapter2.RankViewHolder rvh = (RankAdapter2.RankViewHolder) holder;
        // The credits icon is a character drawn in the icon font from assets, so it needs this
        // typeface to show as an icon.
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        rvh.creditsIcon.setTypeface(typeface);
        // Both views are hidden at the start of every bind so a recycled row does not keep a
        // previous row's highlight; the check at the end shows them again.
        rvh.container.setVisibility(View.GONE);
        rvh.crownLayout.setVisibility(View.GONE);
        // Picasso loads the "r_avatar" address into the reused ImageView, cropped to a circle by
        // CircleTransform.
        Picasso.with(context).load(items.get(position).get("r_avatar")).transform(new CircleTransform()).into(rvh.userAvatar);
        rvh.userName.setText(items.get(position).get("r_nick"));
        // Ranks are compared as strings: "1", "2" and "3" replace the number with an image, and
        // any other value, such as "7" or "01", shows as text. Each branch sets the visibility of
        // both views because the holder may carry the other state. A null "r_rank" throws here.
        if (items.get(position).get("r_rank").equals("1")) {
            rvh.rankNumber.setVisibility(View.GONE);
            rvh.rankIcon.setVisibility(View.VISIBLE);
            rvh.rankIcon.setImageResource(R.mipmap.rankone);
        } else if (items.get(position).get("r_rank").equals("2")) {
            rvh.rankNumber.setVisibility(View.GONE);
            rvh.rankIcon.setVisibility(View.VISIBLE);
            rvh.rankIcon.setImageResource(R.mipmap.ranktwo);
        } else if (items.get(position).get("r_rank").equals("3")) {
            rvh.rankNumber.setVisibility(View.GONE);
            rvh.rankIcon.setVisibility(View.VISIBLE);
            rvh.rankIcon.setImageResource(R.mipmap.rankthree);
        } else {
            rvh.rankNumber.setVisibility(View.VISIBLE);
            rvh.rankIcon.setVisibility(View.GONE);
            rvh.rankNumber.setText(items.get(position).get("r_rank"));
        }
        // The raw "r_credits" string follows a fixed label; a missing value prints as "null".
        rvh.creditsText.setText("积分:" + items.get(position).get("r_credits"));
        // Compares two keys of the same map, and a null "r_user_id" throws NullPointerException.
        // No else branch is needed because both views were already hidden above.
        if (items.get(position).get("r_user_id").equals(items.get(position).get("user_id"))) {
            rvh.container.setVisibility(View.VISIBLE);
            rvh.crownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's views once, for reuse on every bind; the whole row, not a child view,
     * receives the clicks.
     */
    class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public ImageView userAvatar;
        public ImageView rankIcon;
        public RelativeLayout container;
        public TextView userName;
        public TextView rankNumber;
        public TextView creditsText;
        public TextView creditsIcon;
        public FrameLayout crownLayout;
        public RankViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.relativeLayout_rank_backGround);
            userAvatar = (ImageView) view.findViewById(R.id.imageView_rank_userPic);
            rankIcon = (ImageView) view.findViewById(R.id.imageView_rank_rankNum);
            userName = (TextView) view.findViewById(R.id.textView_rank_userName);
            rankNumber = (TextView) view.findViewById(R.id.textView_rank_rankNum);
            creditsText = (TextView) view.findViewById(R.id.textView_rank_credits);
            creditsIcon = (TextView) view.findViewById(R.id.textView_rank_creditsIcon);
            crownLayout = (FrameLayout) view.findViewById(R.id.frameLayout_rank_crown);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Asks the RecyclerView for the position; the result is NO_POSITION (-1) when the
                // view is detached from the data.
                int position = recyclerView.getChildAdapterPosition(v);
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // Without a listener, the long press is reported as unhandled.
            return false;
        }
    }

}
