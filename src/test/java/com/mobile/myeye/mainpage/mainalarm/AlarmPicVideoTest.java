/*
 * Exercises the alarm picture and video screen against fake account data loaded through
 * AlarmTestData.loginWith. It covers listing, paging, calendar range search, type and channel
 * filters, sharing, deleting and shutdown. setUp writes single-quoted JSON-like data: device A has
 * four alarms on two channels and two days, B has 25 same-day alarms for paging, and C exists but
 * is not in the account's device list. open builds the screen for one device, gives it window
 * focus, drains the looper and lays out the window so list rows exist. rows and row turn data
 * positions into list counts and child indexes around header, footer and scroll offsets.
 */
package com.mobile.myeye.mainpage.mainalarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.G;
import com.lib.sdk.struct.SDK_ChannelNameConfigAll;
import com.mobile.myeye.R;
import com.mobile.myeye.mainpage.localmedia.view.LocalImageShowActivity;
import com.mobile.myeye.mainpage.mainalarm.view.AlarmPicVideoShowActivity;
import com.mobile.myeye.utils.CacheUtil;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.view.MyListView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AlarmPicVideoTest {
    /**
     * A and B belong to the logged-in account; C is a device left out of the account's device
     * list.
     */
    private static final String A = "AAAA000011112222";
    private static final String B = "BBBB000011112222";
    private static final String C = "CCCC000011112222";

    /**
     * The controller is kept so tests can send a new intent and drive pause, stop and destroy.
     */
    private ActivityController<AlarmPicVideoShowActivity> mController;
    private AlarmPicVideoShowActivity mAct;
    private MyListView mList;
    /**
     * The raw data is kept so a test can log in again with an edited copy.
     */
    private String mData;

    @Before
    public void setUp() throws Exception {
        StringBuilder many = new StringBuilder();
        // Builds 25 alarms for B with ids 300 to 324 and times counting down by a minute: i 0
        // gives 10:59:00, i 24 gives 10:35:00.
        for (int i = 0; i < 25; i++) {
            many.append(i == 0 ? "" : ",").append("{'id':'").append(300 + i).append("','daysAgo':0,'time':'")
                    .append(String.format("%02d:%02d:00", 10 + i / 60, 59 - i % 60)).append("','event':'VideoMotion','pic':true}");
        }
        // A has 101 (today 09:15, channel 0, with video), 102 (today 08:15, channel 0, human
        // detect), 104 (today 07:30, channel 1) and 103 (two days ago, channel 0). Without showChn
        // the tests see only two of today's rows, 101 and 102; with showChn they see three.
        mData = "{'accounts':[{'name':'u','password':'p','devices':['" + A + "','" + B + "']}],"
                + "'devices':[{'sn':'" + A + "','name':'Door','password':'x','channels':['C1','C2'],"
                + "'alarms':[{'id':'101','daysAgo':0,'time':'09:15:00','chn':0,'event':'VideoMotion','pic':true,'video':true,'videoLength':3},"
                + "{'id':'102','daysAgo':0,'time':'08:15:00','chn':0,'event':'appEventHumanDetectAlarm','pic':true},"
                + "{'id':'104','daysAgo':0,'time':'07:30:00','chn':1,'event':'VideoMotion','pic':true},{'id':'103','daysAgo':2,'time':'07:00:00','chn':0,'event':'VideoMotion','pic':true}]},"
                + "{'sn':'" + B + "','name':'Yard','password':'x','alarms':[" + many + "]},"
                + "{'sn':'" + C + "','name':'Other','password':'x'}]}";
        AlarmTestData.loginWith(mData);
    }

    private void open(String devId, boolean showChn) {
        // Channel -1 is always passed; showChn decides whether the channel filter applies, as the
        // counts in the tests show.
        Intent intent = new Intent().putExtra("devId", devId).putExtra("showChn", showChn).putExtra("channel", -1);
        mController = Robolectric.buildActivity(AlarmPicVideoShowActivity.class, intent).setup();
        mAct = mController.get();
        // Window focus and a forced layout are needed before rows have views that row() can
        // return.
        mController.windowFocusChanged(true);
        shadowOf(getMainLooper()).idle();
        AlarmTestData.layout(mAct.getWindow().getDecorView());
        mList = mAct.findViewById(R.id.rv_alarm_pic_video);
    }

    private int rows() {
        // Counts only alarm rows: the adapter also counts the list's header and footer views.
        return mList.getAdapter().getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount();
    }

    private View row(int pos) {
        AlarmTestData.layout(mAct.getWindow().getDecorView());
        // Converts a data position into a child index: add the header count and subtract the first
        // visible position. Layout runs first so the children match the current data.
        return mList.getChildAt(pos + mList.getHeaderViewsCount() - mList.getFirstVisiblePosition());
    }

    private void touch(View v, int action, float y) {
        // Sends one single-pointer event at x 100 and the given y, then drains the looper so any
        // refresh it starts runs.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void openListsTodaysAlarmsWithThumbnailsAndClosesForOtherDevices() throws Exception {
        open(A, false);
        assertEquals(2, rows());
        View thumb = row(1).findViewById(R.id.iv_item_alarm_pic_video_pic_thumb);
        assertTrue(((ImageView) thumb).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // replaceFirst hits A's alarm array, the first in the data, adding alarm 105 at 06:00
        // today. A 400-pixel pull down then reloads the list, and once the refresh ends it shows
        // three rows.
        AlarmTestData.loginWith(mData.replaceFirst("'alarms':\\[", "'alarms':[{'id':'105','daysAgo':0,'time':'06:00:00','pic':true},"));
        touch(mList, MotionEvent.ACTION_DOWN, 100);
        touch(mList, MotionEvent.ACTION_MOVE, 500);
        touch(mList, MotionEvent.ACTION_UP, 500);
        assertFalse(mList.isRefresh());
        assertEquals(3, rows());

        // C is not in the account's device list, so the screen refuses it, shows a toast and
        // finishes.
        open(C, false);
        assertTrue(mAct.isFinishing());
        assertEquals("TR_Not_Login_Or_Dev_Not_In_List", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyDaySaysSoAndScrollingLoadsTheNextPage() {
        open(B, false);
        // The first page holds 20 of B's 25 alarms. The list gets a fixed 1080 by 400 size so the
        // 3000-pixel scroll reaches the end, and one second of looper time lets it finish and load
        // the last 5.
        assertEquals(20, rows());
        mList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 1080, 400);
        mList.smoothScrollBy(3000, 300);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, rows());

        open(A, false);
        // Choosing yesterday, a day with no alarms for A, empties the list and shows both the
        // no-message tip and a toast.
        mAct.findViewById(R.id.show_calendar_ll).performClick();
        CalendarPickerView cv = mAct.findViewById(R.id.cv_alarm_pic_video_calendar);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        cv.selectDate(day.getTime());
        mAct.findViewById(R.id.tv_alarm_pic_video_calendar_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, mAct.findViewById(R.id.iv_alarm_pic_video_no_msg_tip).getVisibility());
        assertEquals("TR_Have_No_Alarm_Pic_Or_Video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingShowsThePictureOrPlaysTheVideoWithFullScreen() {
        open(A, false);
        assertEquals(View.VISIBLE, mAct.findViewById(R.id.layout_alarm_pic_video_ctrl_bar).getVisibility());
        // The full-window button asks for landscape orientation.
        mAct.findViewById(R.id.btn_alarm_pic_video_full_wnd).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mAct.getRequestedOrientation());

        // Tapping a picture alarm shows it on the image surface; tapping the surface opens
        // LocalImageShowActivity with an intent that screen can load an image from.
        mList.performItemClick(row(1), 2, 0);
        shadowOf(getMainLooper()).idle();
        ImageView surface = mAct.findViewById(R.id.iv_alarm_pic_video_image_surface);
        assertEquals(View.VISIBLE, surface.getVisibility());
        surface.performClick();
        Intent show = shadowOf(mAct).getNextStartedActivity();
        assertEquals(LocalImageShowActivity.class.getName(), show.getComponent().getClassName());
        LocalImageShowActivity image = Robolectric.buildActivity(LocalImageShowActivity.class, show).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.iv_show_image)).getDrawable());
    }

    @Test
    public void theCalendarSearchesARangeOfUpToSevenDays() {
        open(A, false);
        mAct.findViewById(R.id.show_calendar_ll).performClick();
        CalendarPickerView cv = mAct.findViewById(R.id.cv_alarm_pic_video_calendar);
        // Selecting two days ago and then today makes a three-day range. It holds 101, 102 and
        // 103, and the label reads 3days.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        cv.selectDate(day.getTime());
        cv.selectDate(new java.util.Date());
        mAct.findViewById(R.id.tv_alarm_pic_video_calendar_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, rows());
        assertEquals("3days", ((TextView) mAct.findViewById(R.id.date_select_tv)).getText().toString());

        mAct.findViewById(R.id.show_calendar_ll).performClick();
        // Moving the start seven more days back makes a ten-day range, which is refused with a
        // toast, leaving the earlier results and label as they were.
        day.add(Calendar.DAY_OF_MONTH, -7);
        cv.selectDate(day.getTime());
        cv.selectDate(new java.util.Date());
        mAct.findViewById(R.id.tv_alarm_pic_video_calendar_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("TR_Search_Info_Max_Tip", ShadowToast.getTextOfLatestToast());
        assertEquals("3days", ((TextView) mAct.findViewById(R.id.date_select_tv)).getText().toString());
    }

    @Test
    public void theTypeAndChannelFiltersNarrowTheList() {
        // Saves two channel names for A into the ChannelFile cache and marks A as an NVR or DVR
        // before opening with showChn, so both channels' alarms appear, three for today.
        SDK_ChannelNameConfigAll names = new SDK_ChannelNameConfigAll();
        names.nChnCount = 2;
        G.SetValue(names.st_channelTitle[0], "C1");
        G.SetValue(names.st_channelTitle[1], "C2");
        HashMap<String, Object> cache = new HashMap<>();
        cache.put(A, names);
        CacheUtil.saveObjectToFile(org.robolectric.RuntimeEnvironment.getApplication(), cache, "ChannelFile");
        SPUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setSettingParam("is_nvr_or_dvr" + A, true);
        open(A, true);
        assertEquals(3, rows());
        mAct.findViewById(R.id.ll_alarm_pic_video_select_info).performClick();
        ViewGroup types = (ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Children of the type popup filter the list: child 2 leaves one row and child 1 leaves
        // two.
        types.getChildAt(2).performClick();
        assertEquals(1, rows());
        types.getChildAt(1).performClick();
        assertEquals(2, rows());

        mAct.findViewById(R.id.ll_channel_select).performClick();
        ViewGroup channels = (ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Child 2 of the channel popup leaves one row, matching 104, today's only channel-1 alarm,
        // and the label shows the channel number with its cached name.
        channels.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rows());
        assertEquals("CH-02:C2", ((TextView) mAct.findViewById(R.id.tv_channel_select)).getText().toString());
    }

    @Test
    public void deleteOneOrSeveralAndShareAPictureOrAVideo() {
        open(A, false);
        // Sharing the picture of row 1 ends in a system chooser intent.
        row(1).findViewById(R.id.tv_share_item_alarm_pic_video_pic).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mAct).getNextStartedActivity().getAction());
        // Reopened on the picture's alarm, the list reloads with no video loaded: sharing one fetches it first.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        // alarmTime matches alarm 102's time today.
        mController.newIntent(new Intent(mAct.getIntent()).putExtra("alarmTime", today + " 08:15:00"));
        shadowOf(getMainLooper()).idle();
        row(0).findViewById(R.id.tv_share_item_alarm_pic_video_video).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mAct).getNextStartedActivity().getAction());

        // Deleting one alarm needs the dialog's positive button, after which one row is left.
        row(1).findViewById(R.id.iv_pic_item_alarm_msg_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, rows());
        assertEquals("Delete_Success", ShadowToast.getTextOfLatestToast());

        ArrayList<View> edit = new ArrayList<>();
        // The title's Edit button is found by its text; select-all followed by delete clears the
        // list and shows the no-message tip.
        mAct.findViewById(R.id.xb_alarm_pic_video_title).findViewsWithText(edit, "Edit", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        shadowOf(getMainLooper()).idle();
        mAct.findViewById(R.id.tv_alarm_info_select_all).performClick();
        mAct.findViewById(R.id.tv_alarm_info_delete).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, mAct.findViewById(R.id.iv_alarm_pic_video_no_msg_tip).getVisibility());
    }

    @Test
    public void backAndTeardownLeaveNothingRunning() {
        open(A, false);
        mAct.findViewById(R.id.show_calendar_ll).performClick();
        // The first back only hides the open calendar; the second one finishes the screen.
        mAct.onBackPressed();
        assertEquals(View.GONE, mAct.findViewById(R.id.rl_alarm_pic_video_calendar).getVisibility());
        assertFalse(mAct.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView time = mAct.findViewById(R.id.tv_alarm_pic_video_progress_time);
        String shown = time.getText().toString();
        mAct.onBackPressed();
        assertTrue(mAct.isFinishing());
        mController.pause().stop().destroy();
        // After destroy, five seconds of looper time leave the progress text unchanged, showing
        // that no timer updates it any more.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, time.getText().toString());
    }
}
