package app.recordings.ui;

import c.m.b.c0;
import c.m.b.h0;

public class SetupPagerAdapter extends h0 {
    public SetupPagerAdapter(c0 fm) {
        super(fm);
    }

    /**
     * The page count is fixed at five.
     */
    @Override
    public int c() {
        return 5;
    }
}
