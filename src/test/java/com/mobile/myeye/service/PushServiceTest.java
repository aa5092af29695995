/*
 * Runs the push service from a cloud login through to linking, unlinking and alarm notifications,
 * with accounts and devices described in a temporary JSON file. Each test writes that file with
 * data(), switches device pushes with push(), then calls loginAndStart(), which logs in, fills
 * DataCenter and lets MainPageActivity start PushService. Results are read from the `_linked` flag
 * that StandInData keeps per device, from PushService's static openedVector and closedVector, from
 * the push-link rows, from the notification manager and from PushService's log lines. Work
 * finishing off the main thread is awaited with waitFor(), which polls and idles the main looper.
 */
package com.mobile.myeye.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.StandInData;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.R;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushInfoActivity;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushSettingActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.push.entity.AlarmPushLinkInfo;
import com.mobile.myeye.push.manager.XMPushManager;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.utils.XUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Alarm push: PushService started by the device list after a cloud login. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * Two 16-character serials shared by the tests; "cam-lan" is used below as a device id without
     * this form.
     */
    static final String A = "AAAA000000000001";
    static final String B = "BBBB000000000002";
    final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the static DataCenter instance so the login and device list of an earlier test
        // are not reused.
        DataCenter.s_instance = null;
        // Grants these permissions in the shadow application so code that checks for them goes
        // ahead.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Account u1/p1 owning accountSns; devices as the data file describes them (quotes as '). */
    static void data(String accountSns, String devices) throws Exception {
        String json = "{'accounts':[{'name':'u1','password':'p1','devices':[" + accountSns + "]}],'devices':[" + devices + "]}";
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The path is passed through the funsdk.data property, which each data() call overwrites;
        // the temp files are only removed when the JVM exits.
        System.setProperty("funsdk.data", f.getPath());
    }

    /** Cloud login through the stand-in, then the main page's device list starts the push service. */
    ServiceController<PushService> loginAndStart() {
        // Stores the same credentials as the account written by data(), under the keys the app
        // reads its login from.
        SPUtil sp = SPUtil.getInstance(mApp);
        sp.setSettingParam("user_username", "u1");
        sp.setSettingParam("user_password", "p1");
        FunSDK.SysInitNet("", 0);
        // The registered callback copies each reply's pData into DataCenter, so the device list is
        // only filled once that reply has been delivered.
        FunSDK.SysGetDevList(FunSDK.RegUser((msg, ex) -> {
            DataCenter.Instance().UpdateData(ex.pData);
            return 0;
        }), "u1", "p1", 0);
        // Runs the pending main-looper work, including the reply, before the login type is set and
        // the main page is built.
        idle();
        DataCenter.Instance().getLoginAttribute().setLoginType(1);
        Robolectric.buildActivity(MainPageActivity.class).setup();
        idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task that falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until cond holds (the repeating task runs on another thread), at most 5 s. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus an idle, about 5 s of real time; the assertion
        // afterwards turns a timeout into a test failure.
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(cond.getAsBoolean());
    }

    static boolean linked(String sn) {
        return StandInData.device(sn).optBoolean("_linked");
    }

    static String dev(String sn, String name, String alarms) {
        // An empty alarms string gives an empty alarms array.
        return "{'sn':'" + sn + "','name':'" + name + "','alarms':[" + alarms + "]}";
    }

    void push(String sn, boolean on) {
        // Sets the device's push switch; the tests call this before loginAndStart so the start
        // sees it.
        new PushDeviceInfo(sn, null).setPush(mApp, on);
    }

    @Test
    public void startRegistersTokenLinksSwitchedOnDevicesAndUnlinksOneSwitchedOff() throws Exception {
        // A and B are both in the account, but only A is switched on.
        data("'" + A + "','" + B + "'", dev(A, "Alpha", "") + "," + dev(B, "Bravo", ""));
        push(A, true);
        ServiceController<PushService> service = loginAndStart();
        waitFor(() -> PushService.openedVector.size() > 0);
        // The XM token is joined to Google's, and the whole is registered as a Google push.
        String token = G.ToString(DataCenter.Instance().getSmcInitInfo().st_2_token);
        // The token is passed as the assertion message so a failure shows its value.
        assertTrue(token, token.endsWith("&&" + XUtils.getPushToken(mApp)));
        assertEquals(PushService.PUSH_TYPE_GOOGLE, DataCenter.Instance().getPushType());
        assertTrue(linked(A));
        assertFalse(linked(B));
        assertTrue(PushService.closedVector.contains(new PushDeviceInfo(B, null)));
        // A is switched off: the service is told, unlinks it, and the next start leaves it alone.
        push(A, false);
        push(B, true);
        // The request is redelivered should the system kill the service before it is done.
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(
                new Intent(mApp, PushService.class).putExtra("pushFlag", false).putExtra("sn", A), 0, 2));
        idle();
        assertFalse(linked(A));
        assertTrue(PushService.closedVector.contains(new PushDeviceInfo(A, null)));
        assertFalse(PushService.openedVector.contains(new PushDeviceInfo(A, null)));
        // Destroying the service and starting it again shows that each start reads the saved
        // switches: B is now linked, and A, switched off, is not.
        service.destroy();
        idle();
        loginAndStart();
        waitFor(() -> linked(B));
        assertFalse(linked(A));
    }

    @Test
    public void alarmOfLinkedDeviceBecomesANotificationThatOpensItsAlarms() throws Exception {
        String lan = "cam-lan";
        data("'" + A + "','" + B + "','" + lan + "'",
                dev(A, "Alpha", "{'chn':1,'event':'VideoMotion','push':true}") + ","
                        + dev(B, "Bravo", "{'event':'ConsSensorAlarm','extInfo':'1,Door,2','push':true}") + ","
                        + dev(lan, "Porch", "{'chn':2,'eventCode':4,'lan':true}"));
        // B and the LAN device are on before the start; A is switched on only through its setting
        // page.
        push(B, true);
        push(lan, true);
        loginAndStart();
        // A is switched on in its push setting page, which makes the link.
        ActivityController<AlarmPushSettingActivity> setting = Robolectric.buildActivity(AlarmPushSettingActivity.class,
                new Intent(mApp, AlarmPushSettingActivity.class).putExtra("devId", A)).setup();
        ((Switch) setting.get().findViewById(R.id.sw_alarm_push)).performClick();
        // The setting page is torn down before the test waits, so the link made by its switch must
        // persist after the page is gone.
        setting.pause().stop().destroy();
        // Three notifications are expected, with ids 0, 1 and 2 for A, B and the LAN device, in
        // the order the assertions read them.
        waitFor(() -> shadowOf(notifications()).size() == 3);
        assertEquals("Motion_detection", title(0));
        assertEquals("Alpha(Serial_Number2" + A + " Channel22)", text(0));
        assertEquals("From_WireleseDoorAlarm_Wireless", title(1));
        assertEquals("Push_Motion", title(2));
        assertEquals("Porch(Serial_Number2" + lan + " Channel22)", text(2));
        assertTrue(XMPushManager.isHaveNewPushMsg(mApp, A));
        // The defaults field of A's notification must equal DEFAULT_SOUND alone.
        assertEquals(Notification.DEFAULT_SOUND, shadowOf(notifications()).getNotification(0).defaults);
        // A tap opens the device's alarm messages.
        shadowOf(notifications()).getNotification(0).contentIntent.send();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AlarmPushInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(A, opened.getStringExtra("devId"));
    }

    @Test
    public void alarmOfDeviceThatLeftTheAccountUnlinksItInstead() throws Exception {
        // Only B has an alarm, and both devices are switched on.
        data("'" + A + "','" + B + "'", dev(A, "Alpha", "") + "," + dev(B, "Bravo", "{'push':true}"));
        push(A, true);
        push(B, true);
        // The link B's earlier session left in the push database, with that session's token.
        XMPushManager.savePushLinkInfo(mApp, new AlarmPushLinkInfo(B, "old", true, 2, 0, true));
        loginAndStart();
        waitFor(() -> PushService.openedVector.size() == 2);
        // B leaves the account before its alarm arrives.
        DataCenter.Instance().GetDevList().remove(DataCenter.Instance().GetDBDeviceInfo(B));
        waitFor(() -> !linked(B));
        assertTrue(linked(A));
        assertEquals(0, shadowOf(notifications()).size());
        assertNull(XMPushManager.getPushLinkInfo(mApp, B));
    }

    @Test
    public void stopUnlinksAllDevicesInBatchesOf200() throws Exception {
        StringBuilder sns = new StringBuilder();
        StringBuilder devs = new StringBuilder();
        // Serials are CCCC plus a zero-padded 12-digit index, so i = 7 gives CCCC000000000007, and
        // none of them is switched on.
        for (int i = 0; i < 250; i++) {
            String sn = String.format("CCCC%012d", i);
            sns.append(i > 0 ? "," : "").append('\'').append(sn).append('\'');
            devs.append(i > 0 ? "," : "").append(dev(sn, "Cam" + i, ""));
        }
        data(sns.toString(), devs.toString());
        ServiceController<PushService> service = loginAndStart();
        idle();
        // Clears the log so only the lines written while the service stops are counted.
        ShadowLog.clear();
        service.destroy();
        idle();
        // The service hears one reply per batch and token (Google's and XM's): 200 + 50 serials each.
        List<Integer> batches = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushService")) {
            if (item.msg.contains("msg.what--->6020;")) {
                // A line holding n serials splits into n + 1 parts on "CCCC", so n is the piece
                // count minus one.
                batches.add(item.msg.split("CCCC").length - 1);
            }
        }
        // 250 serials in batches of at most 200 give 200 then 50 for each of the two tokens, and
        // both 200-serial batches come before either 50-serial batch.
        assertEquals(java.util.Arrays.asList(200, 200, 50, 50), batches);
    }

    @Test
    public void deleteBroadcastAndThirdPartyPushReachTheService() throws Exception {
        data("'" + A + "','" + B + "'", dev(A, "Alpha", "") + "," + dev(B, "Bravo", ""));
        push(A, true);
        push(B, true);
        // A build with XG push, on a phone without Google's push service.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName())
                .applicationInfo.metaData.putBoolean("SUPPORT_XG_PUSH", true);
        SPUtil.getInstance(mApp).setSettingParam("is_support_google_push", false);
        loginAndStart();
        // Both bind runs of the start (after the XM registration and at the end) have linked B.
        waitFor(() -> ShadowLog.getLogsForTag("PushService").stream()
                .filter(i -> i.msg.contains("msg.what--->6000;") && i.msg.contains(B)).count() >= 2);
        // The device list deleted B.
        mApp.sendBroadcast(new Intent("com.mobile.myeye.update_device").putExtra("device_sn", B).putExtra("device_update_flag", 1));
        idle();
        assertFalse(linked(B));
        assertTrue(linked(A));
        // The XG client hands over its token, then an alarm.
        mApp.sendBroadcast(new Intent(PushService.ACTION_TOKEN).putExtra("token", "xg1").putExtra("pushType", "xg"));
        idle();
        assertEquals("xg1&&" + XUtils.getPushToken(mApp), G.ToString(DataCenter.Instance().getSmcInitInfo().st_2_token));
        assertEquals(PushService.PUSH_TYPE_XG, DataCenter.Instance().getPushType());
        // An alarm delivered as broadcast JSON content leads to notification 0 with the same title
        // as a motion alarm.
        mApp.sendBroadcast(new Intent(PushService.ACTION_PUSH_MSG)
                .putExtra("content", "{\"SerialNumber\":\"" + A + "\",\"AlarmInfo\":{\"Event\":\"VideoMotion\",\"Channel\":0}}"));
        idle();
        assertEquals("Motion_detection", title(0));
    }

    @Test
    public void unlinkAllWaitsForEveryReplyAndARetryWithoutContextUpdatesTheRow() throws Exception {
        String lan = "cam-lan";
        data("'" + A + "','" + lan + "'", dev(A, "Alpha", "") + "," + dev(lan, "Porch", ""));
        loginAndStart();
        // lan (no serial) is unlinked alone, A in one batch per token (Google's and XM's): three replies.
        List<Integer> replies = new ArrayList<>();
        List<Integer> fired = new ArrayList<>();
        // The callback records each reply's what; the completion records how many replies the
        // callback had seen when it ran.
        new XMPushManager(mApp, (msg, ex) -> {
            replies.add(msg.what);
            return 0;
        }).unLinkAllAlarm(mApp, () -> fired.add(replies.size()));
        idle();
        // The expected order is one 6001 reply followed by two 6020 replies, three in all.
        assertEquals(java.util.Arrays.asList(6001, 6020, 6020), replies);
        // The completion ran once, after two replies had been recorded and before the third
        // reached this callback.
        assertEquals(java.util.Arrays.asList(2), fired);
        // A manager made without a context retries B's failed unlink: the row is written anew, unflagged.
        XMPushManager.savePushLinkInfo(mApp, new AlarmPushLinkInfo(B, "old", true, 2, 0, true));
        XMPushManager.updateUnlinkFailed(mApp, B);
        new XMPushManager((msg, ex) -> 0).unLinkAllAlarmAbnormal(mApp, null);
        idle();
        assertFalse(XMPushManager.getPushLinkInfo(mApp, B).getIsUnLinkFailed());
    }

    NotificationManager notifications() {
        return (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    String title(int id) {
        // String.valueOf turns a missing title into the string "null", so the equality check fails
        // instead of throwing.
        return String.valueOf(shadowOf(notifications()).getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    String text(int id) {
        return String.valueOf(shadowOf(notifications()).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
