/*
 * Builds a title bar from a layout resource with left, title, right and second-right texts, plus a
 * slot for a custom centre view. The constructor picks one of three styles, lays color and size
 * attributes from XML over the style's defaults, and may change the host activity's status bar. It
 * needs an Activity context wherever it casts to one. After construction, callers set texts,
 * listeners and a custom centre view through the public methods.
 */
package com.valrira.student.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.StatusBarUtil;

public class TopBar extends FrameLayout {

    /**
     * Default text sizes in sp, used only when the matching size attribute is absent.
     */
    private final int titleTextSize;

    private final int leftTextSize;
    private final int rightTextSize;

    private final int defaultLeftColor;
    private final int defaultTitleColor;
    private final int defaultRightColor;

    private final int backgroundColor;

    private final int subtitleColor;
    private final int titleColor;
    private final int rightColor;
    private final int lightColor;
    private final int transparentColor;

    /**
     * Text for the left view when no left text is given; it is drawn with the icon font set below.
     */
    private final String backIcon;

    /**
     * Holds views passed to setCenterView; it is public, so callers can also reach it directly.
     */
    public FrameLayout centerContainer;

    private View customCenterView;

    private RelativeLayout rootLayout;
    private TextView tv_title;

    private TextView tv_left;
    private TextView tv_right;

    private TextView tv_right2;

    private final Context context;


    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TopBar(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        titleTextSize = 18;

        leftTextSize = 17;
        rightTextSize = 14;

        defaultLeftColor = Color.WHITE;
        defaultTitleColor = Color.WHITE;
        defaultRightColor = Color.WHITE;

        backgroundColor = getResources().getColor(R.color.theme_blue);

        subtitleColor = getResources().getColor(R.color.font_82);
        titleColor = getResources().getColor(R.color.font_33);
        rightColor = getResources().getColor(R.color.font_33);
        lightColor = getResources().getColor(R.color.white);
        transparentColor = getResources().getColor(R.color.transparent);

        backIcon = getResources().getString(R.string.icon_back);

        this.context = context;

        int layoutStyle = 0;

        int titleTextColor = defaultTitleColor;
        int rightTextColor = defaultRightColor;
        int leftTextColor = defaultLeftColor;

        String title = null;
        String leftText = null;
        String rightText = null;
        String right2Text = null;

        int defaultBackground = backgroundColor;

        int finalLeftTextSize;
        int finalRightTextSize;
        int finalTitleTextSize;

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TopBar, defaultStyle, 0);

        // A white theme color forces the light style and ignores the layout style attribute.
        boolean isLightTheme = (StatusBarUtil.getThemeColor(context.getTheme()) == getResources().getColor(R.color.white));

        if (isLightTheme) {
            layoutStyle = 1;
        } else {
            layoutStyle = array.getInt(R.styleable.TopBar_bt_layoutStyle, 0);
        }

        // Style 0 has a theme blue background with white texts. Style 1 has a white background
        // with the font_82 and font_33 colors and a light status bar. Style 2 has a transparent
        // background with white texts over a translucent status bar. Other values keep the initial
        // blue and white defaults.
        switch (layoutStyle) {
            case 0:
                defaultBackground = backgroundColor;
                titleTextColor = defaultTitleColor;
                leftTextColor = defaultLeftColor;
                rightTextColor = defaultRightColor;
                break;
            case 1:
                rightTextColor = rightColor;
                leftTextColor = subtitleColor;
                titleTextColor = titleColor;
                defaultBackground = lightColor;
                // This style and style 2 cast the context to Activity, so both need an activity
                // context.
                StatusBarUtil.setStatusBarLightMode(true, ((Activity) context));
                break;
            case 2:
                defaultBackground = transparentColor;
                leftTextColor = defaultLeftColor;
                titleTextColor = defaultTitleColor;
                rightTextColor = defaultRightColor;
                StatusBarUtil.setTranslucentStatus(((Activity) context));
                break;
            default:
                break;
        }

        title = array.getString(R.styleable.TopBar_bt_title);
        leftText = array.getString(R.styleable.TopBar_bt_leftText);
        rightText = array.getString(R.styleable.TopBar_bt_rightText);
        right2Text = array.getString(R.styleable.TopBar_bt_rightText2);

        // Explicit color attributes win over the colors chosen by the style.
        titleTextColor = array.getColor(R.styleable.TopBar_bt_titleTextColor, titleTextColor);
        rightTextColor = array.getColor(R.styleable.TopBar_bt_rightTextColor, rightTextColor);
        leftTextColor = array.getColor(R.styleable.TopBar_bt_leftTextColor, leftTextColor);

