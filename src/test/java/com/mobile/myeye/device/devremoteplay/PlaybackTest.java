/*
 * Drives DevRemotePlayActivity and RemotePlayActivity through whole playback scenarios under
 * Robolectric. Every test first runs data(), which writes a JSON account with one device and its
 * recordings, points "funsdk.data" at the file, asks FunSDK for the account's device list and
 * loads the reply into a fresh DataCenter. Pages are then opened for a day, SN and channel 0, and
 * the paused main looper is idled so searches and callbacks run before the UI is checked. Timeline
 * checks rely on the adapter's layout: three blank cells on each side of 144 ten-minute cells, or
 * of 24 cells when zoomed out.
 */
package com.mobile.myeye.device.devremoteplay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.app.DatePickerDialog;
import android.widget.EditText;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.mobile.myeye.activity.RemotePlayActivity;
import com.mobile.myeye.fragment.PlayBackByFileFragment;
import com.mobile.utils.TimeUtils;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.widget.FixedGallery;
import com.mobile.myeye.widget.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The only device in every data set; its serial also prefixes the thumbnail files checked
     * below.
     */
    static final String SN = "PB12345678";

    /**
     * Today's recordings 08:00-08:30 and 09:00-09:10 on channel 0 of SN, and one of two days ago at
     * 12:00-12:20, in account u/p.
     */
    static void data(String devExtra, String recExtra) throws Exception {
        // Single quotes keep the literal readable and become double quotes before writing.
        // devExtra is spliced after the device password, so it must start with a comma; recExtra
        // is added to today's two records only, never to the one of two days ago.
        String json = "{'accounts':[{'name':'u','password':'p','devices':['" + SN + "']}],"
                + "'devices':[{'sn':'" + SN + "','name':'Yard','user':'admin','password':''" + devExtra + ","
                + "'records':[{'daysAgo':0,'chn':0,'start':'08:00:00','end':'08:30:00'" + recExtra + "},"
                + "{'daysAgo':0,'chn':0,'start':'09:00:00','end':'09:10:00'" + recExtra + "},"
                + "{'daysAgo':2,'chn':0,'start':'12:00:00','end':'12:20:00'}]}]}";
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("funsdk.data", f.getPath());
        // Clearing s_instance makes DataCenter.Instance() build a new object, so a second data()
        // call in a test body replaces the devices loaded by setUp.
        DataCenter.s_instance = null;
        // A one-element array lets the lambda store the reply's payload, since a captured local
        // must be effectively final.
        final byte[][] list = new byte[1][];
        int id = FunSDK.GetId(0, (msg, ex) -> {
            list[0] = ex.pData;
            return 0;
        });
        // The order matters: the network is initialised, the list is requested with the id whose
        // callback keeps the payload, and the looper is idled so that callback runs before
        // UpdateData reads list[0].
        FunSDK.SysInitNet("", 0);
        FunSDK.SysGetDevList(id, "u", "p", 0);
        idle();
        DataCenter.Instance().UpdateData(list[0]);
        DataCenter.Instance().getLoginAttribute().setLoginType(1);
    }

    static void idle() {
        // Advances the paused main looper's clock by one second, running everything posted or
        // delayed up to then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static DevRemotePlayActivity open(Calendar day, boolean cloud) {
        return openController(day, cloud).get();
    }

    /**
     * Calendar.MONTH is passed as-is, so the "month" extra is zero-based. setup() takes the
     * activity through create, start and resume, and idle() then lets the day's search reply.
     */
    static ActivityController<DevRemotePlayActivity> openController(Calendar day, boolean cloud) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevRemotePlayActivity.class)
                .putExtra("year", day.get(Calendar.YEAR)).putExtra("month", day.get(Calendar.MONTH))
                .putExtra("day", day.get(Calendar.DAY_OF_MONTH)).putExtra("devId", SN).putExtra("chn", 0)
                .putExtra("isCloud", cloud);
        ActivityController<DevRemotePlayActivity> c = Robolectric.buildActivity(DevRemotePlayActivity.class, intent).setup();
        idle();
        return c;
    }

    static String tip(DevRemotePlayActivity a) {
        // tv_tip holds the played time as HH:mm:ss, which the tests compare and parse.
        return ((TextView) a.findViewById(R.id.tv_tip)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // Called first so the application's paths are in place before pages write thumbnails,
        // captures and recordings under them.
        MyEyeApplication.getInstance().onCreatePath();
        data("", "");
    }

    @Test
    public void openingADayShowsItsRecordingsOnTimelineAndStrip() {
        DevRemotePlayActivity a = open(Calendar.getInstance(), false);
        HorizontalListView timeline = (HorizontalListView) ((FrameLayout) a.findViewById(R.id.banner_fl)).getChildAt(0);
        // 10-minute cells with 3 blank cells in front: cell 3 + 48 starts at 08:00.
        assertEquals(3 + 144 + 3, timeline.getAdapter().getCount());
        // Worked example: 08:00 is 480 minutes, or 48 ten-minute cells, plus 3 blank cells gives
        // index 51, whose item is a char array with element 0 equal to 1.
        assertEquals(1, ((char[]) timeline.getAdapter().getItem(3 + 48))[0]);
        // Cell 3 + 51 is the 08:30 cell, after the first recording ends, and its element 5 is
        // expected to be 0.
        assertEquals(0, ((char[]) timeline.getAdapter().getItem(3 + 51))[5]);
        // Playback starts at the first recording.
        assertEquals("08:00:00", tip(a));
        FixedGallery strip = a.findViewById(R.id.record_file_fg);
        // Only today's two files appear; the recording of two days ago is not in this day's strip.
        assertEquals(2, strip.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.remote_activity_ll_fragment).getVisibility());
        // One thumbnail per file is expected, named with the serial and channel 0 as prefix.
        String[] thumbs = new File(MyEyeApplication.PATH_PHOTO_TEMP).list((d, n) -> n.startsWith(SN + "_0_"));
        assertEquals(2, thumbs.length);
        // The latest dialog, shown during the search, must be closed once results arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday has no recordings, so the page toasts Video_Not_Found, closes the dialog and
        // hides the file fragment.
        a = open(yesterday, false);
        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.remote_activity_ll_fragment).getVisibility());
    }

    static int res(DevRemotePlayActivity a, int id) {
        // Reports which drawable resource the ImageView's image was created from, so icon states
        // compare as resource ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseSoundSpeedSnapshotAndRecording() {
        DevRemotePlayActivity a = open(Calendar.getInstance(), false);
        // Two clicks toggle control_play between the pause and play icons, ending on the play
        // icon.
        a.findViewById(R.id.control_play).performClick();
        assertEquals(R.drawable.playback_pause_selector, res(a, R.id.control_play));
        a.findViewById(R.id.control_play).performClick();
        assertEquals(R.drawable.playback_play_selector, res(a, R.id.control_play));
        a.findViewById(R.id.voice_switch).performClick();
        assertEquals(R.drawable.playback_voice_open_selector, res(a, R.id.voice_switch));
        a.findViewById(R.id.ib_play_speed).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.control_speed_bar).getVisibility());
        // Picking a speed closes the speed bar and puts that speed's icon on ib_play_speed.
        a.findViewById(R.id.negative_speed_8).performClick();
        assertEquals(R.drawable.speed_negative_8x_selector, res(a, R.id.ib_play_speed));
        assertEquals(View.GONE, a.findViewById(R.id.control_speed_bar).getVisibility());

        a.findViewById(R.id.capture_picture).performClick();
        // A plain idle() runs only what is due now, which is enough for the capture to show
        // share_rl.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_rl).getVisibility());
        String[] pictures = new File(MyEyeApplication.getPathPhoto(SN)).list();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].endsWith(".jpg"));

        a.findViewById(R.id.record_video).performClick();
        assertEquals(R.drawable.playback_recording_selector, res(a, R.id.record_video));
        // Stopping at once gives the too-short toast; after 4 more seconds the stop succeeds and
        // one video file exists, so the minimum length lies between those two times.
        a.findViewById(R.id.record_video).performClick();
        assertEquals("Record_Time_Too_Short", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        a.findViewById(R.id.record_video).performClick();
        assertEquals(R.drawable.playback_unrecord_selector, res(a, R.id.record_video));
        assertEquals(1, new File(MyEyeApplication.getPathVideo(SN)).list().length);
    }

    /** Drags the timeline from x1 to x2 in ms milliseconds, lifting the finger where it stops. */
    static void drag(View v, float x1, float x2, int ms) {
        // All events share downTime t; moves at i times ms/5 reach x2 at 4ms/5 and the finger
        // lifts at ms, so ms sets the speed: 3000 gives a drag, 60 gives a fling.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 10, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 5, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x2, 10, 0));
        // Lets the seek triggered by the lifted finger finish before the caller reads the tip.
        idle();
    }

    @Test
    public void streamSwitchTypeHelpZoomDragAndFileTapSeek() throws Exception {
        // Sub stream records are asked for first; there are none, so the main stream is searched.
        data(",'configs':{'SupportExtRecord':{'AbilityPram':'0x00000001'}}", ",'stream':0");
        DevRemotePlayActivity a = open(Calendar.getInstance(), false);
        // The config added to the device makes the stream type row visible, and it starts on
        // TR_HD, where today's records with stream 0 are found.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_record_stream_type).getVisibility());
        assertEquals("TR_HD", ((TextView) a.findViewById(R.id.tv_record_stream_type)).getText().toString());
        assertEquals("08:00:00", tip(a));
        // Switching to TR_SD searches again; no record has that stream, so the page toasts
        // Video_Not_Found.
        a.findViewById(R.id.record_stream_type).performClick();
        idle();
        assertEquals("TR_SD", ((TextView) a.findViewById(R.id.tv_record_stream_type)).getText().toString());
        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.iv_record_type_tip).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.btn_type_i_know).performClick();
        assertFalse(help.isShowing());

        // Switching back to TR_HD brings today's records back before the zoom and drag checks.
        a.findViewById(R.id.record_stream_type).performClick();
        idle();
        HorizontalListView timeline = (HorizontalListView) ((FrameLayout) a.findViewById(R.id.banner_fl)).getChildAt(0);
        // iv_day_before switches the timeline to 24 cells and iv_day_after back to 144 cells for
        // the same day.
        a.findViewById(R.id.iv_day_before).performClick();
        assertEquals(3 + 24 + 3, timeline.getAdapter().getCount());
        a.findViewById(R.id.iv_day_after).performClick();
        assertEquals(3 + 144 + 3, timeline.getAdapter().getCount());

        // A drag of a third of the screen at 10 minutes a sixth is 20 minutes later.
        int w = timeline.getWidth();
        // Worked example: from 2w/3 to w/3 is a third of the width, two sixths at 10 minutes each,
        // so 08:00 plus 20 minutes; 08:19 is accepted for pixel rounding.
        drag(timeline, w * 2 / 3f, w / 3f, 3000);
        assertTrue(tip(a), tip(a).startsWith("08:19") || tip(a).startsWith("08:20"));
        // A fling steps 15 seconds on from the played time.
        int played = (int) TimeUtils.getLongTimes(tip(a).substring(0, 2), tip(a).substring(3, 5), tip(a).substring(6));
        drag(timeline, w * 2 / 3f, w / 3f, 60);
        assertEquals(TimeUtils.formatTimes(played + 15), tip(a));

        FixedGallery strip = a.findViewById(R.id.record_file_fg);
        // getView builds an unattached row for position 1, which performItemClick only needs as
        // the clicked view with its position and id.
        View second = strip.getAdapter().getView(1, null, strip);
        strip.performItemClick(second, 1, 1);
        strip.performItemClick(second, 1, 1);
        idle();
        // After two clicks on the second file, playback is expected at its 09:00 start.
        assertEquals("09:00:00", tip(a));
    }

    @Test
    public void anotherDayAfterALaterFilePlayedShowsThatDaysFiles() {
        DevRemotePlayActivity a = open(Calendar.getInstance(), false);
        FixedGallery strip = a.findViewById(R.id.record_file_fg);
        View second = strip.getAdapter().getView(1, null, strip);
        strip.performItemClick(second, 1, 1);
        strip.performItemClick(second, 1, 1);
        idle();
        assertEquals("09:00:00", tip(a));

        a.findViewById(R.id.tv_date_selected).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming two days ago loads that day: cell 3 + 72, 720 minutes or 12:00, is recorded,
        // and the strip's selection starts over at 0 although the second file was playing.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        HorizontalListView timeline = (HorizontalListView) ((FrameLayout) a.findViewById(R.id.banner_fl)).getChildAt(0);
        assertEquals(1, ((char[]) timeline.getAdapter().getItem(3 + 72))[0]);
        assertEquals(1, strip.getAdapter().getCount());
        assertEquals(0, strip.getSelectedItemPosition());
        assertTrue(tip(a), tip(a).startsWith("12:00"));
    }

    @Test
    public void lateRepliesAfterFourWindowsShrinkToOneAndItsCaptureShows() throws Exception {
        // The SupportExtPlayBack config lets switch_window split the view into four windows.
        data(",'configs':{'SystemFunction':{'OtherFunction':{'SupportExtPlayBack':true}}}", "");
        DevRemotePlayActivity a = open(Calendar.getInstance(), false);
        a.findViewById(R.id.switch_window).performClick();
        idle();
        tapSecondWindow(a);
        DialogFragment list = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mDeviceListDialog");
        // The second window's capability replies come after the layout is back to one window.
        ((ViewGroup) list.getView()).getChildAt(1).performClick();
        a.findViewById(R.id.switch_window).performClick();
        idle();
        // The remaining window still plays at 08:00 and its capture still opens share_rl.
        assertEquals("08:00:00", tip(a));
        a.findViewById(R.id.capture_picture).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_rl).getVisibility());
    }

    @Test
    public void cloudPlaybackWithoutAChannelExtraPlaysTheStoredChannel() throws Exception {
        data(",'channels':['A','B'],'cloudRecords':[{'daysAgo':0,'chn':0,'start':'10:00:00','end':'10:00:30'},"
                + "{'daysAgo':0,'chn':1,'start':'11:00:00','end':'11:00:30'}]", "");
        // The device is marked as having the cloud service before the page opens, as the cloud
        // search needs.
        MpsClient.setCloudServiceForTest(SN, true);
        DataCenter.Instance().strOptDevID = SN;
        DataCenter.Instance().nOptChannel = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevRemotePlayActivity.class)
                .putExtra("devId", SN).putExtra("isCloud", true);
        // With no "chn" extra the page is expected to use nOptChannel 0, so only the channel 0
        // cloud record at 10:00 is listed.
        DevRemotePlayActivity a = Robolectric.buildActivity(DevRemotePlayActivity.class, intent).setup().get();
        idle();
        assertEquals(1, ((FixedGallery) a.findViewById(R.id.record_file_fg)).getAdapter().getCount());
    }

    /** Taps the upper right of the four windows, as a finger does. */
    static void tapSecondWindow(DevRemotePlayActivity a) {
        View windows = a.findViewById(R.id.mywndviews);
        long t = android.os.SystemClock.uptimeMillis();
        // The point sits at three quarters of the width and a quarter of the height, in the upper
        // right window of the two-by-two grid.
        float x = windows.getWidth() * 3 / 4f, y = windows.getHeight() / 4f;
        windows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point make a tap, not a drag.
        windows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static void rotate(ActivityController<DevRemotePlayActivity> c, int orientation) {
        // Copies the current configuration so only the orientation differs when
        // configurationChange delivers it to the activity.
        Configuration config = new Configuration(c.get().getResources().getConfiguration());
        config.orientation = orientation;
        c.configurationChange(config);
    }

    @Test
    public void wrongPasswordFullScreenWindowsDeviceListAndAnotherDay() throws Exception {
        // The device password differs from the saved one, so opening shows the password dialog;
        // entering "secret" lets the day's search go on to 08:00.
        data(",'password':'secret','savedPassword':'old'", "");
        ActivityController<DevRemotePlayActivity> c = openController(Calendar.getInstance(), false);
        DevRemotePlayActivity a = c.get();
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertTrue(pwd.isShowing());
        ((EditText) pwd.findViewById(R.id.et_pass_err_input)).setText("secret");
        pwd.findViewById(R.id.btn_pass_err_ok).performClick();
        idle();
        assertEquals("08:00:00", tip(a));

        // Landscape shows control_bar_full and hides the title; portrait reverses both.
        rotate(c, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.control_bar_full).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.remote_play_title).getVisibility());
        rotate(c, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.GONE, a.findViewById(R.id.control_bar_full).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.remote_play_title).getVisibility());

        // Four windows: the empty ones open the device list.
        a.findViewById(R.id.switch_window).performClick();
        idle();
        assertEquals("08:00:00", tip(a));
        tapSecondWindow(a);
        DialogFragment list = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("mDeviceListDialog");
        // Picking the device plays its channel 0 in that window, with its own day search.
        ((ViewGroup) list.getView()).getChildAt(1).performClick();
        idle();
        // The list closes after the pick, and a second tap on the now filled window no longer
        // opens it.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("mDeviceListDialog"));
        tapSecondWindow(a);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("mDeviceListDialog"));
        // The selected second window shows its own state: the play icon, the 08:00 recording on
        // the timeline and both files.
        assertEquals(R.drawable.playback_play_selector, res(a, R.id.control_play));
        HorizontalListView timeline = (HorizontalListView) ((FrameLayout) a.findViewById(R.id.banner_fl)).getChildAt(0);
        assertEquals(1, ((char[]) timeline.getAdapter().getItem(3 + 48))[0]);
        assertEquals(2, ((FixedGallery) a.findViewById(R.id.record_file_fg)).getAdapter().getCount());

        a.findViewById(R.id.tv_date_selected).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The label is year, one-based month and day joined by "-" without zero padding, hence the
        // + 1 on the zero-based Calendar.MONTH.
        assertEquals(yesterday.get(Calendar.YEAR) + "-" + (yesterday.get(Calendar.MONTH) + 1) + "-"
                + yesterday.get(Calendar.DAY_OF_MONTH), ((TextView) a.findViewById(R.id.tv_date_selected)).getText().toString());
        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenCloudFilesAreDeletedInBatchesOfFifty() throws Exception {
        StringBuilder cloud = new StringBuilder();
        for (int m = 0; m <= 50; m++) {
            // Builds 51 cloud records, 10:00:00 to 10:50:00, each 30 seconds long, one more than a
            // batch of 50, so deleting all of them takes a second batch; every entry after the
            // first is preceded by a comma.
            cloud.append(m == 0 ? "" : ",").append(String.format("{'daysAgo':0,'chn':0,'start':'10:%02d:00','end':'10:%02d:30'}", m, m));
        }
        data(",'cloudRecords':[" + cloud + "]", "");
        MpsClient.setCloudServiceForTest(SN, true);
        DevRemotePlayActivity a = open(Calendar.getInstance(), true);
        FixedGallery strip = a.findViewById(R.id.record_file_fg);
        assertEquals(51, strip.getAdapter().getCount());
        PlayBackByFileFragment files = (PlayBackByFileFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.record_by_file_fragment);
        // Selection mode, select all, then delete; the Delete_S toast and a reopened page with no
        // videos show that both batches were removed.
        files.changeMode();
        files.selectedAllFile(true);
        files.deleteFiles();
        idle();
        assertEquals("Delete_S", ShadowToast.getTextOfLatestToast());
        open(Calendar.getInstance(), true);
        assertEquals("Video_Not_Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remotePlayActivityPlaysTheCurrentDevicesDay() {
        // RemotePlayActivity is built without an Intent and takes device and channel from
        // DataCenter.
        DataCenter.Instance().strOptDevID = SN;
        DataCenter.Instance().nOptChannel = 0;
        RemotePlayActivity a = Robolectric.buildActivity(RemotePlayActivity.class).setup().get();
        idle();
        HorizontalListView timeline = (HorizontalListView) ((FrameLayout) a.findViewById(R.id.banner_fl)).getChildAt(0);
        assertEquals(1, ((char[]) timeline.getAdapter().getItem(3 + 48))[0]);
        assertEquals("08:00:00", ((TextView) a.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(2, ((FixedGallery) a.findViewById(R.id.record_file_fg)).getAdapter().getCount());
        a.findViewById(R.id.control_play).performClick();
        // This page uses its own play icon, and its hours button switches the timeline to 24
        // cells.
        assertEquals(R.drawable.btn_play_highlighted,
                shadowOf(((ImageView) a.findViewById(R.id.control_play)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.hours).performClick();
        assertEquals(3 + 24 + 3, timeline.getAdapter().getCount());
    }

    @Test
    public void bothPlaybackPagesHideTheSearchProgressWhenTheSearchFails() throws Exception {
        // With the device offline the searches fail, and both pages must still close the dialog
        // shown during the search.
        data(",'online':false", "");
        DataCenter.Instance().strOptDevID = SN;
        DataCenter.Instance().nOptChannel = 0;
        Robolectric.buildActivity(RemotePlayActivity.class).setup();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open(Calendar.getInstance(), false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
