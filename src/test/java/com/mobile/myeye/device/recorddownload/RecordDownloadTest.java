/*
 * Exercises the record download page, its download service and the task list under Robolectric.
 * setUp writes a JSON device whose records differ by day and stream, points "funsdk.data" at it,
 * selects the device's channel 0 in DataCenter and empties the download list. The service is never
 * run on its own: deliver() replays each startService intent into a ServiceController and destroys
 * the service when a stop was recorded, so tests call deliver() after every action that starts or
 * stops downloads and then idle the looper so download callbacks run.
 */
package com.mobile.myeye.device.recorddownload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.LocalVideoActivity;
import com.mobile.myeye.entity.DownloadInfo;
import com.mobile.myeye.mainpage.mainalarm.view.DownloadTaskActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.service.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordDownloadTest {
    static final String SN = "RD12345678";
    /**
     * Created on the first delivered intent and reused, so later commands reach the same service.
     */
    private ServiceController<DownLoadService> mService;
    /**
     * Grows by one per delivered intent, as the system's start ids do.
     */
    private int mStartId;

    @Before
    public void setUp() throws Exception {
        MyEyeApplication.getInstance().onCreatePath();
        // Today: 08:00 on the main stream only, 09:00 on both; yesterday: 10:00 on the main stream.
        String json = "{'devices':[{'sn':'" + SN + "','name':'Gate','user':'admin','password':'','records':["
                + "{'daysAgo':0,'chn':0,'start':'08:00:00','end':'08:30:00','stream':0},"
                + "{'daysAgo':0,'chn':0,'start':'09:00:00','end':'09:10:00'},"
                + "{'daysAgo':1,'chn':0,'start':'10:00:00','end':'10:20:00','stream':0}]}]}";
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("funsdk.data", f.getPath());
        DataCenter.Instance().strOptDevID = SN;
        DataCenter.Instance().nOptChannel = 0;
        // The tests count the tasks in this list, so it is emptied first.
        DataCenter.Instance().getDownloadList().clear();
    }

    private static void idle(int ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecordDownloadActivity mPage;

    private ListView openList() {
        // The page is kept in mPage for the title button and started-activity checks, and 500 ms
        // lets the first search reply.
        RecordDownloadActivity a = mPage = Robolectric.buildActivity(RecordDownloadActivity.class).setup().get();
        idle(500);
        return a.findViewById(R.id.file_download_list);
    }

    /** The time spans of the list's rows (its last row is the end marker). */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            H264_DVR_FILE_DATA d = (H264_DVR_FILE_DATA) list.getAdapter().getItem(i);
            // A null item is the end marker, written as "."; "09:00:00 ." means one file and then
            // the marker.
            s.append(d == null ? "." : d.getStartTimeOfDay() + " ");
        }
        return s.toString();
    }

    /** Runs the service as the system does for every startService/stopService made so far. */
    private void deliver() {
        Intent intent;
        // Started-service intents are taken in the order recorded, and each is handed to
        // onStartCommand with a new start id.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (mService == null) {
                mService = Robolectric.buildService(DownLoadService.class).create();
            }
            mService.withIntent(intent).startCommand(0, ++mStartId);
        }
        // A single recorded stop is enough to destroy the controller's service.
        if (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            mService.destroy();
        }
    }

    private static void clickText(Dialog dialog, String text) {
        assertTrue(findText(dialog.getWindow().getDecorView(), text).performClick());
    }

    private static View findText(View v, String text) {
        // A depth-first search returning the first TextView whose text equals the given string;
        // contentEquals compares any CharSequence, styled or not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void listOfADayWithStreamToggleAndOtherDateFallingBackToMainStream() {
        ListView list = openList();
        View root = (View) list.getParent();
        // The page opens on the stream that has only the 09:00 record; the toggle shows the main
        // stream with both.
        assertEquals("09:00:00 .", rows(list));
        root.findViewById(R.id.ll_stream_type).performClick();
        idle(100);
        assertEquals("08:00:00 09:00:00 .", rows(list));
        assertEquals("TR_HD", ((TextView) root.findViewById(R.id.tv_stream_type)).getText().toString());
        root.findViewById(R.id.ll_stream_type).performClick();
        idle(100);
        assertEquals("09:00:00 .", rows(list));

        root.findViewById(R.id.ib_check_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.getDatePicker().updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The sub stream has nothing that day: the list falls back to the main stream.
        assertEquals("10:00:00 .", rows(list));
        assertEquals("TR_HD", ((TextView) root.findViewById(R.id.tv_stream_type)).getText().toString());
    }

    @Test
    public void chosenRowsDownloadToTheVideoPathAndOneIsStoppedMidway() {
        ListView list = openList();
        View root = (View) list.getParent();
        // On the main stream the rows are 08:00, 09:00 and the marker; record_all picks every row
        // and the click on row 1 unpicks 09:00, so exactly one task is created.
        root.findViewById(R.id.ll_stream_type).performClick();
        idle(100);
        root.findViewById(R.id.record_all).performClick();
        list.performItemClick(null, 1, 1);
        root.findViewById(R.id.tv_download).performClick();
        deliver();
        idle(2000);
        List<DownloadInfo> tasks = DataCenter.Instance().getDownloadList();
        assertEquals(1, tasks.size());
        String done = tasks.get(0).getFileName();
        // After 2 seconds the finished file lies under the video path and has content.
        assertTrue(done.startsWith(MyEyeApplication.getPathVideo()) && new File(done).length() > 0);
        assertEquals(3, ((H264_DVR_FILE_DATA) list.getAdapter().getItem(0)).downloadType);

        // Row 1 then becomes a second task, still running after 400 ms so it can be stopped
        // midway.
        list.performItemClick(null, 1, 1);
        root.findViewById(R.id.tv_download).performClick();
        deliver();
        idle(400);
        // The title's right button opens the task list.
        ((ViewGroup) mPage.findViewById(R.id.record_download_title)).getChildAt(3).performClick();
        Intent tasksIntent = shadowOf(mPage).getNextStartedActivity();
        assertEquals(DownloadTaskActivity.class.getName(), tasksIntent.getComponent().getClassName());
        DownloadTaskActivity page = Robolectric.buildActivity(DownloadTaskActivity.class, tasksIntent).setup().get();
        RecyclerView tasksView = (RecyclerView) ((ViewGroup) page.findViewById(R.id.layoutRoot)).getChildAt(1);
        assertEquals(2, tasksView.getAdapter().getItemCount());
        // The list's task order is not assumed; the running task is the one whose file is not the
        // finished one.
        int running = tasks.get(0).getFileName().equals(done) ? 1 : 0;
        assertEquals(2, tasks.get(running).getDownloadState());
        // Measuring and laying out the RecyclerView makes it create child views, without which
        // getChildAt returns null.
        tasksView.measure(0, 0);
        tasksView.layout(0, 0, 1080, 1920);
        tasksView.getChildAt(running).findViewById(R.id.iv_download_ctrl).performClick();
        deliver();
        idle(2000);
        assertEquals(4, tasks.get(running).getDownloadState());
        // Stopping removes the partly written file.
        assertFalse(new File(tasks.get(running).getFileName()).exists());
        assertEquals(4, ((H264_DVR_FILE_DATA) list.getAdapter().getItem(1)).downloadType);
        assertEquals("Download_Completed", ((TextView) tasksView.getChildAt(1 - running)
                .findViewById(R.id.tv_task_state)).getText().toString());
        // A finished task plays its file.
        tasksView.getChildAt(1 - running).findViewById(R.id.iv_download_ctrl).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        // The finished task's path is passed in the "filePaths" array, and LocalVideoActivity
        // hands the first one to its VideoView.
        assertEquals(done, play.getStringArrayExtra("filePaths")[0]);
        ViewGroup content = Robolectric.buildActivity(LocalVideoActivity.class, play).setup().get()
                .findViewById(android.R.id.content);
        assertEquals(done, shadowOf((VideoView) content.getChildAt(0)).getVideoPath());
    }

    @Test
    public void stopDialogClosedByBackShowsAgainOnTheNextTap() {
        ListView list = openList();
        // Row 0 on the default stream starts a download; tapping the running row again shows the
        // stop dialog.
        list.performItemClick(null, 0, 0);
        ((View) list.getParent()).findViewById(R.id.tv_download).performClick();
        deliver();
        idle(300);
        list.performItemClick(null, 0, 0);
        Dialog stop = ShadowDialog.getLatestDialog();
        // cancel() closes the dialog as the back key does; the next tap must show a new dialog,
        // not rely on the cancelled one.
        stop.cancel();
        idle(100);
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() != stop && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheAppWithADownloadRunningAsksAndStopsTheService() {
        ListView list = openList();
        ((View) list.getParent()).findViewById(R.id.record_all).performClick();
        ((View) list.getParent()).findViewById(R.id.tv_download).performClick();
        deliver();
        idle(300);
        Context app = RuntimeEnvironment.getApplication();
        // While a download runs, "Downloading" in the "test" preferences is 1; after the stop it
        // must be back to 0.
        assertEquals(1, app.getSharedPreferences("test", Context.MODE_PRIVATE).getInt("Downloading", 0));
        // The shadow ActivityManager reports DownLoadService as running, so the main page finds it
        // when it checks running services.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DownLoadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.onBackPressed();
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(findText(ask.getWindow().getDecorView(), "Download_Logout"));
        // Confirming stops the download: after deliver() the task's state changes, its partial
        // file is gone and the flag is cleared.
        clickText(ask, "OK");
        deliver();
        idle(2000);
        DownloadInfo task = DataCenter.Instance().getDownloadList().get(0);
        assertEquals(4, task.getDownloadState());
        assertFalse(new File(task.getFileName()).exists());
        assertEquals(0, app.getSharedPreferences("test", Context.MODE_PRIVATE).getInt("Downloading", 0));
    }
}
