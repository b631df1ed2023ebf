package drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape backgrounds made in code.
 */
public class DrawableUtils {

    /**
     * A rounded rectangle of the given colour, corner radius in px and alpha (0-255).
     */
    public static Drawable createBackground(int color, int radius, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Radius in pixels, applied to all four corners.
        drawable.setCornerRadius(radius);
        // 0 is invisible, 255 fully opaque.
        drawable.setAlpha(alpha);
        return drawable;
    }
}
