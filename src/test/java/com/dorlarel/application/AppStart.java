/*
 * Runs the whole app once under Robolectric against a local StubServer, then dumps what ends up on
 * screen as a PNG picture and as a list of texts. The output is for a person to look at; nothing
 * is asserted.
 */
package com.dorlarel.application;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorlarel.application.presentation.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start on its host, Robolectric (README: mvn -B test -Dtest=AppStart): starts the stand-in server
 * with its seed content, lets Robolectric create BaseApplication from the manifest, launches MainActivity as the
 * launcher does, runs it for a few seconds, writes a picture of the screen to target/start-screen.png and
 * prints the texts on screen. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        // The port comes from the port system property, or 0 when it is unset, and the server is
        // seeded before the activity is built.
        server.start(Integer.getInteger("port", 0));
        server.seed();
        // Set before the activity is built, so the app started below already finds this server's
        // base URL.
        System.setProperty("dorlarel.server", server.baseUrl());
        com.qiniu.android.collect.Config.isRecord = false;
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // The seconds property, 5 by default, gives 5000 ms of looper turns and background
            // running before the screen is captured.
            ScreenTest.run(Integer.getInteger("seconds", 5) * 1000L);
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File file = new File("target/start-screen.png");
            // Creates the target folder when it is absent, so the PNG can be written.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen picture: " + file.getAbsolutePath());
            System.out.println("Texts on screen:");
            for (String text : ScreenTest.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            // Stops the server even when the start or the capture throws.
            server.stop();
        }
    }
}
