/*
 * A row for the profile screen that inflates its own layout into itself. It reads an icon, title
 * and description from XML attributes and applies them to the child views. The setters change the
 * same views later, and getDescrible reads back whatever the description currently shows.
 */
package com.valrira.student.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;

/**
 * 我的界面的item
 * 显示图标、标题和描述
 */
public class PersonalItemView extends RelativeLayout {
    private ImageView icon;
    private TextView title;
    private TextView rightText;
    private TextView describeText;

    private int iconResId;//图片资源id
    private String titleText;//标题文本
    private String describeValue;//描述文本
    public PersonalItemView(Context context) {
        this(context, null);
    }
    public PersonalItemView(Context context, AttributeSet attrs) {
        // The shorter constructors chain to the three-argument form with defStyleAttr 0.
        this(context, attrs, 0);
    }
    public PersonalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //1.通过布局填充器填充布局
        LayoutInflater.from(context).inflate(R.layout.layout_personal_item, this, true);
        //2.获取子View对象
        icon= (ImageView) findViewById(R.id.iv_icon);
        title= (TextView) findViewById(R.id.tv_item_title);
        rightText= (TextView) findViewById(R.id.tv_right);
        describeText= (TextView) findViewById(R.id.tv_describe);
        //3.获取自定义属性值
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs, R.styleable.PersonalItemView,defStyleAttr,0);
        // getIndexCount counts only the attributes that were actually set. Unset ones keep their
        // defaults: icon 0, title and description null.
        int arr= typedArray.getIndexCount();
        for(int i=0;i<arr;i++){
            int attr=typedArray.getIndex(i);
            switch (attr){
                // The cases compare against styleable index positions 0, 1 and 2, so the declared
                // attribute order must stay icon, title, description.
                case 0://图标
                    iconResId=typedArray.getResourceId(attr, 0);
                    break;
                case 1://标题
                    titleText=typedArray.getString(attr);
                    break;
                case 2://描述
                    describeValue=typedArray.getString(attr);
                    break;
            }
        }
        // The array is recycled after reading and must not be touched past this point.
        typedArray.recycle();
        //给控件设置属性
        if(iconResId!=0) {
            setIvIcon(iconResId);
        }else{
            icon.setVisibility(GONE);
        }
        // The title is set even when null, which clears any text from the layout. The description
        // keeps the layout's own text unless one was given.
        setTvItemTitle(titleText);
        if(describeValue!=null) {
            describeText.setText(describeValue);
        }
    }





    public void setIvIcon(int resId){
        icon.setImageResource(resId);
    }
    public void setTvItemTitle(String text){
        title.setText(text);
    }
    public void setTvDescribe(String text){
        describeText.setText(text);
    }
    public String getDescrible(){
        return describeText.getText().toString();
    }
}
