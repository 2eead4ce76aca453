/*
 * Changes measuring so that, when the parent leaves the height open, the pager takes the natural
 * height of the fragment at the current position. A fixed height from the parent passes through
 * unchanged, as does the spec for any adapter that is not a FragmentPagerAdapter.
 */
package com.dallevio.apps.utilities.moneysavingpiggy.helpers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose height, when not fixed by its parent, wraps the page it currently shows.
 */
public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty adapter skips wrapping: with a count of 0, item 0 is not below the count.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getAdapter() instanceof FragmentPagerAdapter
                && getCurrentItem() < getAdapter().getCount()) {
            Fragment page = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem());
            // The view is null for a fragment whose view is not created yet, and the parent's spec
            // is then used as is.
            View view = page.getView();
            if (view != null) {
                // The page is measured with an unspecified height to get its full natural height,
                // which is then pinned as exact. That height holds even under an AT_MOST limit: a
                // limit of 800 px with a page that needs 1200 px gives 1200.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
