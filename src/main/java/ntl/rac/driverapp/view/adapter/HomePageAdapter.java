/*
 * Supplies the pages and tab titles of the home screen's pager. getItem maps a position to a new
 * fragment through the AppConstants tab constants, while getPageTitle reads the same position from
 * TAB_TITLES. The order of the titles must therefore match those constants.
 */
package ntl.rac.driverapp.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.view.fragment.HistoryFragment;
import ntl.rac.driverapp.view.fragment.TodayTripFragment;
import ntl.rac.driverapp.view.fragment.TommorrowTripFragment;

/**
 * Pages of the main tabs: today's trips, tomorrow's trips and the trip history.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array sets the page count.
     */
    private static final String[] TAB_TITLES = new String[]{"My trips", "Tomorrow", "History"};

    public HomePageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case AppConstants.TAB_SCREEN_TOMORROW_TRIPS:
                // FragmentPagerAdapter calls getItem only when it has no fragment for that
                // position yet.
                return new TommorrowTripFragment();
            case AppConstants.TAB_SCREEN_MY_HISTORY:
                return new HistoryFragment();
            case AppConstants.TAB_SCREEN_MY_TRIPS:
            // Any position that matches neither of the other constants gets today's trips.
            default:
                return new TodayTripFragment();
        }
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }
}
