/*
 * Writes each value to a file named by its key under cache/DataCache, prefixed with its expiry
 * time, and reads it back only while that time has not passed. put and get share this layout: a
 * long of epoch milliseconds followed by the serialized object.
 */
package prefs;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable values in files under the cache dir, each with a time to live.
 */
public class DataCache {

    private static DataCache instance;

    private final File dir;

    private DataCache(Context context) {
        dir = new File(context.getCacheDir(), "DataCache");
        // The directory is created once, when the first getInstance call builds the singleton.
        dir.mkdirs();
    }

    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores the value for the given number of seconds.
     */
    public void put(String key, Serializable value, int seconds) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
            // 1000L makes the product a long; in int arithmetic, 3,000,000 seconds would overflow.
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null when missing, expired or unreadable.
     */
    public Object get(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                long expiry = in.readLong();
                // An expired file is deleted when it is read, so stale entries leave the disk only
                // when someone asks for them.
                if (System.currentTimeMillis() > expiry) {
                    file.delete();
                    return null;
                }
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any read or deserialization failure is printed and reported as null, the same as a
            // miss.
            e.printStackTrace();
            return null;
        }
    }
}
