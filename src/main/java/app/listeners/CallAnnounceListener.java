package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.MainActivity_dalbelix;

/**
 * Opens the store page of another app: urlPrefix followed by that app's package id.
 */
public class CallAnnounceListener implements View.OnClickListener {

    public final MainActivity_dalbelix activity;
    public final String url;

    public CallAnnounceListener(final MainActivity_dalbelix activity, final String urlPrefix) {
        this(activity, urlPrefix, "app.example.callannounce");
    }

    public CallAnnounceListener(final MainActivity_dalbelix activity, final String urlPrefix, final String packageId) {
        this.activity = activity;
        this.url = urlPrefix + packageId;
    }

    @Override
    public void onClick(final View view) {
        // Without a store app nothing handles the link; the failure is only printed.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
