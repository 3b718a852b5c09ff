/*
 * Supplies the five fragments of the call-list ViewPager, one per tab, and creates a new fragment
 * each time the pager asks for a position.
 */
package app.recordings.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.calls.ui.AllCallsFragment;
import app.calls.ui.FavouriteCallsFragment;
import app.calls.ui.IncomingCallsFragment;
import app.calls.ui.OutgoingCallsFragment;
import app.calls.ui.WhitelistCallsFragment;

public class SetupPagerAdapter extends FragmentPagerAdapter {
    public SetupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; position 0 and any value with no case give
        // AllCallsFragment.
        return 5;
    }

    /**
     * Pages follow the tab order: ALL, INCOMING, OUTGOING, WHITELIST, FAVOURITE.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new IncomingCallsFragment();
            case 2:
                return new OutgoingCallsFragment();
            case 3:
                return new WhitelistCallsFragment();
            case 4:
                return new FavouriteCallsFragment();
            default:
                return new AllCallsFragment();
        }
    }
}
