/*
 * Static bitmap helpers that share no state. compress makes a JPEG small enough for
 * THUMB_MAX_BYTES, first by lowering quality and then by scaling down. readBitmap decodes a
 * resource at two bytes per pixel, getViewBitmap draws a view, and saveBitmap writes a PNG to
 * external storage. readPictureDegree returns an angle that rotateBitmap can apply.
 */
package com.valrira.student.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: thumbnails for sharing, decoding resources, view snapshots, rotation.
 */
public class BitmapUtil {

    /** WeChat refuses thumbnails above 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * A JPEG thumbnail of at most 32 KB; the bitmap is recycled when asked.
     */
    public static byte[] compress(Bitmap bitmap, boolean needRecycle) {
        // thumb is the bitmap being encoded; it starts as the caller's bitmap, which is only
        // recycled when needRecycle is set.
        Bitmap thumb = bitmap;
        byte[] bytes = toJpeg(thumb, 90);
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int quality = 90;
        // Quality drops 90, 70, 50, 30; at 30 the quality stays, and each further pass cuts the
        // longest side by a quarter. For example, a 1000x800 bitmap becomes 750x600, then 562x449,
        // scaled each time from the original.
        while (bytes.length > THUMB_MAX_BYTES) {
            if (quality > 30) {
                quality -= 20;
            } else {
                side = side * 3 / 4;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, bitmap.getWidth() * side / Math.max(bitmap.getWidth(), bitmap.getHeight())),
                        Math.max(1, bitmap.getHeight() * side / Math.max(bitmap.getWidth(), bitmap.getHeight())), true);
                // The previous scaled copy is freed before it is replaced; the caller's bitmap is
                // never freed here.
                if (thumb != bitmap) {
                    thumb.recycle();
                }
                thumb = scaled;
            }
            bytes = toJpeg(thumb, quality);
        }
        // The last scaled copy is freed once its bytes are taken.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        // The original is recycled only after its last use above, and only on request.
        if (needRecycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * Decodes a drawable resource with RGB_565, to save memory on large backgrounds.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and keeps no transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                // The stream is closed in finally, so it is closed even when decoding throws.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap getViewBitmap(View view) {
        // Bitmap.createBitmap rejects a zero size, so a view that has not been laid out yet yields
        // a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG under external storage /CJKT/share and returns its path
     * (null when it cannot be written).
     */
    public static String saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "CJKT" + File.separator + "share");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws and null is returned.
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The rotation recorded in a photo's EXIF data, in degrees.
     */
    public static int readPictureDegree(String path) {
        try {
            // A photo without an orientation tag reads as normal and returns 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations fall here and also give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A file whose EXIF data cannot be read counts as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result is a new bitmap; a rotation of 90 or 270 swaps the sides, so 400x300 becomes
        // 300x400. With degree 0 Android may return the source bitmap itself.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
