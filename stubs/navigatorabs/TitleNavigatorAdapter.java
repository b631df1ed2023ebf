// Stand-in for MagicIndicator's commonnavigator.abs.CommonNavigatorAdapter (renamed
// navigatorabs.TitleNavigatorAdapter): gives the navigator its titles and its indicator.
package navigatorabs;

import android.content.Context;

public abstract class TitleNavigatorAdapter {

    public abstract int getCount();

    public abstract TitleView getTitleView(Context context, int index);

    public abstract IndicatorView getIndicator(Context context);
}
