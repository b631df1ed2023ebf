/*
 * Shows one personal message whose type, text and time come from the launching intent's extras,
 * filling the views once in onCreate. When the text holds an HTML-style anchor, the anchor is cut
 * out, a "点击查看" label is appended, and that label becomes a tappable span that opens
 * VideoDetailActivity. The ids passed there come from the chapter_id and video_id values in the
 * raw message. Without a chapter_id, the last digit run in the message is sent as cid with a null
 * vid. Text with no anchor is shown as is, and page views are reported to Umeng between onResume
 * and onPause.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsDetailActivity extends OldBaseActivity {


    private TextView iconBack;
    private TextView tvType;
    private TextView tvNews;
    private TextView tvTime;
    private Typeface typeface;

    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        initViews();
    }


    private void initViews() {
        // The font is loaded from the app's assets on every launch, and the back icon's text is
        // drawn with it.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvNews = (TextView) findViewById(R.id.tv_news);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息详情");
        // getExtras() is null when the intent carries no extras, and Pattern.matcher throws on a
        // null message, so callers must always supply a "message" string. A missing type shows as
        // "null:" because of the string concatenation below.
        final String type = getIntent().getExtras().getString("type");
        String message = getIntent().getExtras().getString("message");
        String time = getIntent().getExtras().getString("time");
        String tempText = null;
        // This is a lazy match from "<a" to the nearest "</a>", and '.' does not cross line
        // breaks. An anchor split over lines is therefore not found, tempText stays null, and the
        // plain display at the end is used.
        Pattern pattern = Pattern.compile("\\<a.*?\\</a>");
        Matcher matcher = pattern.matcher(message);
        while (matcher.find()) {
            tempText = message.replace(matcher.group(),"")+"点击查看";
        }
		/*数字*/
        String num = null;
        if(tempText!=null){
            // This matches any digit run with at least one non-zero digit. In "Unit 3 <a
            // href='v?chapter_id=25'>" the runs are "3" and "25", and num ends as the last one,
            // "25". A lone "0" is skipped.
            Pattern pattern1 = Pattern.compile("[0-9]*[1-9][0-9]*"); // 判断是否为正整数
            Matcher m = pattern1.matcher(message);
            while (m.find()) {
                num =(m.group());
                Log.i("temptext11111111111",num);
                // Logged as text, so a run longer than int range is never parsed.
                Log.i("num", num);
            }

            /*章节ID*/
            // The ids sit in the link's href, so they are read from the message, anchor included.
            String cid=null,vid=null;
            Pattern pattern2 = Pattern.compile("chapter_id=(\\d+)");
            Matcher m2 = pattern2.matcher(message);
            while (m2.find()) {
                cid=m2.group();
                // The group includes the 11-character prefix "chapter_id=", so substring(11) keeps
                // only the digits: "chapter_id=57" gives "57". With several matches, the last one
                // wins.
                cid=cid.substring(11,cid.length());
            }
			/*视频ID*/
            Pattern pattern3 = Pattern.compile("video_id=(\\d+)");
            Matcher m3 = pattern3.matcher(message);
            while (m3.find()) {
                vid=m3.group();
                // The same applies to the 9-character "video_id=": "video_id=8" gives "8". vid
                // stays null when absent, and that null is passed on to VideoDetailActivity.
                vid=vid.substring(9,vid.length());
            }
			/*解析完毕*/
            if(cid!=null){
                // Every "点击查看" in tempText gets a span, including any that already appear in the
                // message text. Since the label is appended last, there is at least one.
                final SpannableStringBuilder style = new SpannableStringBuilder(tempText);
                // These are copies held in final locals so the anonymous ClickableSpan can capture
                // them.
                final String finalTempText = tempText;
                final String finalCid = cid;
                final String finalVid = vid;
                Pattern pattern11 = Pattern.compile("点击查看");
                Matcher m11 = pattern11.matcher(finalTempText);
                while (m11.find()) {
                    Log.i("m2",m11.group());
                    int start=m11.start();
                    int end=m11.end();
                    Log.i("start",start+"");
                    Log.i("end",end+"");

                    // An opaque ARGB colour is applied to the label text.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff1997eb);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The tap highlight is made transparent before leaving the page, so
                            // the label does not stay tinted.
                            clearHighlight(widget);
                            Intent intent = new Intent(NewsDetailActivity.this,VideoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cid",finalCid);
                            bundle.putString("vid", finalVid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    };
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span. The
                    // builder is not edited afterwards, so only the label's range is covered.
                    style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(foregroundColorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                tvNews.setText(style);
                // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan,
                // and onClick would never run.
                tvNews.setMovementMethod(LinkMovementMethod.getInstance());

            }else{
                final SpannableStringBuilder style = new SpannableStringBuilder(tempText);
                final String finalTempText = tempText;
                final String finalNum = num;
                Pattern pattern12 = Pattern.compile("点击查看");
                Matcher m12 = pattern12.matcher(finalTempText);
                while (m12.find()) {
                    Log.i("m2",m12.group());
                    m12.group();
                    int start=m12.start();
                    int end=m12.end();
                    Log.i("start",start+"");
                    Log.i("end",end+"");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff1997eb);

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            clearHighlight(widget);
                            Intent intent = new Intent(NewsDetailActivity.this,VideoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // On this path vid is always null. cid is num, which is itself null
                            // when the message holds no digit run with a non-zero digit.
                            bundle.putString("cid",finalNum);
                            bundle.putString("vid",null);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    };
                    style.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(foregroundColorSpan,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvNews.setText(style);
                tvNews.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }else{
            // No anchor matched, so the message is shown as plain text without a clickable label.
            tvNews.setText(message);
        }
        tvType.setText(type+":");
        tvTime.setText(time);

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Only a TextView has a highlight colour to clear; any other view is left untouched.
     */
    private void clearHighlight(View view) {
        if (view instanceof TextView) {
            TextView htv = (TextView) view;
            htv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }


    @Override
    public void onResume() {
        // onPageStart here and onPageEnd in onPause use the same page name, so Umeng can pair them
        // into one visit.
        MobclickAgent.onPageStart("个人消息详情页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("个人消息详情页面");
        super.onPause();
    }


}
