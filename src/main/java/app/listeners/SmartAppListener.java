/*
 * Subclass that only fixes the package id; the inherited onClick opens urlPrefix followed by that
 * id.
 */
package app.listeners;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

/**
 * Opens the store page of app.example.smartapp.
 */
public class SmartAppListener extends CallAnnounceListener {

    public SmartAppListener(final MainActivity_dalbelix activity, final String urlPrefix) {
        super(activity, urlPrefix, "app.example.smartapp");
    }
}