        // The size attribute is read in pixels, with the sp default turned into pixels, and the
        // result is turned back to sp because setTextSize takes sp. For example, with
        // scaledDensity 3 the default 18 becomes 54px and then 18 again.
        finalTitleTextSize = px2sp(context, array.getDimension(R.styleable.TopBar_bt_titleTextSize, sp2px(context, titleTextSize)));
        finalLeftTextSize = px2sp(context, array.getDimension(R.styleable.TopBar_bt_leftTextSize, sp2px(context, leftTextSize)));
        finalRightTextSize = px2sp(context, array.getDimension(R.styleable.TopBar_bt_rightTextSize, sp2px(context, rightTextSize)));

        array.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_top_bar, this);

        rootLayout = ((RelativeLayout) findViewById(R.id.top_bar_root));
        tv_left = ((TextView) findViewById(R.id.tv_left));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_right = ((TextView) findViewById(R.id.tv_right));
        tv_right2 = ((TextView) findViewById(R.id.tv_right2));
        centerContainer = ((FrameLayout) findViewById(R.id.center_container));

        View divider = findViewById(R.id.divider);

        // The divider stays only for the white background.
        if (defaultBackground != lightColor) {
            divider.setVisibility(GONE);
        }

        // For a transparent bar, top padding and extra height of one status bar keep the texts
        // below the system icons; on versions before KitKat nothing is added.
        if (defaultBackground == transparentColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, (int) getResources().getDimension(R.dimen.state_bar_height), 0, 0);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            lp.height += (int) getResources().getDimension(R.dimen.state_bar_height);
            rootLayout.setLayoutParams(lp);
        }

        // The left, title and right views use the icon font so that glyph texts such as the back
        // icon display; the second right text keeps the default typeface.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        tv_left.setTypeface(iconfont);
        tv_title.setTypeface(iconfont);
        tv_right.setTypeface(iconfont);

        rootLayout.setBackgroundColor(defaultBackground);

        // Without a left text the back icon is shown.
        tv_left.setText(leftText != null ? leftText : backIcon);
        tv_title.setText(title);
        tv_right.setText(rightText);
        tv_right2.setText(right2Text);

        tv_left.setTextColor(leftTextColor);
        tv_title.setTextColor(titleTextColor);
        tv_right.setTextColor(rightTextColor);
        // The second right text shares the right text's color and size.
        tv_right2.setTextColor(rightTextColor);

        tv_left.setTextSize(finalLeftTextSize);
        tv_title.setTextSize(finalTitleTextSize);
        tv_right.setTextSize(finalRightTextSize);
        tv_right2.setTextSize(finalRightTextSize);

        // Installs the default back behaviour, so a bar with no listener finishes its activity
        // when the left text is tapped.
        setLeftOnClickListener(null);
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * A null listener means finishing the activity, so passing null restores that default instead
     * of clearing the listener.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            };
        }

        tv_left.setOnClickListener(listener);
    }

    /**
     * Null is ignored, so an existing right listener cannot be removed through this method.
     */
    public void setRightOnClickListener(OnClickListener listener) {
        if (listener != null) {
            tv_right.setOnClickListener(listener);
        }

    }

    public void setRight2OnClickListener(OnClickListener listener) {
        if (listener != null) {
            tv_right2.setOnClickListener(listener);
        }

    }

    /**
     * The custom centre view only gets the listener if setCenterView ran first; a view added later
     * does not receive a listener that was set earlier.
     */
    public void setTitleOnClickListener(OnClickListener listener) {
        if (listener != null) {
            tv_title.setOnClickListener(listener);
            if (customCenterView != null)
                customCenterView.setOnClickListener(listener);
        }
    }

    /**
     * Each call adds another view to the container; customCenterView keeps only the last one, and
     * the title stays hidden.
     */
    public void setCenterView(View view) {
        if (view != null) {
            centerContainer.addView(view);
            customCenterView = view;
            tv_title.setVisibility(GONE);
            requestLayout();
            invalidate();
        }
    }

    public TextView getTv_right() {
        return tv_right;
    }


    /**
     * sp转px
     */
    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest value, e.g. 14sp at scaledDensity
        // 2.625 gives 36.75 + 0.5, which is 37px.
        return (int) (scale * spValue + 0.5f);
    }

    /**
     * px转sp
     */
    public int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds the same way: 37px / 2.625 is 14.09, and adding 0.5 gives 14sp.
        return (int) (pxValue / scale + 0.5f);
    }
}
