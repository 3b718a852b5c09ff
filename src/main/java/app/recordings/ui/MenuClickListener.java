package app.recordings.ui;

import android.view.MenuItem;
import android.view.View;

import c.b.h.q0;

import contacts.model.Recording;

/**
 * Click handler for one row's menu button. It holds the popup built for that row, plus the
 * recording and the adapter position it was bound with.
 */
public class MenuClickListener implements View.OnClickListener {
    public final CallsAdapter adapter;
    public final q0 popupMenu;
    public final Recording recording;
    public final int position;

    public MenuClickListener(CallsAdapter adapter, q0 popupMenu, Recording recording, int position) {
        this.adapter = adapter;
        this.popupMenu = popupMenu;
        this.recording = recording;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        q0 popupMenu = this.popupMenu;
        // The item handler set here returns false for every entry.
        popupMenu.d = new q0.a() {
            public boolean onMenuItemClick(MenuItem menuItem) {

                return false;

            }
        };

        // Showing the popup needs an anchor view.
        if (!popupMenu.c.f()) {

            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");

        }
    }

}//Menu click Listener.
