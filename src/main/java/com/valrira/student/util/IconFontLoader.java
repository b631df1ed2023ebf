/*
 * Loads the icon font from app assets and hands out a cached Typeface. TypefaceCache keys fonts by
 * asset path, and getIconTypeface asks it for the fixed icon font using the application instance
 * as the Context.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;

import com.valrira.student.application.APP;

/**
 * TTF字体帮助类
 */
public class IconFontLoader {
    static class TypefaceCache {
        private static ArrayMap<String, Typeface> cache = new ArrayMap<>();

        public static Typeface loadTypeface(String assetsPath, Context context) {
            Typeface mTypeface = cache.get(assetsPath);
            if (mTypeface == null) {
                try {
                    mTypeface = Typeface.createFromAsset(context.getAssets(), assetsPath);
                } catch (Exception e) {
                    // A failed load returns null without caching, so the next call tries the asset
                    // again.
                    return null;
                }
                cache.put(assetsPath, mTypeface);
            }
            return mTypeface;
        }
    }


    public static Typeface getIconTypeface() {
        try {
            return TypefaceCache.loadTypeface("iconfont/iconfont.ttf", APP.getInstance());
        } catch (Exception e) {
            throw e;
        }
    }
}
