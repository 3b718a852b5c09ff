/*
 * An AdListener for the settings screen that overrides no callbacks, so every ad event keeps
 * AdListener's default handling.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivitySettings_dalbelix;

public class SettingsAdListener extends AdListener {

    public SettingsAdListener(final ActivitySettings_dalbelix activity) {
    }

}
