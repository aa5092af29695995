/*
 * Each test writes a fresh SDK data file, points the funsdk.data property at it and builds the
 * login page. The file holds one cloud account owning one device, one phone-local device, and
 * names for both devices. login() types the fields, clicks one of the three login buttons, drains
 * the main looper, and returns the started intent or null. The checks read back DataCenter's login
 * type and device list, plus the saved settings.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.basic.G;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {
    /**
     * Gives each test its own folder, removed afterwards, so no data file leaks between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LoginPageActivity mLogin;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFile("funsdk.json");
        Files.write(data.toPath(), ("{\"accounts\":[{\"name\":\"ann\",\"password\":\"pw1\",\"devices\":[\"0123456789abcdef\"]}],"
                + "\"local\":[\"0123456789abcde2\"],\"devices\":[{\"sn\":\"0123456789abcdef\",\"name\":\"Door\"},"
                + "{\"sn\":\"0123456789abcde2\",\"name\":\"Room\"}]}").getBytes("UTF-8"));
        // Set before the page is built. The direct-login test rewrites this same file, and its
        // next click sees the new content.
        System.setProperty("funsdk.data", data.getPath());
        mLogin = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so no later test reads a file that TemporaryFolder has already deleted.
        System.clearProperty("funsdk.data");
    }

    private Intent login(int button, String name, String password) {
        ((EditText) mLogin.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) mLogin.findViewById(R.id.et_login_password)).setText(password);
        mLogin.findViewById(button).performClick();
        // Runs what the click posted, so any started screen or toast is in place before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mLogin).getNextStartedActivity();
    }

    @Test
    public void cloudLoginListsAccountDevicesSavesAccountAndOpensMainPage() {
        // Cloud login gives type 1, lists only the account's own device, and saves both
        // credentials.
        Intent next = login(R.id.btn_login, "ann", "pw1");
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mLogin.isFinishing());
        assertEquals(1, DataCenter.Instance().getLoginAttribute().getLoginType());
        assertEquals(1, DataCenter.Instance().GetDevList().size());
        assertEquals("Door", G.ToString(DataCenter.Instance().GetDevList().get(0).st_1_Devname));
        assertEquals("ann", SPUtil.getInstance(mLogin).getSettingParam("user_username", ""));
        assertEquals("pw1", SPUtil.getInstance(mLogin).getSettingParam("user_password", ""));
    }

    @Test
    public void localLoginListsPhoneDevices() {
        // Local login accepts empty fields; type 2 lists the file's local device.
        Intent next = login(R.id.btn_local_login, "", "");
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, DataCenter.Instance().getLoginAttribute().getLoginType());
        assertEquals("0123456789abcde2", G.ToString(DataCenter.Instance().GetDevList().get(0).st_0_Devmac));
    }

    @Test
    public void directLoginListsTheDevicesFoundOnTheWifiOrShowsThatNoneAnswered() throws Exception {
        // No device in the first file is marked searched. Direct login therefore starts nothing,
        // shows the error with its code, and keeps the page open.
        assertNull(login(R.id.btn_direct_login, "", ""));
        assertEquals("Device_not_online (-11307)", ShadowToast.getTextOfLatestToast());
        assertFalse(mLogin.isFinishing());

        // Now only the second device is marked searched, so the list holds it alone and the login
        // type is 3.
        Files.write(new File(System.getProperty("funsdk.data")).toPath(), ("{\"devices\":[{\"sn\":\"0123456789abcdef\"},"
                + "{\"sn\":\"0123456789abcde2\",\"name\":\"Room\",\"searched\":true}]}").getBytes("UTF-8"));
        Intent next = login(R.id.btn_direct_login, "", "");
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, DataCenter.Instance().getLoginAttribute().getLoginType());
        assertEquals(1, DataCenter.Instance().GetDevList().size());
        assertEquals("Room", G.ToString(DataCenter.Instance().GetDevList().get(0).st_1_Devname));
        // The device list of a direct login offers no adding.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.iv_dev_list_add).getVisibility());
    }

    @Test
    public void autoLoginSignsInToTheSavedAccountOrWaits() {
        // The same extra WelcomeActivity puts on its login intent.
        Intent fromWelcome = new Intent(RuntimeEnvironment.getApplication(), LoginPageActivity.class)
                .putExtra("is_aoto_login", true);
        LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class, fromWelcome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No account has been saved yet in this test, so auto login opens nothing.
        assertNull(shadowOf(page).getNextStartedActivity());

        // A successful cloud login saves the account, so a second page built from the same intent
        // signs in by itself.
        login(R.id.btn_login, "ann", "pw1");
        page = Robolectric.buildActivity(LoginPageActivity.class, fromWelcome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, DataCenter.Instance().getLoginAttribute().getLoginType());
    }

    @Test
    public void emptyNameOrRefusedPasswordShowsErrorAndStays() {
        // A name made of only a space counts as empty.
        assertNull(login(R.id.btn_login, " ", "pw1"));
        assertEquals("UserName_illegal", ShadowToast.getTextOfLatestToast());

        assertNull(login(R.id.btn_login, "ann", "wrong"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password_Error"));
        assertFalse(mLogin.isFinishing());
        // A refused password is not saved, so the setting reads its empty default.
        assertEquals("", SPUtil.getInstance(mLogin).getSettingParam("user_password", ""));
    }
}
