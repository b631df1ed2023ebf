/*
 * Gives empty defaults for the three TabLayout tab callbacks, so a subclass overrides only the
 * ones it uses.
 */
package app.ui.listener;

import android.support.design.widget.TabLayout;

public abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
