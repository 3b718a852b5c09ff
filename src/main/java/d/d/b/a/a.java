package d.d.b.a;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class a {

    /**
     * True when the user has enabled this app's notification listener.
     */
    public static boolean t(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
