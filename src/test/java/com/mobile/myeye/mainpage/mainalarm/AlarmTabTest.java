/*
 * Robolectric tests that drive the alarm tab from end to end. A DeviceListAlarmInfoFragment is
 * hosted in a bare FragmentActivity, and each screen it starts is rebuilt from the captured Intent
 * and then exercised, so extras really pass from one screen to the next. Before every test,
 * AlarmTestData.loginWith loads DATA, so the device order, alarms, cloud records and passwords all
 * come from that JSON. Clicks post their work to the main looper, so the looper is idled before
 * anything is read. RecyclerViews are given a fixed 1080x1920 layout so that view holders exist
 * for findViewHolderForAdapterPosition.
 */
package com.mobile.myeye.mainpage.mainalarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.Mps.MpsClient;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.PushResultPictureActivity;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.eventbusbean.MessageEvent;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushInfoActivity;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPushSettingActivity;
import com.mobile.myeye.mainpage.mainalarm.view.CloudServiceChannelListActivity;
import com.mobile.myeye.mainpage.mainalarm.view.CloudWebActivity;
import com.mobile.myeye.mainpage.mainalarm.view.DeviceListAlarmInfoFragment;
import com.mobile.myeye.mainpage.mainalarm.view.SelectDateActivity;
import com.mobile.myeye.push.manager.XMPushManager;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.widget.ViewPager;
import com.ui.base.APP;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTabTest {
    /**
     * Door's serial, the one with cloud server abilities, channels, a cloud record and alarms; the
     * cloud tests enable the cloud service for it.
     */
    private static final String A = "AAAA000011112222";
    /**
     * Yard's serial, with only a name and a password. Account u lists it before A, so any order in
     * which Door comes first is set by the tab, not by the account.
     */
    private static final String B = "BBBB000011112222";
    /**
     * Written with single quotes, which loginWith turns into double quotes. Account u holds both
     * devices and account empty holds none. Door has two channels and two alarms from today: a
     * 09:15 motion alarm with a picture and a 3 second video, and an 08:15 human-detection alarm
     * with only a picture.
     */
    private static final String DATA = "{'accounts':[{'name':'u','password':'p','devices':['" + B + "','" + A + "']},"
            + "{'name':'empty','password':'p','devices':[]}],"
            + "'devices':[{'sn':'" + A + "','name':'Door','password':'x','channels':['C1','C2'],"
            + "'serverAbilities':{'xmc.service.support':true,'xmc.css.vid.enable':true,'xmc.css.vid.normal':true,"
            + "'xmc.css.vid.expirationtime.channels':'2099-01-01 00:00:00_0','xmc.css.vid.enable.channels':'1_0','xmc.css.maxchannel':2},"
            + "'cloudRecords':[{'daysAgo':0,'chn':0,'start':'08:00:00','end':'08:10:00'}],"
            + "'alarms':[{'daysAgo':0,'time':'09:15:00','chn':0,'event':'VideoMotion','pic':true,'video':true,'videoLength':3},"
            + "{'daysAgo':0,'time':'08:15:00','chn':0,'event':'appEventHumanDetectAlarm','pic':true}]},"
            + "{'sn':'" + B + "','name':'Yard','password':'x'}]}";

    /**
     * Host of the fragment under test; its shadow records the activities the fragment starts,
     * which next() pops.
     */
    private FragmentActivity mHost;
    /**
     * The fragment's device list, laid out by openTab so rows can be read by adapter position.
     */
    private RecyclerView mDevList;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from account u with both devices and never
        // sees devices left by an earlier test.
        AlarmTestData.loginWith(DATA);
    }

    /**
     * The order matters: commitNow attaches the fragment at once, so its views exist before the
     * looper is idled. Layout comes last, because view holders only exist once the list has been
     * measured and laid out.
     */
    private void openTab() {
        mHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mHost.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DeviceListAlarmInfoFragment()).commitNow();
        APP.SetCurActive(mHost);
        shadowOf(getMainLooper()).idle();
        mDevList = mHost.findViewById(R.id.rv_dev_list_alarm_info);
        AlarmTestData.layout(mDevList);
    }

    /**
     * Returns the child view id of the row at adapter position pos. If that position has no bound
     * holder (list not laid out, or pos out of range), findViewHolderForAdapterPosition returns
     * null and this throws a NullPointerException.
     */
    private View row(int pos, int id) {
        return mDevList.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /**
     * Each call removes one recorded start, so consecutive calls see successive started
     * activities, and null once none is left.
     */
    private Intent next() {
        return shadowOf(mHost).getNextStartedActivity();
    }

    @Test
    public void tabListsDevicesCloudCapableFirstAndEmptiesWithoutDevices() throws Exception {
        openTab();
        assertEquals(2, mDevList.getAdapter().getItemCount());
        assertEquals("Door", ((TextView) row(0, R.id.tv_dev_alarm_name)).getText().toString());
        assertEquals(View.VISIBLE, row(0, R.id.tv_dev_alarm_cloud).getVisibility());
        assertEquals(View.GONE, row(1, R.id.tv_dev_alarm_cloud).getVisibility());

        // Only DataCenter changes here; the event posted next is what the test relies on to make
        // the fragment read the new device list.
        AlarmTestData.login("empty");
        EventBus.getDefault().post(new MessageEvent(6));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, mDevList.getAdapter().getItemCount());
    }

    @Test
    public void pushSettingKeepsTheSwitchAndLinksTheDevice() {
        openTab();
        row(1, R.id.tv_dev_alarm_push_set).performClick();
        Intent intent = next();
        assertEquals(AlarmPushSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The captured Intent is replayed into a freshly built screen, so the screen works on
        // exactly the extras the tab put in.
        Activity setting = Robolectric.buildActivity(AlarmPushSettingActivity.class, intent).setup().get();
        Switch sw = setting.findViewById(R.id.sw_alarm_push);
        sw.performClick();
        // Drains the looper, so any work the switch posted has run before the stored values are
        // read.
        shadowOf(getMainLooper()).idle();
        assertTrue(SPUtil.getInstance(setting).getSettingParam("device_push_" + B, false));
        assertTrue(XMPushManager.getPushLinkInfo(setting, B).getIsLink());
    }

    @Test
    public void alarmInfoListsTheDayAndOpensVideoAndPicture() {
        openTab();
        row(0, R.id.tv_dev_alarm_info).performClick();
        Intent intent = next();
        assertEquals(AlarmPushInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(AlarmPushInfoActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = info.findViewById(R.id.rv_alarm_push_info);
        AlarmTestData.layout(rv);
        // Two rows, one for each of Door's alarms in DATA; neither alarm of Yard's exists.
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Motion_detection", ((TextView) first.findViewById(R.id.tv_alarm_push_type)).getText().toString());

        first.findViewById(R.id.iv_alarm_push_record).performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(DevRemotePlayActivity.class.getName(), play.getComponent().getClassName());
        // The start time ends with the alarm's own time, 09:15:00, with the date in front of it.
        assertTrue(play.getStringExtra("startTime").endsWith("09:15:00"));

        // Row 1 is the 08:15 alarm, which has a picture but no video, so the whole row is tapped
        // rather than a record button.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        Intent pic = shadowOf(info).getNextStartedActivity();
        assertEquals(PushResultPictureActivity.class.getName(), pic.getComponent().getClassName());
        // The server numbers the messages of the data file in its order: the tapped one is its second.
        assertEquals(2L, pic.getLongExtra("current", 0));
        Activity picture = Robolectric.buildActivity(PushResultPictureActivity.class, pic).setup().get();
        shadowOf(getMainLooper()).idle();
        // A non-null drawable shows that the picture was fetched and set once the looper was
        // drained.
        assertTrue(((android.widget.ImageView) picture.findViewById(R.id.iv_show_image)).getDrawable() != null);
    }

    @Test
    public void cloudServiceChecksLoginThenListsChannelsAndPlaysOne() {
        MpsClient.setCloudServiceForTest(A, true);
        openTab();
        row(0, R.id.tv_dev_alarm_cloud).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = next();
        assertEquals(CloudServiceChannelListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CloudServiceChannelListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        AlarmTestData.layout(rv);
        // Two rows, one per channel in Door's channels array.
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cloud_chn_action).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(DevRemotePlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isCloud", false));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The list waits for a result here, so the Intent must come from the for-result queue;
        // passing that same Intent to receiveResult lets Robolectric match its request code.
        Intent web = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(CloudWebActivity.class.getName(), web.getComponent().getClassName());
        shadowOf(list).receiveResult(web, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        // Laid out again so that the holder at position 1 shows the rebound state text, not the
        // text from before the result.
        AlarmTestData.layout(rv);
        assertEquals("TR_Cloud_Not_Opened", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_cloud_chn_state)).getText().toString());
    }

    @Test
    public void aWrongDevicePasswordAsksForItAndRetries() throws Exception {
        // The search text must match DATA exactly; if it did not, replace would change nothing and
        // the test would run with the plain data.
        AlarmTestData.loginWith(DATA.replace("'name':'Door','password':'x'", "'name':'Door','password':'x','savedPassword':'bad'"));
        MpsClient.setCloudServiceForTest(A, true);
        openTab();
        row(0, R.id.tv_dev_alarm_cloud).performClick();
        shadowOf(getMainLooper()).idle();
        android.app.Dialog dlg = ShadowDialog.getLatestDialog();
        ((TextView) dlg.findViewById(R.id.et_pass_err_input)).setText("x");
        dlg.findViewById(R.id.btn_pass_err_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(CloudServiceChannelListActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cloudWebLoadsTheServicePageFromTheSetHostAndReturns() {
        System.setProperty("myeye.cloud.url", "http://127.0.0.1:8089");
        Intent intent = new Intent().putExtra("devId", A).putExtra("chn", 1).putExtra("goodsType", "net.cellular");
        CloudWebActivity web = Robolectric.buildActivity(CloudWebActivity.class, intent).setup().get();
        WebView wv = web.findViewById(R.id.wv_cloud_web);
        String url = shadowOf(wv).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/cloud?devId=" + A + "&chn=1"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void selectDateOpensDevicePlaybackForDeviceRecordsAndLetsGoWhenClosed() {
        openTab();
        Intent intent = new Intent().putExtra("devId", A).putExtra("mediaType", 0);
        // Closed before the device answers its login check: the late reply must not hide the next screen's progress.
        Robolectric.buildActivity(SelectDateActivity.class, intent).create().destroy();
        // The host is made current again after the destroyed screen, so ShowProgess has a live
        // activity to show its dialog on.
        APP.SetCurActive(mHost);
        APP.ShowProgess("Waiting2");
        // Lets any late reply to the destroyed screen's login check run before the dialog is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SelectDateActivity act = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
        act.onDaySelectedChanged(Calendar.getInstance());
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(DevRemotePlayActivity.class.getName(), play.getComponent().getClassName());
        // Because the default is true, the assertion passes only if the extra is present and set
        // to false.
        assertFalse(play.getBooleanExtra("isCloud", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectDateMarksCloudDaysPagesMonthsAndOpensPlayback() {
        MpsClient.setCloudServiceForTest(A, true);
        Intent intent = new Intent().putExtra("devId", A).putExtra("fileType", "h264").putExtra("mediaType", 1);
        SelectDateActivity act = Robolectric.buildActivity(SelectDateActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        TextView month = act.findViewById(R.id.dlg_calendar_date_tv);
        String now = month.getText().toString();
        act.findViewById(R.id.dlg_calendar_right_tv).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(!now.equals(month.getText().toString()));
        act.findViewById(R.id.dlg_calendar_left_tv).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(now, month.getText().toString());

        // Lays out the whole window so the pager and its pages get real sizes before they are
        // searched and drawn.
        AlarmTestData.layout(act.getWindow().getDecorView());
        ViewPager pager = act.findViewById(R.id.dlg_calendar_viewpager);
        View page = null;
        // The shown page is the child whose left edge equals the pager's scroll offset. If no
        // child matches, page stays null and the later getWidth call throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The grid has 7 columns starting on Sunday, with one 7-cell row above the first week, so
        // the cell is 7 + (DAY_OF_WEEK of the 1st - 1) + (today - 1). For a month starting on
        // Wednesday (4), the 10th gives 6 + 4 + 9 = 19: column 5, row 2.
        int cell = 6 + first.get(Calendar.DAY_OF_WEEK) + today.get(Calendar.DAY_OF_MONTH) - 1;
        // The centre of the cell in a 7x7 grid; cell 19 gives x = 5.5 * width / 7 and y = 2.5 *
        // height / 7.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7f, y = (cell / 7 + 0.5f) * page.getHeight() / 7f;
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        // r is a fraction of one cell's smaller side. The point sampled 0.7 r left of the centre
        // falls inside the day's mark and must have the asserted colour.
        float r = Math.min(page.getWidth(), page.getHeight()) / 7f / 2.5f;
        assertEquals(0xFF90CAF9, shot.getPixel((int) (x - 0.7f * r), (int) y));
        // A down and an up at the same point 50 ms apart form a tap, which the page turns into
        // selecting today.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(DevRemotePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), play.getIntExtra("day", 0));
    }
}
