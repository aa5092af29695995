/*
 * Robolectric tests of the device tab on MainPageActivity. Each test writes its account and
 * devices with data, logs in as u1/p1 with login, builds the page with open, and then reads the
 * DeviceListFragment's ExpandableListView through the text its rows show. Screens the page starts
 * are taken from the application's started-activity queue, built from their Intent, and their
 * results are fed back with answer. Replies are posted to the main looper, so most steps are
 * followed by idle, and answers from the check-code server's thread are awaited with waitFor.
 * DataCenter.s_instance is cleared before each test and whenever a test acts out a new login.
 */
package com.mobile.myeye.mainpage.maindevlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.basic.G;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.server.AppServer;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.RetrievePasswordActivity;
import com.mobile.myeye.activity.ScanQRCodeActivity;
import com.mobile.myeye.device.adddevice.view.AddDeviceActivity;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.entity.UseFrequency;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushInfoActivity;
import com.mobile.myeye.mainpage.maindevlist.view.DeviceListFragment;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.monitor.view.MonitorActivity;
import com.mobile.myeye.push.entity.PushMsgBean;
import com.mobile.myeye.service.UpdateService;
import com.mobile.myeye.utils.CacheUtil;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.widget.DragRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import javax.imageio.ImageIO;

/** The device tab, run from the main page with the SDK stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Alpha's serial; it is also the prefix of the SPUtil keys the tests read back.
     */
    static final String A = "AAAA00000001";
    static final String B = "BBBB00000002";
    /**
     * Kept so a test can pause and resume the page.
     */
    ActivityController<MainPageActivity> mController;
    MainPageActivity mMain;
    DeviceListFragment mFragment;

    @Before
    public void resetDataCenter() {
        DataCenter.s_instance = null;
    }

    /** Account u1/p1 owning the serials of devices (JSON, quotes as '); devices the data file knows. */
    static void data(String accountSns, String devices) throws Exception {
        // accountSns is a comma list of quoted serials and devices a comma list of device objects.
        // Both may be empty, which gives an account with no devices.
        String json = "{'accounts':[{'name':'u1','password':'p1','devices':[" + accountSns + "]}],'devices':[" + devices + "]}";
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Calling data again in the middle of a test changes what later SDK calls answer without a
        // new login, which is how the refresh tests change device state.
        System.setProperty("funsdk.data", f.getPath());
    }

    /** Alpha (A, online, two channels, user admin / pw) and Bravo (B, offline). */
    static void twoDevices() throws Exception {
        // Alpha's configs give MultiChannel true, SupportIPCTalk [1,0] and safety abilities
        // Question 1 and VerifyQRCode 1; the tap test reads these back from storage. Bravo is
        // offline and has an empty password.
        data("'" + A + "','" + B + "'",
                "{'sn':'" + A + "','name':'Alpha','user':'admin','password':'pw','channels':['Door','Yard'],"
                        + "'serverAbilities':{'dev.pass.security':1},'configs':{'SystemFunction':{'EncodeFunction':{'MultiChannel':true}},"
                        + "'ChannelSystemFunction':{'SupportIPCTalk':[1,0]},'GetSafetyAbility':{'Question':1,'VerifyQRCode':1}}},"
                        + "{'sn':'" + B + "','name':'Bravo','user':'admin','password':'','online':false}");
    }

    /** Cloud login as the login screen does it, then the main page opens on the device tab. */
    void openMainPage() {
        login();
        open();
    }

    /**
     * Logs in the way the login screen does: RegUser's callback loads the device-list reply into
     * DataCenter, then the login type and the stored user name are set. The camera permission is
     * granted up front for the scan tests.
     */
    void login() {
        FunSDK.SysInitNet("", 0);
        FunSDK.SysGetDevList(FunSDK.RegUser((msg, ex) -> {
            DataCenter.Instance().UpdateData(ex.pData);
            return 0;
        }), "u1", "p1", 0);
        // Runs the queued reply before the login type is set, so DataCenter already holds the
        // devices.
        idle();
        DataCenter.Instance().getLoginAttribute().setLoginType(1);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).setSettingParam("user_username", "u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    void open() {
        // setup runs create, start and resume; the first fragment of the page is taken to be the
        // device list.
        mController = Robolectric.buildActivity(MainPageActivity.class).setup();
        mMain = mController.get();
        idle();
        mFragment = (DeviceListFragment) mMain.getSupportFragmentManager().getFragments().get(0);
    }

    static void idle() {
        // idleFor also runs work posted with a delay of up to 100 ms of looper time, not only work
        // already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until cond holds (replies from another thread), at most 5 s. */
    static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. It returns quietly if cond never holds, so the
        // caller's assertion reports the failure.
        for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    <T extends View> T find(int id) {
        return mMain.findViewById(id);
    }

    ExpandableListView list() {
        return find(R.id.MyListView);
    }

    /** The shown names of the list's groups, in order. */
    String groups() {
        // Joins the group names with commas, for example "Alpha,Bravo"; the adapter's groups are
        // SDBDeviceInfo objects.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list().getExpandableListAdapter().getGroupCount(); i++) {
            s.append(s.length() > 0 ? "," : "").append(((SDBDeviceInfo) list().getExpandableListAdapter().getGroup(i)).getDeviceName());
        }
        return s.toString();
    }

    /** The row of the list showing text (a device or channel name). */
    View row(String text) {
        // Lays the list out tall enough to hold every row.
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 8000);
        // Only rows that exist as children after the layout are searched, and the first row
        // holding the text anywhere inside it is returned.
        for (int i = 0; i < list().getChildCount(); i++) {
            View v = withText(list().getChildAt(i), text);
            if (v != null) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row showing text, as a finger does. */
    void tapRow(String text) {
        clickRow(text);
        idle();
    }

    /** Clicks the row showing text, leaving its replies queued. */
    void clickRow(String text) {
        View v = row(text);
        // Clicking with the flat position and id runs the list's group or child click handling, as
        // a real tap does.
        int pos = list().getPositionForView(v);
        list().performItemClick(v, pos, list().getItemIdAtPosition(pos));
    }

    /** The view under root whose text is text. */
    static View withText(View root, String text) {
        // Depth-first search; the match is on the exact text, after toString.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the button showing text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Throws a NullPointerException if no view in the dialog shows the text.
        withText(d.getWindow().getDecorView(), text).performClick();
        idle();
    }

    static Intent nextStarted() {
        // The application's shadow records starts from both the activity and its fragments.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the screen the fragment started for a result, as the system does. */
    void answer(Intent started, int resultCode, Intent data) {
        // receiveResult finds the request code from the started Intent, so the result reaches the
        // code that asked for it.
        shadowOf(mMain).receiveResult(started, resultCode, data);
        idle();
    }

    @Test
    public void listShowsDevicesWithStateAndPullRefreshAsksAgain() throws Exception {
        twoDevices();
        openMainPage();
        assertEquals("Alpha,Bravo", groups());
        assertEquals("Online", ((TextView) withText(row("Alpha"), "Online")).getText().toString());
        assertNotNull(withText(row("Bravo"), "Offline"));
        assertEquals(View.GONE, find(R.id.rl_dev_list_empty).getVisibility());
        // Bravo comes online; a pull asks every device's state again and online ones sort first.
        data("'" + A + "','" + B + "'", "{'sn':'" + A + "','name':'Alpha','online':false},{'sn':'" + B + "','name':'Bravo'}");
        mFragment.onRefresh();
        idle();
        assertEquals("Bravo,Alpha", groups());
        assertNotNull(withText(row("Bravo"), "Online"));
    }

    @Test
    public void aFailedStateIsAskedOnceMoreAndTheRefreshEnds() throws Exception {
        twoDevices();
        openMainPage();
        data("'" + A + "','" + B + "'", "{'sn':'" + A + "','stateError':-10005},{'sn':'" + B + "'}");
        mFragment.onRefresh();
        // The latest dialog right after onRefresh is taken to be the refresh's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        ShadowLooper looper = shadowOf(getMainLooper());
        // Running one task at a time with a cap of 50 turns an endless chain of retries into a
        // test failure instead of a hang.
        for (int i = 0; i < 50 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertFalse(progress.isShowing());
    }

    @Test
    public void repliesForARowTheSearchFilteredOutAreDropped() throws Exception {
        data("'" + A + "','" + B + "'", "{'sn':'" + A + "','name':'Alpha'},{'sn':'" + B + "','name':'Bravo',"
                + "'configs':{'SystemFunction':{'EncodeFunction':{'MultiChannel':true}},'ChannelSystemFunction':{'SupportIPCTalk':[1]}}}");
        openMainPage();
        clickRow("Bravo");
        // Bravo's SystemInfo arrives and asks for its channels and functions.
        for (int i = 0; i < 20 && DataCenter.Instance().isFirstLoginDev(mMain, B); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        find(R.id.iv_dev_list_search).performClick();
        ((EditText) find(R.id.et_dev_list_search)).setText("Alpha");
        idle();
        assertEquals("Alpha", groups());
        assertEquals(0, SPUtil.getInstance(mMain).getSettingParam(B + "MultiChannel", 0));
    }

    @Test
    public void emptyAccountShowsTheEmptyView() throws Exception {
        // Empty strings give an account and a device array that are both empty.
        data("", "");
        openMainPage();
        assertEquals(View.VISIBLE, find(R.id.rl_dev_list_empty).getVisibility());
        assertEquals(View.GONE, find(R.id.rl_device_list).getVisibility());
    }

    @Test
    public void tapExpandsTheDeviceAndStoresWhatItAsks() throws Exception {
        twoDevices();
        openMainPage();
        tapRow("Alpha");
        assertTrue(list().isGroupExpanded(0));
        assertNotNull(row("Door"));
        assertNotNull(row("Yard"));
        SPUtil sp = SPUtil.getInstance(mMain);
        assertTrue(CacheUtil.isExistDataCache(mMain, "ChannelFile"));
        assertTrue(sp.getSettingParam("is_nvr_or_dvr" + A, false));
        assertEquals(1, sp.getSettingParam(A + "weakPwd_prompt", 0));
        assertEquals(1, sp.getSettingParam(A + "MultiChannel", 0));
        assertEquals(1, DataCenter.Instance().GetDevList().get(0).SupportIPCTalk[0]);
        // Tapped again it closes; opened once more, its safety ability is asked (question 1 + QR code 1).
        tapRow("Alpha");
        assertFalse(list().isGroupExpanded(0));
        tapRow("Alpha");
        assertTrue(list().isGroupExpanded(0));
        // The value stored for Question 1 and VerifyQRCode 1 is 4.
        assertEquals(4, sp.getSettingParam(A + "QuestionORVerifyQRCode", 0));
    }

    @Test
    public void cachedChannelNamesOpenTheDeviceAtOnce() throws Exception {
        twoDevices();
        openMainPage();
        tapRow("Alpha");
        // Next login: the names come from the "ChannelFile" cache before the device answers.
        DataCenter.s_instance = null;
        openMainPage();
        View v = row("Alpha");
        int pos = list().getPositionForView(v);
        // No idle follows this click, so the expansion cannot depend on a device reply.
        list().performItemClick(v, pos, list().getItemIdAtPosition(pos));
        assertTrue(list().isGroupExpanded(0));
        assertNotNull(row("Yard"));
    }

    @Test
    public void wrongPasswordAsksForItAndTheResetLinkOpensRetrievePassword() throws Exception {
        data("'" + A + "'", "{'sn':'" + A + "','name':'Alpha','user':'admin','password':'right','savedPassword':'old',"
                + "'channels':['Door','Yard']}");
        openMainPage();
        SPUtil.getInstance(mMain).setSettingParam(A + "QuestionORVerifyQRCode", 1);
        tapRow("Alpha");
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        assertFalse(list().isGroupExpanded(0));
        withText(dlg.getWindow().getDecorView(), "resetPassword").performClick();
        Intent retrieve = nextStarted();
        assertEquals(RetrievePasswordActivity.class.getName(), retrieve.getComponent().getClassName());
        assertEquals(A, retrieve.getStringExtra("DevSN"));
        // It asks the check-code server for A's reset code and shows where it was sent.
        startServer();
        try {
            Activity r = Robolectric.buildActivity(RetrievePasswordActivity.class, retrieve).setup().get();
            TextView result = r.findViewById(R.id.tv_retrieve_result);
            waitFor(() -> result.getText().toString().startsWith("code_send_to"));
            assertEquals("code_send_to:a***@mail.example  pls_check", result.getText().toString());
        } finally {
            // Stopped in finally so no later test finds a server left running.
            AppServer.stop();
        }
        ((EditText) dlg.findViewById(R.id.et_pass_err_input)).setText("right");
        dlg.findViewById(R.id.btn_pass_err_ok).performClick();
        idle();
        assertFalse(dlg.isShowing());
        assertEquals("right", FunSDK.DevGetLocalPwd(A));
        assertTrue(list().isGroupExpanded(0));
        assertNotNull(row("Yard"));
    }

    @Test
    public void checkedChannelsStartThePreviewAndOneChannelPlaysAlone() throws Exception {
        // Builds the forty quoted channel names C0 to C39 for Many.
        StringBuilder forty = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            forty.append(i > 0 ? "," : "").append("'C").append(i).append("'");
        }
        data("'" + A + "','GGGG00000003','MMMM00000004'",
                "{'sn':'" + A + "','name':'Alpha','user':'admin','password':'','channels':['Door','Yard']},"
                        + "{'sn':'GGGG00000003','name':'Guest','user':'guest','password':''},"
                        + "{'sn':'MMMM00000004','name':'Many','user':'admin','password':'','channels':[" + forty + "]}");
        openMainPage();
        find(R.id.btn_start_preview).performClick();
        assertEquals("please_Choose_Channle_To_Play", ShadowToast.getTextOfLatestToast());
        tapRow("Alpha");
        find(R.id.btn_start_preview).performClick();
        // Two play entries, one each for Alpha's Door and Yard.
        assertEquals(2, played(nextStarted()).size());
        // One tapped channel plays alone.
        tapRow("Yard");
        ArrayList<PlayInfo> one = played(nextStarted());
        assertEquals(1, one.size());
        // Channel 1 is Yard, the second entry of Alpha's channels array.
        assertEquals(1, one.get(0).getChannel());
        assertEquals(A, one.get(0).getDevId());
        tapRow("Guest");
        find(R.id.btn_start_preview).performClick();
        assertEquals("Guest UserName_illegal", ShadowToast.getTextOfLatestToast());
        tapRow("Guest");
        tapRow("Many");
        find(R.id.btn_start_preview).performClick();
        assertEquals("Check_channel_failed", ShadowToast.getTextOfLatestToast());
        // Earlier starts were already taken by nextStarted, so null shows that the refused preview
        // started nothing.
        assertNull(nextStarted());
    }

    private static ArrayList<PlayInfo> played(Intent monitor) {
        assertEquals(MonitorActivity.class.getName(), monitor.getComponent().getClassName());
        // The monitor screen gets its PlayInfo list as devIds inside the bundle extra.
        return monitor.getBundleExtra("bundle").getParcelableArrayList("devIds");
    }

    @Test
    public void searchFiltersByNameOrSerialAndBackClearsIt() throws Exception {
        twoDevices();
        openMainPage();
        find(R.id.iv_dev_list_search).performClick();
        EditText search = find(R.id.et_dev_list_search);
        search.setText("Bra");
        assertEquals("Bravo", groups());
        search.setText("AAAA");
        assertEquals("Alpha", groups());
        find(R.id.iv_dev_list_search_back).performClick();
        assertEquals(View.GONE, find(R.id.rl_search_title).getVisibility());
        assertEquals("Alpha,Bravo", groups());
    }

    @Test
    public void sortChooserSortsBySerialOnlineUseCountAndOwnOrder() throws Exception {
        data("'ZZZZ00000009','" + A + "','" + B + "'", "{'sn':'ZZZZ00000009','name':'Zulu'},"
                + "{'sn':'" + A + "','name':'Alpha','online':false},{'sn':'" + B + "','name':'Bravo'}");
        openMainPage();
        // Alpha is offline and comes last; Zulu and Bravo have no online key, show online and come
        // first.
        assertEquals("Bravo,Zulu,Alpha", groups());
        find(R.id.tv_dev_list_title_name).performClick();
        assertEquals(View.VISIBLE, find(R.id.ll_sort_mode).getVisibility());
        find(R.id.ctv_sort_by_sn).performClick();
        assertEquals("Alpha,Bravo,Zulu", groups());
        new UseFrequency("ZZZZ00000009", 3).save();
        new UseFrequency(A, 1).save();
        find(R.id.tv_dev_list_title_name).performClick();
        find(R.id.ctv_sort_by_use_times).performClick();
        // Use counts are Zulu 3, Alpha 1 and Bravo none, so the list sorts by count from high to
        // low.
        assertEquals("Zulu,Alpha,Bravo", groups());
        // Own order: Bravo dragged to the top, confirmed, and kept for this user's next login.
        find(R.id.tv_dev_list_title_name).performClick();
        find(R.id.ctv_sort_by_user).performClick();
        DragRecyclerView drag = find(R.id.dragRecyclerView);
        assertEquals(View.VISIBLE, drag.getVisibility());
        // The drag list starts in the current order Zulu,Alpha,Bravo, so moving row 2 to row 0
        // lifts Bravo to the top.
        dragRow(drag, 2, 0);
        find(R.id.tv_sort_confirm).performClick();
        assertEquals("Bravo,Zulu,Alpha", groups());
        DataCenter.s_instance = null;
        openMainPage();
        assertEquals("Bravo,Zulu,Alpha", groups());
    }

    /** Drags row from of the drag list onto row to: a long press starts the drag, the finger moves. */
    private static void dragRow(RecyclerView rv, int from, int to) {
        // Starts the drag on the list's ItemTouchHelper directly after the down event, so no
        // long-press timing is needed. The finger then moves in 20 steps and the list is laid out
        // after each one, so swapped rows take their new places before the up.
        layout(rv);
        float x = 100;
        // Offsets of 10 and 5 px keep the points inside the source and target rows; x = 100 lies
        // inside the 480 px width.
        float y = rv.getChildAt(from).getTop() + 10;
        float toY = rv.getChildAt(to).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                ((ItemTouchHelper) rv.getItemDecorationAt(i)).startDrag(rv.getChildViewHolder(rv.getChildAt(from)));
            }
        }
        for (int i = 1; i <= 20; i++) {
            // Step i moves i/20 of the way; step 10 is halfway between y and toY.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 20, 0));
            layout(rv);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    private static void layout(View v) {
        // 480x800, enough for the few rows of the drag list in these tests.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void rowEditSavesNameUserPasswordAndRefusesBadOnes() throws Exception {
        twoDevices();
        openMainPage();
        rowMenu("Alpha", "Edit");
        assertEquals(View.VISIBLE, find(R.id.ll_device_edit).getVisibility());
        EditText name = find(R.id.et_name);
        EditText user = find(R.id.et_username);
        assertEquals("Alpha", name.getText().toString());
        assertEquals("pw", ((EditText) find(R.id.et_passwd)).getText().toString());
        name.setText(" ");
        find(R.id.btn_confirm).performClick();
        assertEquals("Please_enter_name", String.valueOf(name.getError()));
        name.setText("Front");
        user.setText("Guest");
        find(R.id.btn_confirm).performClick();
        assertEquals("UserName_illegal", String.valueOf(user.getError()));
        user.setText("boss");
        ((EditText) find(R.id.et_passwd)).setText("pw2");
        find(R.id.btn_confirm).performClick();
        idle();
        assertEquals(View.GONE, find(R.id.ll_device_edit).getVisibility());
        assertEquals("Front,Bravo", groups());
        assertNotNull(withText(row("Front"), "Front"));
        assertEquals("pw2", FunSDK.DevGetLocalPwd(A));
        // A device the account does not hold is refused: it keeps its name.
        SDBDeviceInfo stray = new SDBDeviceInfo();
        G.SetValue(stray.st_0_Devmac, "SSSS00000005");
        G.SetValue(stray.st_1_Devname, "Stray");
        DataCenter.Instance().GetDevList().add(stray);
        // Rebuilds the page so the device added to DataCenter shows as a row; DataCenter itself is
        // kept.
        open();
        rowMenu("Stray", "Edit");
        ((EditText) find(R.id.et_name)).setText("Gate");
        find(R.id.btn_confirm).performClick();
        idle();
        assertEquals("Save_Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Front,Bravo,Stray", groups());
    }

    @Test
    public void rowDeleteAsksThenRemovesTheDeviceAndItsRecords() throws Exception {
        twoDevices();
        login();
        SDBDeviceInfo stray = new SDBDeviceInfo();
        G.SetValue(stray.st_0_Devmac, "SSSS00000005");
        G.SetValue(stray.st_1_Devname, "Stray");
        DataCenter.Instance().GetDevList().add(stray);
        open();
        new UseFrequency(B, 2).save();
        SPUtil.getInstance(mMain).setSettingParam("device_push_" + B, true);
        rowMenu("Bravo", "Delete");
        clickInDialog("Yes");
        assertEquals("Alpha,Stray", groups());
        assertEquals(0, UseFrequency.findByDevSn(B).times);
        assertFalse(SPUtil.getInstance(mMain).getSettingParam("device_push_" + B, true));
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete_dev_s"));
        // A device the account does not hold cannot be deleted: the error shows and it stays.
        rowMenu("Stray", "Delete");
        clickInDialog("Yes");
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete_dev_e"));
        assertEquals("Alpha,Stray", groups());
    }

    /** Opens the row menu of the device row showing name and presses its button action. */
    private void rowMenu(String name, String action) {
        // The menu opens inside the row, so the row is looked up again after idling to find the
        // action button.
        row(name).findViewById(R.id.iv_dev_more).performClick();
        idle();
        withText(row(name), action).performClick();
        idle();
    }

    @Test
    public void addDeviceJoinsTheListAndRefusesBadSerials() throws Exception {
        twoDevices();
        openMainPage();
        find(R.id.iv_dev_list_add).performClick();
        Intent started = nextStarted();
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, started).setup().get();
        EditText sn = add.findViewById(R.id.et_add_dev_sn);
        add.findViewById(R.id.btn_add_dev_ok).performClick();
        assertEquals("TR_Input_SN", String.valueOf(sn.getError()));
        sn.setText("12-ab");
        add.findViewById(R.id.btn_add_dev_ok).performClick();
        assertEquals("TR_Invalid_SN", String.valueOf(sn.getError()));
        sn.setText("NNNN00000007");
        ((EditText) add.findViewById(R.id.et_add_dev_name)).setText("Newbie");
        add.findViewById(R.id.btn_add_dev_ok).performClick();
        idle();
        assertTrue(add.isFinishing());
        assertEquals(100, shadowOf(add).getResultCode());
        answer(started, 100, shadowOf(add).getResultIntent());
        assertEquals("Alpha,Bravo,Newbie", groups());
        assertNotNull(DataCenter.Instance().GetDBDeviceInfo("NNNN00000007"));
        assertNotNull(withText(row("Newbie"), "Offline"));
    }

    @Test
    public void scanReadsTheCameraAndEachKindOfCodeGoesItsWay() throws Exception {
        twoDevices();
        openMainPage();
        // A share link: its sv part holds the serial, user and encrypted password.
        String sv = base64("sn=NNNN00000007&user=bob&pwd=abc");
        System.setProperty("myeye.camera.frame", qrPng("http://share.example/d?sv=" + URLEncoder.encode(sv, "UTF-8")));
        find(R.id.iv_dev_list_scan).performClick();
        Intent scan = nextStarted();
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan).setup().get();
        idle();
        // Reading a code from the frame makes the scanner finish by itself, with its result ready
        // to feed back.
        assertTrue(scanner.isFinishing());
        answer(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent add = nextStarted();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("NNNN00000007", add.getStringExtra("devSn"));
        assertEquals("bob", add.getStringExtra("user"));
        assertTrue(add.getBooleanExtra("isMD5Pwd", false));
        assertEquals("abc", add.getStringExtra("devPassword"));
        answer(add, Activity.RESULT_CANCELED, null);
        // A bare serial.
        assertEquals("QQQQ00000008", scanned("QQQQ00000008").getStringExtra("devSn"));
        // A device code, fresh; the same code made 1801 s ago is refused.
        long now = System.currentTimeMillis() / 1000;
        // Comma-separated fields, base64-encoded, ending with the time the code was made in epoch
        // seconds.
        add = scanned(base64("RRRR00000009,admin,pw,0," + now));
        assertEquals("RRRR00000009", add.getStringExtra("devSn"));
        assertEquals("pw", add.getStringExtra("devPassword"));
        // Null means nothing was started; the refusal shows only as the toast.
        assertNull(scanned(base64("RRRR00000009,admin,pw,0," + (now - 1801))));
        assertEquals("TR_Invalid_QR_Code", ShadowToast.getTextOfLatestToast());
        // Other text goes to the check-code server, whose answer shows.
        startServer();
        try {
            // RESET-1's server entry has a notify phone, so a toast shows where the code went.
            // RESET-2's entry has a security code, so a dialog titled code shows it.
            assertNull(scanned("RESET-1"));
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("code_send_to"));
            assertEquals("code_send_to:138****0000  pls_check", ShadowToast.getTextOfLatestToast());
            assertNull(scanned("RESET-2"));
            waitFor(() -> "4711".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertEquals("code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            AppServer.stop();
        }
    }

    @Test
    public void scannerShowsInvalidCodeForAFrameWithoutOne() throws Exception {
        // A plain 64x64 image holds no code, so the scanner stays open and shows the invalid-code
        // toast.
        File blank = File.createTempFile("frame", ".png");
        blank.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", blank);
        System.setProperty("myeye.camera.frame", blank.getPath());
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        idle();
        assertFalse(scanner.isFinishing());
        assertEquals("TR_Invalid_QR_Code", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner answers text; returns what the fragment opened then, which the user leaves. */
    private Intent scanned(String text) {
        // Answers the scanner's Intent with core_result as its text, then cancels whatever opened,
        // so the next call starts clean.
        find(R.id.iv_dev_list_scan).performClick();
        answer(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("core_result", text));
        Intent opened = nextStarted();
        if (opened != null) {
            answer(opened, Activity.RESULT_CANCELED, null);
        }
        return opened;
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG of the QR code of text. */
    private static String qrPng(String text) throws Exception {
        // A 240x240 module matrix, painted black where a module is set and white elsewhere.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        f.deleteOnExit();
        ImageIO.write(image, "png", f);
        return f.getPath();
    }

    /** The check-code server stand-in on a free port of this machine, answering two codes and A. */
    static void startServer() throws Exception {
        // Check codes are keyed by code or by serial; A's entry serves RetrievePasswordActivity,
        // and the area codes serve the area-code address.
        File f = File.createTempFile("server", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), ("{'checkcode':{'RESET-1':{'sn':'" + A + "','notifyPhone':'138****0000'},"
                + "'RESET-2':{'sn':'" + A + "','securityCode':'4711'},'" + A + "':{'sn':'" + A + "','notifyEmail':'a***@mail.example'}},"
                + "'areaCodes':[{'code':'+86','area':'CN'},{'code':'+1','area':'US'}]}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server choose a free port; both service addresses point at the one it
        // returns.
        int port = AppServer.start(0, f.getPath());
        System.setProperty("myeye.checkcode.url", "http://127.0.0.1:" + port);
        System.setProperty("myeye.areacode.url", "http://127.0.0.1:" + port);
    }

    @Test
    public void pushForADeviceOpensItsAlarmInfo() throws Exception {
        twoDevices();
        openMainPage();
        PushMsgBean push = new PushMsgBean();
        push.setSn(A);
        EventBus.getDefault().post(push);
        Intent alarm = nextStarted();
        assertEquals(AlarmPushInfoActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(A, alarm.getStringExtra("devId"));
        // One left by the welcome screen is handled when the page comes back.
        DataCenter.Instance().setNewPushMsg(push);
        mController.pause().resume();
        // A longer idle than idle() gives, so work delayed after resume has run before the
        // asserts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(A, nextStarted().getStringExtra("devId"));
        assertNull(DataCenter.Instance().getNewPushMsg());
    }

    @Test
    public void backClosesSearchChooserEditPanelAndDragModeFirst() throws Exception {
        twoDevices();
        openMainPage();
        find(R.id.iv_dev_list_search).performClick();
        ((EditText) find(R.id.et_dev_list_search)).setText("Bra");
        mMain.onBackPressed();
        assertEquals(View.GONE, find(R.id.rl_search_title).getVisibility());
        assertEquals("Alpha,Bravo", groups());
        find(R.id.tv_dev_list_title_name).performClick();
        mMain.onBackPressed();
        assertEquals(View.GONE, find(R.id.ll_sort_mode).getVisibility());
        rowMenu("Alpha", "Edit");
        mMain.onBackPressed();
        assertEquals(View.GONE, find(R.id.ll_device_edit).getVisibility());
        find(R.id.tv_dev_list_title_name).performClick();
        find(R.id.ctv_sort_by_user).performClick();
        mMain.onBackPressed();
        assertEquals(View.GONE, find(R.id.dragRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, list().getVisibility());
        mMain.onBackPressed();
        assertEquals("Press_again_exit", ShadowToast.getTextOfLatestToast());
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void updateDialogShowsTheChangeLogAndOkStartsTheUpdate() throws Exception {
        twoDevices();
        openMainPage();
        // Empties the started-service queue, so the next service read can only come from the
        // dialog.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the push service the page started
        }
        mFragment.showUpdateDlg("v2: faster list");
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("v2: faster list", shadowOf(dlg).getMessage().toString());
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dlg.isShowing());
        assertEquals(UpdateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        mFragment.showUpdateDlg("v3");
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dlg.isShowing());
        // Null after the negative button shows that no service was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
