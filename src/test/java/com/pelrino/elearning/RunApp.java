/*
 * Drives the app screen by screen inside Robolectric, optionally with a saved login, and captures
 * the screen it settles on. The loop advances the main looper in fixed steps and switches to each
 * activity the current one starts. It stops after 40 quiet rounds in a row, and the final decor
 * view is then drawn into a PNG and walked by collectTexts.
 */
package com.pelrino.elearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrino.elearning.ui.Login;
import com.pelrino.elearning.ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher (SplashScreen), follows the screens
 * it opens until none opens for a while, then saves what the last one shows (target/app-run/screen.png and
 * screen.txt) and prints its visible texts. With -Dapp.user and -Dapp.password it first saves that account
 * the way Login saves it, so SplashScreen logs in again through the server. Not part of the test run:
 * README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        String user = System.getProperty("app.user");
        if (user != null) {
            // Joins the MAC address, brand, model, SDK level and a fixed 8 with commas, stored
            // next to the account.
            String macId = Login.getMacAddr() + "," + Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + 8;
            // commit writes synchronously, so the values are stored before SplashScreen is built
            // and reads them.
            RuntimeEnvironment.getApplication().getSharedPreferences("prefELearning", Context.MODE_PRIVATE).edit()
                    .putString("LoginUserName", user)
                    .putString("Password", System.getProperty("app.password", ""))
                    .putString("MACid", macId).commit();
        }
        Activity current = Robolectric.buildActivity(SplashScreen.class).setup().visible().get();
        System.out.println("App run: started " + current.getClass().getSimpleName());
        int quietRounds = 0;
        while (quietRounds < 40) {
            // Each round moves the looper clock 250 ms and waits 50 ms of real time for background
            // work, so 40 quiet rounds are 10 s of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            // getNextStartedActivity consumes the intent, so each start is followed once; no
            // intent, or one without a component, counts as quiet.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Passing the intent gives the new screen its extras; from here on only the new
                // activity is watched.
                current = Robolectric.buildActivity(screen, next).setup().visible().get();
                System.out.println("App run: opened " + screen.getSimpleName());
                quietRounds = 0;
            } else {
                quietRounds++;
            }
        }
        File out = new File("target/app-run");
        out.mkdirs();
        View root = current.getWindow().getDecorView();
        // Uses the decor view's laid-out size; at xhdpi one dp is 2 pixels, so the 360dp width
        // gives 720.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(out, "screen.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("App run: settled on " + current.getClass().getSimpleName() + ", showing:\n" + texts
                + "App run: saved " + new File(out, "screen.png").getAbsolutePath());
    }

    /**
     * Depth-first walk that skips any view not shown, with its subtree, and appends each non-empty
     * TextView text, buttons and edit fields included, on its own line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
