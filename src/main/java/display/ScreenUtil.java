package display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen and navigation bar sizes.
 */
public class ScreenUtil {

    /**
     * Current width in pixels; it changes with orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the real display is larger than the app's display, i.e. a navigation bar takes room.
     */
    public static boolean hasNavBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        // The real size covers the whole display and the app size leaves out what the system
        // keeps, so any gap counts.
        return real.widthPixels > shown.widthPixels || real.heightPixels > shown.heightPixels;
    }

    public static int getNavBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // 0 when the dimen is not found; it gives a size even when no bar shows, so check
        // hasNavBar first.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
