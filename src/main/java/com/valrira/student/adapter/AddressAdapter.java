/*
 * Shows a list of addresses, one row each, with a name, a phone number and a one-line address
 * built from province, city, area and street. Addresses flagged as default get a red "[默认]"
 * prefix. Tapping a row passes the view and its current adapter position to the listener
 * registered through setOnItemClickListener. Tapping the row's edit icon opens
 * AddressEditorActivity with an "edit" type and that address's id. The adapter keeps the caller's
 * list itself, so the caller must send notify calls after changing it.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.AddressEditorActivity;
import com.obvimex.libhttp.model.AddressForGiftBean;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * Needed to build the Intent and start the editor activity from the edit icon's click handler.
     */
    private Context context;

    /**
     * Same list object the caller passed in; every lookup by position and getItemCount read it
     * directly.
     */
    private List<AddressForGiftBean> addresses;

    private OnItemClickListener listener;

    /**
     * Icon font loaded once per adapter and applied to each holder's edit icon, so the icon text
     * draws as a glyph from that font.
     */
    private Typeface typeface;

    public AddressAdapter(Context context,List<AddressForGiftBean> list){
        this.context = context;
        addresses = list;
        typeface =Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
    }

    /**
     * 定义一个接口，提供设置监听器的方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Row clicks in AddressViewHolder call this listener directly, so it has to be set before the
     * rows can be tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        AddressViewHolder holder=new AddressViewHolder(layoutInflater.inflate(R.layout.item_recycler_address,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder addressHolder  = (AddressViewHolder) holder;
        
        final AddressForGiftBean addressForGiftBean = addresses.get(position);
        addressHolder.nameText.setText(addressForGiftBean.getRealname());
        addressHolder.phoneText.setText(addressForGiftBean.getMobile());

        // Only a defaultX of exactly 1 counts as default; any other value takes the plain branch.
        // For example, province "P", city "C", area "A" and street "S" show as "[默认]P C A S", with
        // the prefix rendered red by the font tag.
        if(addressForGiftBean.getDefaultX()==1){
            String value = "<font color=\"#ff1717\">[默认]</font>" + addressForGiftBean.getProvince().getName()
                    + " " + addressForGiftBean.getCity().getName()
                    + " " + addressForGiftBean.getArea().getName()
                    + " " + addressForGiftBean.getAddress();
            addressHolder.addressText.setText(Html.fromHtml(value));
        }else{
            // This branch also goes through Html.fromHtml, so both branches give the TextView a
            // parsed Spanned rather than a raw String.
            String value = addressForGiftBean.getProvince().getName()
                    + " " + addressForGiftBean.getCity().getName()
                    + " " + addressForGiftBean.getArea().getName()
                    + " " + addressForGiftBean.getAddress();
            addressHolder.addressText.setText(Html.fromHtml(value));
        }
        // A fresh edit listener is set on every bind, which replaces the one left on a recycled
        // holder from its previous row.
        addressHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id  = addresses.get(position).getId();
                Intent intent = new Intent(context , AddressEditorActivity.class);
                Bundle bundle  = new Bundle();
                // The editor activity receives the mode under key "type" and the address id under
                // key "id" as Intent extras.
                bundle.putString("type","edit");
                bundle.putString("id",id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
   
     class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,phoneText,addressText,editIcon;
        /**
         * Runs once per created holder, so the typeface and the row click listener are set up here
         * rather than on each bind; getAdapterPosition is read at click time.
         */
        public AddressViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            phoneText = (TextView) view.findViewById(R.id.tv_phonenum);
            addressText = (TextView) view.findViewById(R.id.tv_address);
            editIcon = (TextView)view.findViewById(R.id.icon_edit);
            editIcon.setTypeface(typeface);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
