/*
 * Helpers shared by the alarm tests. loginWith writes the test JSON to a temp file, points the
 * funsdk.data property at it, resets DataCenter and the app's folders, and then logs in. login
 * asks FunSDK for an account's device list and loads the reply into DataCenter. layout gives a
 * view a fixed 1080x1920 size.
 */
package com.mobile.myeye.mainpage.mainalarm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lib.FunSDK;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The stand-in's data file of a test, and the cloud login that the app's login makes. */
final class AlarmTestData {
    private AlarmTestData() {
    }

    /** Writes json (single quotes for double) as the stand-in's data and logs in as u/p. */
    static void loginWith(String json) throws Exception {
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        // Any apostrophe inside a value would also become a double quote and break the JSON.
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("funsdk.data", f.getPath());
        // Dropped so the login below works on a new instance, not one left by an earlier test.
        DataCenter.s_instance = null;
        // The app's start sets its folders; a path left by an earlier test's app is out of reach.
        MyEyeApplication.getInstance().onCreatePath();
        login("u");
    }

    /** The cloud login of account name (password p): its device list goes to DataCenter. */
    static void login(String name) {
        // A one-element array lets the callback hand out the reply; if no reply arrives before the
        // idle, it stays null and UpdateData gets null.
        final byte[][] list = new byte[1][];
        int id = FunSDK.GetId(0, (msg, ex) -> {
            list[0] = ex.pData;
            return 0;
        });
        FunSDK.SysInitNet("", 0);
        FunSDK.SysGetDevList(id, name, "p", 0);
        // Runs the queued reply, so list[0] is filled before it is loaded into DataCenter.
        shadowOf(getMainLooper()).idle();
        DataCenter.Instance().UpdateData(list[0]);
        DataCenter.Instance().getLoginAttribute().setLoginType(1);
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
