// Stand-in for MagicIndicator's commonnavigator.abs.IPagerIndicator (renamed
// navigatorabs.IndicatorView): the mark under the selected title; it is given the title views
// whose bounds it follows.
package navigatorabs;

import android.view.View;

import java.util.List;

public interface IndicatorView {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<View> titleViews);
}
