/*
 * Checks notification-listener access by looking for this app's package name among the packages
 * the system reports as enabled listeners.
 */
package com.dalbelix.auto.phone.callrecorder.free.Service;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationAccess {

    /**
     * True when the user has enabled this app's notification listener.
     */
    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
