package com.valrira.student.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Where photos are kept, taking a photo, and the file path of a picked image.
 */
public class ImageUtils {

    /**
     * Set by init. getRootPath fills it on first use.
     */
    private static String rootPath;

    /**
     * Picks the app folder on external storage and makes sure it exists.
     */
    public static void init() {
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CJKT";
        // mkdirs does nothing when the folder already exists.
        new File(rootPath).mkdirs();
    }

    public static String getRootPath() {
        if (rootPath == null) {
            init();
        }
        return rootPath;
    }

    /**
     * Starts the camera writing its photo to the file.
     */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        // The camera app writes into this file, so its folder must exist first.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));
        // Lets the camera app write through the content uri. Without it the write is refused.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A content: uri of the app's file provider (res/xml/file_paths.xml), which other apps may be
     * granted.
     */
    public static Uri getUriForFile(Context context, File file) {
        // Throws IllegalArgumentException when the file lies outside the paths in file_paths.xml.
        // The authority must match the provider declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The file path of a file: or content: uri (null when it has none).
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme is queried for the MediaStore DATA column. The result is null when the
        // provider returns no row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
