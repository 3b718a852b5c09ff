/*
 * Finds the app's launcher activity by resolving a MAIN/LAUNCHER intent limited to this package.
 * It builds that activity through its start-up lifecycle under Robolectric and runs the work
 * queued on the main looper. It then draws the window's decor view into a bitmap and saves the
 * bitmap as a PNG. Both content providers are registered first, so queries the activity makes
 * while starting find the contacts and media providers.
 */
package com.dalbelix.auto.phone.callrecorder.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.ContactsProvider;
import host.MediaStoreProvider;

/**
 * Starts the app (not a test: `mvn -Pstart test` runs it): launches the manifest's LAUNCHER
 * activity under Robolectric and writes the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        // setPackage keeps resolution inside this app, so no other installed package's launcher
        // activity can be chosen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // The resolving intent is handed on, so the activity sees ACTION_MAIN with the launcher
        // category. setup() runs create, start, postCreate, resume and visible in that order.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // Runs work posted to the main looper during start-up, so its effects are part of the
        // drawn screen.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup(). createBitmap throws when either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen of " + name + " written to " + png.getAbsolutePath());
    }
}
