/*
 * Makes a ViewPager scroll endlessly. The real adapter is wrapped with one extra page at each end,
 * and each extra page shows the real page from the opposite end. When scrolling settles on an
 * extra page, the pager jumps without animation to the matching real page. The wrapping adapter
 * and the page listener share the adapter count to find those ends. Both constructors install the
 * looping listener, so the jump works even if the caller never sets a listener.
 */
package com.valrira.student.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CycleViewPager extends ViewPager {

    private LoopPagerAdapter loopAdapter;

    public CycleViewPager(Context context) {
        super(context);
        // Passing null still goes through the override, installing the loop listener with no
        // delegate.
        this.setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnPageChangeListener(null);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Position 1 is the first real page, because position 0 is the extra copy of the last
        // page.
        this.setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Every listener set is wrapped, so the looping jump can't be replaced. The delegate
        // receives loop positions from 0 to n+1, not real page indexes.
        super.setOnPageChangeListener(new LoopPageChangeListener(listener));
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter wrappedAdapter;

        public LoopPagerAdapter(PagerAdapter wrapped) {
            wrappedAdapter = wrapped;
            // Changes in the wrapped adapter are forwarded so the pager refreshes its own page
            // count too.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // Two extra positions, e.g. 3 real pages give 5.
            return wrappedAdapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return wrappedAdapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int virtualPosition;
            // With 3 real pages: position 0 shows real page 2, positions 1 to 3 show pages 0 to 2,
            // and position 4 shows page 0.
            if(position == 0) {
                virtualPosition = wrappedAdapter.getCount() - 1;
            } else if(position == wrappedAdapter.getCount() + 1) {
                virtualPosition = 0;
            } else {
                virtualPosition = position - 1;
            }

            return wrappedAdapter.instantiateItem(container, virtualPosition);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = wrappedAdapter.getCount();
            // Uses the same mapping as instantiateItem, so each page is destroyed under the index
            // it was created with.
            int virtualPosition = position == 0 ? count - 1 : (position == count + 1 ? 0 : position - 1);
            wrappedAdapter.destroyItem(container, virtualPosition, object);
        }

    }

    private class LoopPageChangeListener implements ViewPager.OnPageChangeListener {

        private ViewPager.OnPageChangeListener delegate;
        /**
         * Last selected loop position, updated by onPageSelected and checked once scrolling goes
         * idle.
         */
        private int position;

        public LoopPageChangeListener(ViewPager.OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }

            // The jump waits for idle so a drag or settle animation isn't interrupted. With 3 real
            // pages, settling on 4 jumps to 1 and settling on 0 jumps to 3.
            switch (state) {
                case SCROLL_STATE_IDLE:
                    if(position == loopAdapter.getCount() - 1) {
                        CycleViewPager.this.setCurrentItem(1, false);
                    } else if(position == 0) {
                        CycleViewPager.this.setCurrentItem(loopAdapter.getCount() - 2, false);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(delegate != null) {
                delegate.onPageScrolled(position,  positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            this.position = position;
            if(delegate != null) {
                delegate.onPageSelected(position);
            }
        }

    }

}
