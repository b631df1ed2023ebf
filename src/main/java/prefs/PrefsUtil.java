/*
 * Keeps app settings in one private SharedPreferences file, written synchronously. put stores
 * strings, booleans, ints, longs and floats natively and turns any other value into a
 * Java-serialised Base64 string, which only getObject turns back into an object. Each getter has a
 * fixed default for a missing key, so a caller cannot tell an absent value from one equal to that
 * default.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * App settings in the SharedPreferences "config". Objects are stored serialised (Base64).
 * Several methods are the same under two names, as the callers use both.
 */
public class PrefsUtil {

    private static final String NAME = "config";

    /**
     * Looked up again on each call; Android hands back the same instance for the same name, so all
     * methods share one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, boolean, int, long or float as such, anything else serialised.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A boxed value such as Integer 5 goes to putInt, so it must be read with getInt;
        // SharedPreferences throws ClassCastException when a key is read as another type.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Everything else, null included, becomes a Base64 string; getString on that key
            // returns the text, not the object.
            editor.putString(key, serialize(value));
        }
        // commit writes to disk before returning, on the calling thread.
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /**
     * Unlike put, a String or Integer is serialised here too, so it can be read back only through
     * getObject.
     */
    public static void putObject(Context context, String key, Object value) {
        prefs(context).edit().putString(key, serialize(value)).commit();
    }

    /**
     * "0" when nothing is stored.
     */
    public static String get(Context context, String key) {
        // Differs from getString only in the default for a missing key.
        return prefs(context).getString(key, "0");
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * null when nothing is stored or it cannot be read back.
     */
    public static Object getObject(Context context, String key) {
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Decodes with the same Base64 flags that serialize encodes with.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // A value that is not Serializable fails this cast with ClassCastException, rethrown
            // below as IllegalArgumentException naming its class.
            out.writeObject((Serializable) value);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalArgumentException("not serializable: " + key(value), e);
        }
    }

    private static String key(Object value) {
        return value == null ? "null" : value.getClass().getName();
    }
}
