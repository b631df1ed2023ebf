/*
 * Feeds news items into a list built on BaseMultiTypeAdapter. addItems appends a batch and
 * redraws, getAdapterItemCount reports the list size, and the base class's create and bind hooks
 * forward to inflateHolder, wrapHolder and bindHolder. Each row shows the title, the description,
 * the creation date rewritten with dots, and an image loaded through the hosting BaseActivity's
 * imageLoader, so the context passed in must be that activity.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import recyclerview.BaseMultiTypeAdapter;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.obvimex.libhttp.model.InfomationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页面的adapter
 */
public class InfoCenterAdapter extends BaseMultiTypeAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The list starts empty and is only appended to or cleared, so the count check below never
     * sees null.
     */
    private List<InfomationBean.DataBeanX.DataBean> items = new ArrayList<>();

    public InfoCenterAdapter(Context context){
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public void addItems(List<InfomationBean.DataBeanX.DataBean> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear(){
        // This only empties the list; the rows on screen refresh at the next notify, such as the
        // one in addItems.
        items.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return items!=null?items.size():0;
    }

    class InfoViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView descriptionText;
        private TextView timeText;
        private ImageView image;

        public InfoViewHolder(View itemView) {
            super(itemView);
            titleText= (TextView) itemView.findViewById(R.id.tv_info_name);
            descriptionText= (TextView) itemView.findViewById(R.id.tv_info_description);
            timeText= (TextView) itemView.findViewById(R.id.tv_info_time);
            image= (ImageView) itemView.findViewById(R.id.iv_info_pic);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean viewTypeIsRelatedToPosition) {
        bindHolder((InfoViewHolder) holder,position, viewTypeIsRelatedToPosition);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // The base class uses this to wrap an already inflated view in the same holder type that
        // onCreateViewHolder builds.
        return wrapHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewTypeIsRelatedToPosition) {
        return inflateHolder(parent,viewType, viewTypeIsRelatedToPosition);
    }

    public InfoViewHolder wrapHolder(View view){
        return new InfoViewHolder(view);
    }

    public InfoViewHolder inflateHolder(ViewGroup parent, int viewType, boolean viewTypeIsRelatedToPosition){
        View view=inflater.inflate(R.layout.item_rv_info_center,parent,false);
        return new InfoViewHolder(view);
    }

    public void bindHolder(InfoViewHolder holder, int position, boolean viewTypeIsRelatedToPosition){
        InfomationBean.DataBeanX.DataBean dataBean=getItem(position);
        holder.titleText.setText(dataBean.getTitle());
        holder.descriptionText.setText(dataBean.getDescription());
        // create_time is split at the space into a date part and a time part. For a year-month-day
        // date part, the next lines produce year.month.day. A date part with fewer than three
        // dash-separated pieces throws.
        String date[] =dataBean.getCreate_time().split(" ");
        String[] day=date[0].split("-");
        String time=day[0]+"."+day[1]+"."+day[2];
        holder.timeText.setText(time);
        ((BaseActivity)context).imageLoader.loadImage(dataBean.getImage(),holder.image);
    }


    public InfomationBean.DataBeanX.DataBean getItem(int position){
        return items.get(position);
    }
}
