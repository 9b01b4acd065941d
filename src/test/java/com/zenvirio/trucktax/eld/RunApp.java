/*
 * Runs the app from its launcher activity inside Robolectric against the test server, then saves a
 * rendering of the last screen and prints its visible texts. It is written as a JUnit test so that
 * the Robolectric runner can host the app, and native graphics mode lets drawing produce real
 * pixels. follow builds each activity the previous one started. When app.login is set and the
 * chain ends on the login screen, the run fills the fields, taps login, polls for the next
 * activity and follows the chain again.
 */
package com.zenvirio.trucktax.eld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirio.trucktax.eld.activity.InitialSplash;
import com.zenvirio.trucktax.eld.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Runs the app in Robolectric as its host (README: "Run the app"): AppController and the launcher
 * activity against the running server stand-in, following the screens it starts; with -Dapp.login
 * and -Dapp.password it logs in. Saves a PNG of the last screen (-Dapp.screenshot, default
 * target/screen.png) and prints its texts. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity screen = follow(Robolectric.buildActivity(InitialSplash.class).setup().get());
        String login = System.getProperty("app.login");
        // Logs in only when a login is given and the chain stopped on the login screen; otherwise
        // the screen it stopped on is captured as is.
        if (login != null && screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.login_id)).setText(login);
            ((EditText) screen.findViewById(R.id.login_password)).setText(System.getProperty("app.password", ""));
            View button = screen.findViewById(R.id.login_login);
            long now = SystemClock.uptimeMillis();
            // A down and an up event at the same point and time reach the button as a real touch
            // would, then count as a click.
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            // Wall-clock limit of 20 s; each round idles the main looper and sleeps 50 ms so other
            // threads can work. If nothing has started by then, follow returns the login screen
            // unchanged.
            long end = System.currentTimeMillis() + 20_000;
            while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            screen = follow(screen);
        }
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        // Measures and lays out the decor view by hand at 480 by 800, matching the bitmap below,
        // since no real window does it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("app.screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + " (screenshot " + file + ")");
        printTexts(root);
    }

    /** Opens, in turn, each activity that the shown one starts. */
    private static Activity follow(Activity screen) {
        Intent next;
        // Repeats until an activity starts nothing more; each one is set up with the intent that
        // started it, for example from the splash screen to the login screen.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            try {
                // A started class that cannot be loaded ends the run with IllegalStateException.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return screen;
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
