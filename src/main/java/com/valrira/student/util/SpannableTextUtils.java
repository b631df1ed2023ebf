/*
 * Text helpers for server content. They strip anchor tags and pull chapter and video ids out of
 * links. They build spannable text: the "点击查看" label becomes a colored link to
 * VideoDetailActivity, and digits or a chosen character get a color and size. They also make
 * random strings. The id finders and linkifyVideoDetail work as a chain: strip the anchor, find
 * the ids, then link the appended label.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;

import com.valrira.student.activity.VideoDetailActivity;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableTextUtils {
    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Returns null when the text holds no <a>…</a> element. Otherwise it returns the text with the
     * matched element removed and "点击查看" appended once.
     */
    public static String stripAnchorTags(String str) {
        String temp = null;
        Pattern pattern = Pattern
                .compile("\\<a.*?\\</a>");//去掉<a>标签并追加"点击查看"
        Matcher m = pattern.matcher(str);
        while (m.find()) {
            // Each pass rebuilds from the unchanged str, so temp keeps only the last pass.
            temp = str.replace(m.group(), "") + "点击查看";
        }
        return temp;
    }

    /**
     * Returns the digits of the last chapter_id=N in the text, or null if none.
     */
    public static String findChapterId(String containchapId) {
        String temp = null;
        Pattern pattern = Pattern.compile("chapter_id=(\\d+)");
        Matcher m = pattern.matcher(containchapId);
        while (m.find()) {
            temp = m.group();
            Log.e("TAG", "findChapterID" + temp);
            // "chapter_id=" is 11 characters, so "chapter_id=42" becomes "42".
            temp = temp.substring(11, temp.length());
        }
        return temp;
    }

    public static String findVideoId(String containVideoId) {
        String temp = null;
        Pattern p = Pattern.compile("video_id=(\\d+)");
        Matcher m = p.matcher(containVideoId);
        while (m.find()) {
            temp = m.group();
            Log.e("TAG", "findVideoID" + temp);
            // "video_id=" is 9 characters, so "video_id=7" becomes "7".
            temp = temp.substring(9, temp.length());
        }
        return temp;
    }

    /**
     * Makes each "点击查看" in str clickable and blue. A click opens VideoDetailActivity with the
     * given ids under "cid" and "vid".
     */
    public static SpannableStringBuilder linkifyVideoDetail(final Context context, String str, final String chapId, final String videoId) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);

        Pattern pattern = Pattern.compile("点击查看");
        Matcher m = pattern.matcher(str);
        // Every match gets its own span pair, and all open the same chapter and video.
        while (m.find()) {
            //返回与前一次匹配操作有关的匹配字符串。
            Log.i("m2", m.group());
            m.group();
            int start = m.start();
            int end = m.end();
            Log.i("start", start + "");
            Log.i("end", end + "");
            // Opaque color given as 0xAARRGGBB, with an alpha of FF.
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF1997EB);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", chapId);
                    bundle.putString("vid", videoId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            };
            // Exclusive at both ends, so text typed next to the label later does not take on the
            // link or color.
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Applies color and relative size to runs of digits. With multiplier 1.5, "ab12c" shows "12"
     * at one and a half times the normal size.
     */
    public static SpannableStringBuilder colorizeDigits(String str, int color, float sizeMultiplier) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);

        // The star also lets the pattern match zero-length runs between non-digits; spans at those
        // spots cover no text.
        Pattern pattern = Pattern.compile("(\\d)*");
        Matcher m = pattern.matcher(str);

        while (m.find()) {
            int start = m.start();
            int end = m.end();
            Log.e("TAG", "start" + start + "end" + end);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeMultiplier);

            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableStringBuilder colorizeMatches(String str, String match, int color, float sizeMultiplier) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);

        // A backslash goes in front of match so a single symbol such as "+" or "%" is taken
        // literally. For "%", the pattern becomes (\%)*.
        Pattern pattern = Pattern.compile("(\\" + match + ")*");
        Matcher m = pattern.matcher(str);

        while (m.find()) {
            int start = m.start();
            int end = m.end();
            Log.e("TAG", "start" + start + "end" + end);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeMultiplier);
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Picks num characters uniformly from 36 lowercase letters and digits; num of 0 or less gives
     * an empty string.
     */
    public static String randomString(int num) {
        Random rd = new Random();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb.append(chars.charAt(rd.nextInt(chars.length())));
        }
        return sb.toString();
    }


}
