/*
 * Loads images into views through Picasso.with, and every string source passes through url, which
 * turns a leading slash into a file load and empty text into null. The many public load, display
 * and avatar methods are aliases or small variations that add a colour placeholder, a resize, or
 * one of the transformations CircleTransform, RoundTransform or BlurTransform. loadBackground
 * differs: it loads into a Target and sets the bitmap as the view's background, keeping the target
 * on the view tag so it is not collected mid-load. The singleton holds no state, so its methods
 * can be called in any order.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.BitmapShader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.valrira.student.R;

import java.io.File;

import transform.CircleTransform;

/**
 * The app's one image loader, over Picasso. Urls, file paths and resource ids load into
 * ImageViews; an int colour, where given, fills the view until the image arrives.
 */
public class ImageLoaderManager {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static ImageLoaderManager instance;

    public static synchronized ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    private ImageLoaderManager() {
    }

    private static Picasso picasso(View view) {
        return Picasso.with(view.getContext());
    }

    /**
     * Picasso rejects an empty path, so an empty url loads nothing, as null does. A local file
     * path (starting with "/") is loaded as a file.
     */
    private static RequestCreator url(View view, String url) {
        if (url != null && url.startsWith("/")) {
            return picasso(view).load(new File(url));
        }
        return picasso(view).load(url == null || url.length() == 0 ? null : url);
    }

    public void load(String url, ImageView iv) {
        url(iv, url).into(iv);
    }

    public void loadImage(String url, ImageView iv) {
        url(iv, url).into(iv);
    }

    public void loadImage(String url, ImageView iv, int color) {
        url(iv, url).placeholder(new ColorDrawable(color)).into(iv);
    }

    public void loadImage(int resId, ImageView iv) {
        picasso(iv).load(resId).into(iv);
    }

    public void loadImage(int resId, ImageView iv, int color) {
        picasso(iv).load(resId).placeholder(new ColorDrawable(color)).into(iv);
    }

    public void loadImageUrl(String url, ImageView iv) {
        url(iv, url).into(iv);
    }

    public void loadUrlImage(String url, ImageView iv) {
        url(iv, url).into(iv);
    }

    public void loadResImage(int resId, ImageView iv) {
        picasso(iv).load(resId).into(iv);
    }

    public void loadResource(int resId, ImageView iv) {
        picasso(iv).load(resId).into(iv);
    }

    public void display(String url, ImageView iv) {
        url(iv, url).into(iv);
    }

    /** Loads at size by size pixels. */
    public void display(String url, ImageView iv, int size) {
        display(url, iv, size, size);
    }

    public void display(String url, ImageView iv, int width, int height) {
        RequestCreator request = url(iv, url);
        // Resizing needs both sides, so with either one zero or negative the image loads at its
        // own size. centerInside scales to fit within the box while keeping the aspect ratio; for
        // example, 1000x500 into 200x200 gives 200x100.
        if (width > 0 && height > 0) {
            request.resize(width, height).centerInside();
        }
        request.into(iv);
    }

    public void displayImage(String url, ImageView iv, int color) {
        loadImage(url, iv, color);
    }

    public void loadCircle(String url, ImageView iv) {
        url(iv, url).transform(new CircleTransform()).into(iv);
    }

    public void loadAvatar(String url, ImageView iv) {
        loadCircle(url, iv);
    }

    public void loadAvatar(String url, ImageView iv, int color) {
        loadCircleImage(url, iv, color);
    }

    public void loadCircleImage(String url, ImageView iv, int color) {
        url(iv, url).placeholder(new ColorDrawable(color)).transform(new CircleTransform()).into(iv);
    }

    /** A local image file, cropped to width x height with corners of the given radius. */
    public void loadThumbnail(String path, ImageView iv, int width, int height, int radius) {
        // centerCrop fills the whole width x height box before the corners are rounded, so the
        // rounded corners fall on the final edges; Picasso requires a resize before centerCrop.
        url(iv, path).resize(width, height).centerCrop()
                .transform(new RoundTransform(radius)).into(iv);
    }

    /** The image blurred by about radius pixels (scaled down and back up). */
    public void loadBlurImage(String url, int radius, ImageView iv) {
        url(iv, url).transform(new BlurTransform(radius)).into(iv);
    }

    /** Sets the image as the view's background, scaled to width x height. */
    public void loadBackground(String url, final View view, int width, int height) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso keeps targets weakly; the view keeps this one while it loads.
        view.setTag(R.id.image_loader_target, target);
        RequestCreator request = url(view, url);
        if (width > 0 && height > 0) {
            // centerCrop is only valid after a resize, so an unsized background loads at the
            // image's own size.
            request.resize(width, height).centerCrop();
        }
        request.into(target);
    }

    static class RoundTransform implements Transformation {
        private final int radius;

        RoundTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // A fresh ARGB_8888 bitmap leaves the pixels outside the rounded corners transparent,
            // and the source is painted through a clamped shader so only the rounded-rect area
            // shows.
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            source.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso caches transformed images under this key, so including the radius keeps
            // different radii from sharing a cache entry.
            return "round" + radius;
        }
    }

    static class BlurTransform implements Transformation {
        private final int radius;

        BlurTransform(int radius) {
            // The radius is at least 1, so the division in transform never divides by zero.
            this.radius = Math.max(1, radius);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Shrinks by radius and then scales back up, which smears each block of pixels; for
            // example, 800x600 at radius 10 becomes 80x60 and then 800x600 again. max(1) keeps a
            // tiny image, say 5 px wide at radius 10, at one pixel instead of zero, which
            // createScaledBitmap rejects.
            int w = Math.max(1, source.getWidth() / radius);
            int h = Math.max(1, source.getHeight() / radius);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            Bitmap bitmap = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
            // createScaledBitmap can return its input when the size is unchanged, as with radius
            // 1, so a bitmap is recycled only if it is not the one being returned.
            if (small != bitmap) {
                small.recycle();
            }
            if (source != bitmap) {
                source.recycle();
            }
            return bitmap;
        }

        @Override
        public String key() {
            return "blur" + radius;
        }
    }
}
