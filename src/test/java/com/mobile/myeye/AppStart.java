/*
 * Runs the real screens under Robolectric in launch order. It starts the local server on the
 * check-code URL's port (8089 unless set) and opens WelcomeActivity from a launcher intent. It
 * allows every permission request, follows the started intent to login, types the account, presses
 * login and follows on to the main page. idle() runs posted work between steps, and show() writes
 * each screen's PNG into mOut.
 */
package com.mobile.myeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the app as a user starts it, from the launcher to the main page. Each
 * screen's visible text is printed and its picture written to <build dir>/start/. Not a test: its
 * name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    // The sample data's cloud account (stubs/.../FunSDK's default data file).
    static final String USER = System.getProperty("start.user", "demo");
    /**
     * Both credentials can be replaced with -Dstart.user and -Dstart.password.
     */
    static final String PASSWORD = System.getProperty("start.password", "demo123");

    private final File mOut = new File(System.getProperty("buildDir", "target"), "start");

    @Test
    public void start() throws Exception {
        mOut.mkdirs();
        // The maker's web servers (check codes, area codes) on this machine, at the settings' port.
        com.lib.server.AppServer.start(java.net.URI.create(System.getProperty("myeye.checkcode.url",
                "http://127.0.0.1:8089")).getPort(), "stubs/com/lib/server/server-data.json");
        // Uses the same action, category and new-task flag as a home screen, aimed straight at
        // WelcomeActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup() runs create, start and resume and makes the activity visible, so its views are
        // laid out before show() draws them.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        show(welcome, "1-welcome");
        // The user presses Allow on each permission the screen asks for, in the order it asks.
        ShadowActivity shadow = shadowOf(welcome);
        // answered starts as null. If no permission was ever requested, asked is null too and the
        // loop body never runs.
        ShadowActivity.PermissionsRequest asked, answered = null;
        // Stops when answering brings no new request object, or when the screen finishes.
        while ((asked = shadow.getLastRequestedPermission()) != answered && !welcome.isFinishing()) {
            answered = asked;
            System.out.println("Allow: " + String.join(", ", asked.requestedPermissions));
            // Granting first means later permission checks agree with the result delivered next.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Delivers the all-granted result to the screen directly, as the system would after
            // its dialog.
            welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            idle();
        }
        Activity login = next(welcome, "2-login");
        ((EditText) login.findViewById(R.id.et_login_username)).setText(USER);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
        System.out.println("Login as " + USER);
        // performClick runs the listener at once; idle() lets the work it posted finish.
        login.findViewById(R.id.btn_login).performClick();
        idle();
        next(login, "3-main");
    }

    /** Opens the screen that from started, as the system would, and shows it. */
    private Activity next(Activity from, String name) throws Exception {
        // getNextStartedActivity removes the intent it returns, so null means the screen started
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Building with the same intent means its extras reach the new screen.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        show(activity, name);
        return activity;
    }

    private static void idle() {
        // Moves the main looper's clock two seconds ahead, running every task due by then, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        System.out.print(text);
        // createBitmap rejects zero sizes, so a decor that was never measured still gives a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(mOut, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getAbsolutePath());
    }

    private static void collect(View v, StringBuilder text) {
        // A hidden view is skipped together with everything inside it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty EditText is listed by its hint, so blank input fields still show what they
            // ask for; other TextViews are listed by their text.
            CharSequence s = tv.getText().length() > 0 || !(v instanceof EditText) ? tv.getText() : tv.getHint();
            if (s != null && s.length() > 0) {
                text.append("   ").append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
