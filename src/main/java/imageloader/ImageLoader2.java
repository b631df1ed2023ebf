package imageloader;

import android.widget.ImageView;

/**
 * Static shortcut to the shared image loader.
 */
public class ImageLoader2 {

    public static void displayImage(String url, ImageView imageView) {
        ImageLoaderManager.getInstance().loadImage(url, imageView);
    }
}
