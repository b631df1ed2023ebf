package app.ui.listener;

import android.support.design.widget.TabLayout;

/**
 * Empty implementations so subclasses override only the callbacks they need.
 */
public abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {
    @Override
    public void a(TabLayout.Tab tab) {

    }

    @Override
    public void b(TabLayout.Tab tab) {

    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}
