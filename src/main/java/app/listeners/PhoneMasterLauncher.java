/*
 * Closes the FAQ dialog if it is showing, then launches a fixed external package when the package
 * manager reports it installed; if the package is absent, the click does nothing more.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.dalbelix.auto.phone.callrecorder.free.Activities.ActivityFaqs_dalbelix;

public class PhoneMasterLauncher implements View.OnClickListener {

    public final ActivityFaqs_dalbelix activity;

    public PhoneMasterLauncher(final ActivityFaqs_dalbelix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        PackageManager packageManager = activity.getPackageManager();
        boolean app_installed;
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so the
        // try/catch serves as the installed check.
        try {
            packageManager.getPackageInfo("com.transsion.phonemaster", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        if (app_installed) {
            Log.d("infinixTesting", "isInstalled");
            // Any exception from fetching the launch intent or starting it is printed and logged
            // rather than propagated, so the FAQ screen stays open.
            try {
                final Intent intent =
                        activity.getPackageManager().getLaunchIntentForPackage("com.transsion.phonemaster");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("infinixTesting", "Error : " + e.getMessage());
            }
        }
    }
}
