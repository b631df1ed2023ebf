/*
 * Sums and clears the internal cache directory, and the external one when it exists, by walking
 * their trees recursively.
 */
package prefs;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Looks after the app's cache: its size and clearing it (also once an update has been
 * downloaded).
 */
public class CacheCleaner {

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        // getExternalCacheDir is null when external storage is unavailable, and then only the
        // internal cache is handled.
        if (context.getExternalCacheDir() != null) {
            delete(context.getExternalCacheDir());
        }
    }

    /**
     * The cache size as text, e.g. "1.25MB".
     */
    public static String getCacheSize(Context context) {
        long size = size(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += size(context.getExternalCacheDir());
        }
        // The thresholds are binary; for example, 1310720 bytes is 1280 KB, so it prints 1.25MB,
        // and Locale.US keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a missing or unreadable directory, which then counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    private static void delete(File dir) {
        // Directories are emptied first because File.delete fails on a non-empty directory; the
        // cache roots themselves are kept.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delete(child);
                }
                child.delete();
            }
        }
    }
}
