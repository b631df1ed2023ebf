/*
 * Builds the first guide page by inflating its layout and adding a code-made ImageView that
 * stretches a downsampled guide image over the whole RelativeLayout. The view is added last, so it
 * draws above the layout's earlier children.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrira.student.R;

public class GuidePage1Fragment extends Fragment {
    private ImageView imageView;
    private RelativeLayout pageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.viewpager_page1,container,false);
        this.pageLayout=(RelativeLayout) view.findViewById(R.id.layout_all);
        this.imageView=(ImageView) view.findViewById(R.id.imageView_item_guide);
        Bitmap bg = loadBitmap(getActivity(),R.mipmap.viewpager_guide1);
        ImageView backgroundView = new ImageView(getActivity());
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        // bg serves only this log line, and the view below decodes its own copy; a null decode
        // result throws a NullPointerException here.
        Log.i("bitmap",bg.toString());
        backgroundView.setImageBitmap(loadBitmap(getActivity(), R.mipmap.viewpager_guide1));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        pageLayout.addView(backgroundView,params);

        return view;
    }

    /**
     * inSampleSize 2 halves each side and RGB_565 uses 2 bytes per pixel, so a 1080x1920 image
     * becomes 540x960 at about 1 MB instead of about 8 MB as full ARGB_8888.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inSampleSize=2;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        // decodeStream returns null when the resource can't be decoded.
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }
}
