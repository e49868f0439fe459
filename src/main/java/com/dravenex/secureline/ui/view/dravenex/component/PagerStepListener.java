/*
 * Combines ViewPager page-change callbacks with methods to bind a pager, set and select pages,
 * forward page changes to another listener, and reset pages.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import androidx.viewpager.widget.ViewPager;

/**
 * Listener for specifying pager steps events
 */
public interface PagerStepListener extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager value);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void selectPage(ViewPager viewPager, int position);

    void resetPages();
}
