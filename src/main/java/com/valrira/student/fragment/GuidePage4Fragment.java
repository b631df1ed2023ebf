/*
 * Builds the last guide page, which shows its guide image and a button. The button marks the guide
 * as done in preferences, opens LoginActivity and closes the guide activity.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valrira.student.R;
import com.valrira.student.activity.LoginActivity;

import prefs.PrefsUtil;

public class GuidePage4Fragment extends Fragment {
    private ImageView imageView;
    private Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.viewpager_page4,container,false);
        this.imageView=(ImageView) view.findViewById(R.id.imageView_item_guide);
        this.imageView.setImageBitmap(loadBitmap(getActivity(),R.mipmap.viewpager_guide4));
        this.loginButton=(Button) view.findViewById(R.id.button_item_guide);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written first so it is stored before this activity finishes.
                completeGuide();
                Intent intent=new Intent();
                intent.setClass(getActivity(),LoginActivity.class);
                getActivity().startActivity(intent);
                // finish() takes the guide activity off the back stack, so Back from the login
                // screen does not return here.
                getActivity().finish();
            }
        });

        return view;
    }

    private void completeGuide(){
        // IS_NOT_FIRST_RUN is stored as true through PrefsUtil with this fragment's context.
        PrefsUtil.putBoolean(getContext(), "IS_NOT_FIRST_RUN",true);
    }

    /**
     * Decodes at half width and height in RGB_565; decodeStream returns null if the resource can't
     * be decoded.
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
