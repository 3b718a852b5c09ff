/*
 * A native-ad load callback tied to the settings activity, which it keeps in a public field;
 * onNativeAdLoaded receives each ad that loads.
 */
package app.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class SettingsNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final ActivitySettings_dalbelix activity;

    public SettingsNativeAdListener(final ActivitySettings_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {
    }

}
