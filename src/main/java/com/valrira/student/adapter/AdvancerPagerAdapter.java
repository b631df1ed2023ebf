/*
 * Builds one page per UpdatePackage for a ViewPager of weekly progress winners. Each page is
 * inflated fresh, filled from the package's fields, added to the container and returned as its own
 * key object, so isViewFromObject can match by identity and destroyItem can remove it directly.
 * The package's size field picks the subject label, honor title and badge image. md5 and version
 * supply the nickname and credits text, and name is loaded as a circular avatar through Picasso.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.UpdatePackage;
import transform.CircleTransform;

import com.valrira.student.R;
import com.valrira.student.util.BitmapUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 进步达人页面picadapter
 */
public class AdvancerPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater = null;
    private List<UpdatePackage> items = null;
    private Context context = null;

    public AdvancerPagerAdapter(Context context, List<UpdatePackage> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here and reused for every page that instantiateItem
        // creates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the list reference passed to the constructor, so the pager sees
        // changes to that list only after notifyDataSetChanged.
        return items.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so a page belongs to a key object
        // exactly when both are the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container at the end of
        // instantiateItem; passing the container still lets the layout's root parameters resolve
        // against it.
        View view = inflater.inflate(R.layout.item_viewpager_advancer, container, false);
        TextView nickText = (TextView) view.findViewById(R.id.tv_nick);
        TextView subjectText = (TextView) view.findViewById(R.id.tv_subject);
        TextView creditsText = (TextView) view.findViewById(R.id.tv_cridits);
        TextView honorText = (TextView) view.findViewById(R.id.tv_honor);
        ImageView avatarImage = (ImageView) view.findViewById(R.id.image_avatar);
        ImageView subjectImage = (ImageView) view.findViewById(R.id.image_subject);
        UpdatePackage item = items.get(position);
        // Subject codes 0 to 5 and 7 each have a branch below. Any other code, for example 6,
        // falls to default and leaves the texts and badge as the layout defines them.
        int subject = item.size;
        nickText.setText(item.md5);
        creditsText.setText(item.version);
        Picasso.with(context).load(item.name).transform(new CircleTransform()).into(avatarImage);
        switch (subject) {
            case 0:
                subjectText.setText("周积分增长");
                honorText.setText("超级进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_supper));
                break;
            case 1:
                subjectText.setText("语文周积分增长");
                honorText.setText("语文进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_chinese));
                break;
            case 2:
                subjectText.setText("数学周积分增长");
                honorText.setText("数学进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_math));
                break;
            case 3:
                subjectText.setText("英语周积分增长");
                honorText.setText("英语进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_english));
                break;
            case 4:
                subjectText.setText("物理周积分增长");
                honorText.setText("物理进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_physical));
                break;
            case 5:
                subjectText.setText("化学周积分增长");
                honorText.setText("化学进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_chemistry));
                break;
            case 7:
                subjectText.setText("高中数学周积分增长");
                honorText.setText("高中数学进步达人");
                subjectImage.setImageBitmap(BitmapUtil.readBitmap(context, R.mipmap.icon_advance_heighmath));
                break;
            default:
                break;
        }
        // Adding the view here and returning that same view is what isViewFromObject and
        // destroyItem rely on.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
