/*
 * Launches the app and runs the main looper's clock 4 s ahead so the splash and the delayed loads
 * finish. It then prints the visible texts of the home page and of the drawer's three parts, draws
 * the window into a bitmap and saves it as target/screenshot.png. Drawing relies on the native
 * graphics mode set on the class.
 */
package com.lorbenor.master;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's part: starts ActivityMain through the launcher intent, lets its loads and the splash
 * finish, prints what the home screen and the drawer show and saves the window as a PNG.
 * Run: mvn test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityMain activity = TestApp.launch();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        System.out.println("Home: " + TestApp.texts(activity.findViewById(R.id.fragmentContainer)));
        System.out.println("Drawer header: " + TestApp.texts(activity.findViewById(R.id.drawerHeader)));
        System.out.println("Drawer items: " + TestApp.texts(activity.findViewById(R.id.drawerScrollable)));
        System.out.println("Drawer footer: " + TestApp.texts(activity.findViewById(R.id.drawerFooter)));

        View window = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        // try-with-resources closes the stream even when compress fails; PNG ignores the quality
        // value of 100.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
