/*
 * Draws a horizontal row of text tabs tied to a ViewPager. setViewPager builds one equal-width
 * TextView per adapter page and makes each tap call setCurrentItem. It also registers a page
 * listener, so selectTab restyles the tabs whenever the pager moves. It must be called after the
 * pager has its adapter, because the tabs come from that adapter's count and titles.
 */
package ntl.rac.driverapp.view.libs;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a {@link ViewPager}: one tab per page title, a tap selects that page and the
 * selected tab is marked as the pager moves.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int SELECTED_TEXT_COLOR = 0xFF3F51B5;
    private static final int SELECTED_BACKGROUND_COLOR = 0x1F3F51B5;
    private static final int TEXT_COLOR = Color.DKGRAY;

    private ViewPager mViewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Drops the old tabs so that a repeated call does not add a second set.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp in pixels; for example, a density of 3 gives 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index is needed for the anonymous listener to capture it.
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share; for example, three tabs
            // each get a third.
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the starting tab, since the listener fires only on later page changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a tab TextView added by setViewPager.
            TextView tabView = (TextView) getChildAt(i);
            // A position outside the tab range leaves every tab unselected.
            boolean selected = i == position;
            tabView.setSelected(selected);
            tabView.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            tabView.setBackgroundColor(selected ? SELECTED_BACKGROUND_COLOR : Color.TRANSPARENT);
        }
    }
}
