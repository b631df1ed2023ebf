package imagebody;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The body of an image upload: the bitmap as base64 text (profile/avatar "data").
 */
public class ImageBody {

    public static String fromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 drops transparency; base64 makes the text about a third longer than
        // the bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps it on one line with no newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
