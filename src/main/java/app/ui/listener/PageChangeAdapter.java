/*
 * Gives empty bodies for all three ViewPager page-change callbacks, so a subclass overrides only
 * the ones it needs.
 */
package app.ui.listener;

import android.support.v4.view.ViewPager;

public abstract class PageChangeAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
