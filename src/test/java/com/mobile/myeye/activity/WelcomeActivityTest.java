/*
 * Covers the launch screen's paths: storage and phone permissions asked in that order with codes 1
 * and 2, the settings dialog after a refusal, moving old folders, and where a push goes. Answers
 * are given by granting in the shadow application, then calling onRequestPermissionsResult
 * directly. The push cases grant both permissions up front so the screen goes straight to the
 * push. The EventBus case catches the post through onPush into mPosted.
 */
package com.mobile.myeye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.push.entity.PushMsgBean;
import com.mobile.myeye.service.LoggingService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * One result per request, since each request asks for a single permission.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private PushMsgBean mPosted;

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
    }

    /**
     * EventBus calls this for each PushMsgBean posted while this object is registered.
     */
    @Subscribe
    public void onPush(PushMsgBean bean) {
        mPosted = bean;
    }

    @Test
    public void asksBothPermissionsInOrderThenOpensLoginPage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        ShadowActivity shadow = shadowOf(welcome);
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        welcome.onRequestPermissionsResult(1, new String[]{STORAGE}, GRANTED);
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Granting storage also starts LoggingService and creates the media folders, before the
        // second request.
        assertEquals(LoggingService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertTrue(new File(MyEyeApplication.PATH_PHOTO).isDirectory());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        welcome.onRequestPermissionsResult(2, new String[]{PHONE}, GRANTED);
        // Once both permissions are granted, the login page opens with auto login on and the
        // welcome screen finishes.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_aoto_login", false));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void deniedStorageShowsSettingsDialog() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        // A refusal brings up the dialog whose message is the storage tip key.
        welcome.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("TR_welcome_tips_storage", shadowOf(dialog).getMessage().toString());

        // Its positive button opens this app's details in system settings and closes the welcome
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void movesOldFoldersAndKeepsPushForLoginWhenMainPageIsClosed() throws Exception {
        MyEyeApplication app = (MyEyeApplication) RuntimeEnvironment.getApplication();
        app.onCreatePath();
        // A file in the old push folder shows the folder was moved and not just recreated.
        File old = new File(MyEyeApplication.PATH_PUSH_PHOTO_OLD, "1.jpg");
        old.getParentFile().mkdirs();
        new FileWriter(old).append("jpg").close();
        // Both permissions are already granted, so the screen asks for nothing.
        shadowOf(app).grantPermissions(STORAGE, PHONE);

        // A view link that carries the push action, device serial and alarm id as query
        // parameters.
        Uri link = Uri.parse("myeye://push?action=xm.intent.action.Push&alarmSn=0123456789abcdef&alarmId=7");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();

        assertFalse(new File(MyEyeApplication.PATH_PUSH_PHOTO_OLD).exists());
        assertTrue(new File(MyEyeApplication.PATH_PUSH_PHOTO, "1.jpg").isFile());
        // With no main page open, the push is kept in DataCenter and the login page opens.
        assertEquals("0123456789abcdef", DataCenter.Instance().getNewPushMsg().getSn());
        assertEquals("7", DataCenter.Instance().getNewPushMsg().getAlarmID());
        assertEquals(LoginPageActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postsPushToOpenMainPage() {
        MyEyeApplication app = (MyEyeApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE, PHONE);
        // Cleared so the later null check proves this push was not stored.
        DataCenter.Instance().setNewPushMsg(null);
        // A live main page makes the welcome screen post the push instead of opening login.
        Robolectric.buildActivity(MainPageActivity.class).setup();
        // Registered before the welcome screen starts, so the post is not missed.
        EventBus.getDefault().register(this);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent("xm.intent.action.Push").putExtra("alarmSn", "0123456789abcdef")
                        .putExtra("alarmEvent", "VideoMotion")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // EventBus.getDefault() is process-wide, so staying registered would catch later posts.
        EventBus.getDefault().unregister(this);

        assertEquals("VideoMotion", mPosted.getAlarmEvent());
        assertNull(DataCenter.Instance().getNewPushMsg());
        // No screen is started, and the welcome screen finishes on its own.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }
}
