/*
 * Builds the third guide page the same way as the second, covering its FrameLayout with a
 * stretched, downsampled guide image.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrira.student.R;

public class GuidePage3Fragment extends Fragment {
    private FrameLayout pageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.viewpager_page3,container,false);
        pageLayout =(FrameLayout) view.findViewById(R.id.layout_all);
        // Created in code rather than in the layout so the bitmap can be decoded with the reduced
        // settings of loadBitmap.
        ImageView backgroundView = new ImageView(getActivity());
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        backgroundView.setImageBitmap(loadBitmap(getActivity(), R.mipmap.viewpager_guide3));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        pageLayout.addView(backgroundView, params);
        return view;
    }

    /**
     * inSampleSize 2 with RGB_565 gives an eighth of a full ARGB_8888 decode, for example 540x960
     * at 2 bytes per pixel from a 1080x1920 source.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize=2;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }
}
