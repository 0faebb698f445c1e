/*
 * Resolves the launcher from the package's MAIN/LAUNCHER intent, loads that class by name and
 * builds it with Robolectric's setup, which creates, starts and resumes it. It then advances the
 * main looper's clock and rebuilds the next activity from the intent the splash recorded, because
 * Robolectric records started activities but does not launch them. The decor view is drawn into an
 * ARGB bitmap and written as PNG. The server is stopped after that.
 */
package com.dravevel.android.travel.meishan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.RestServer;

/**
 * The host's part of starting the app, with Robolectric as the host: starts the launcher that the
 * manifest names against the stand-in server, lets the splash pass, follows it to the next
 * activity, prints which one shows and saves its screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        RestServer server = RestServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launcher: " + splash.getClass().getName());
        // Runs the main-looper posts due within two seconds; if the splash starts nothing by then,
        // next is null and the following line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + shown.getClass().getName());

        View screen = shown.getWindow().getDecorView();
        // setup has laid the window out, so the decor view has a real size; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        server.stop();
    }
}
