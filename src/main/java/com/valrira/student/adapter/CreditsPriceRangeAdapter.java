/*
 * Lists price tiers for a credits store filter and highlights the chosen tier. Each label is built
 * from two fields of the tier: both zero shows "全部", a nonzero price with a zero exchangeNum shows
 * an open-ended "以上" range, and any other pair shows "price-exchangeNum". setSelectedIndex stores
 * the highlighted position and redraws the list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsStoreSortActivity;

import java.util.List;

public class CreditsPriceRangeAdapter extends ArrayAdapter<CriditsStoreSortActivity.PriceTier> {
    /**
     * This starting value matches no row as long as there are no more than 10000 tiers, so nothing
     * is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex=10000;


    public CreditsPriceRangeAdapter(Context context, List<CriditsStoreSortActivity.PriceTier> persons) {
        super(context, 0, persons);

    }

    public void setSelectedIndex(int position){
        // Selecting the position that is already selected returns early and does not trigger a
        // redraw.
        if (position==selectedIndex){
            return;
        }else {
            selectedIndex=position;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceRangeHolder holder;
        if (convertView==null){
            holder=new PriceRangeHolder();
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left,null);
            holder.nameView=(TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder=(PriceRangeHolder) convertView.getTag();
        }

        CriditsStoreSortActivity.PriceTier priceTier=getItem(position);
        // For example, price 100 with exchangeNum 0 gives "100以上", and price 100 with exchangeNum
        // 200 gives "100-200". Price 0 with exchangeNum 50 falls through to the last branch and
        // gives "0-50".
        if (priceTier.price==0&&priceTier.exchangeNum==0){
            holder.nameView.setText("全部");
        }else if (priceTier.price!=0&&priceTier.exchangeNum==0){
            holder.nameView.setText(priceTier.price+"以上");

        }else {
            holder.nameView.setText(priceTier.price+"-"+priceTier.exchangeNum );
        }
        // The colour is set in both branches because a recycled row keeps the colour from its
        // previous position.
        if (selectedIndex==position){
            holder.nameView.setTextColor(Color.rgb(0,183,238));
        }else {
            holder.nameView.setTextColor(Color.rgb(51,51,51));
        }

        return convertView;
    }

    private class PriceRangeHolder{
        TextView nameView;
    }
}
