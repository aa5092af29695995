/*
 * Robolectric tests for the live-view screen MonitorActivity and for the device menu and password
 * screens it leads to, all run against FunSDK and DataCenter fed from a JSON description written
 * to a temp file. Each test first calls login, which points the funsdk.data system property at
 * that file, resets the DataCenter singleton, loads the device list and every device's channel
 * names, and sets login type 1. open then builds MonitorActivity from the Intent that actionStart
 * starts. SDK replies come through the main looper, so after each action the tests call idle
 * before they check player states, configs written into StandInData, toasts, dialogs or started
 * activities.
 */
package com.mobile.myeye.monitor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.lib.Mps.MpsClient;
import com.lib.StandInData;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.activity.SetSafetyQuestionActivity;
import com.mobile.myeye.device.account.view.DevModifyPwdActivity;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.device.menu.view.DevMenuSettingActivity;
import com.mobile.myeye.device.recorddownload.RecordDownloadActivity;
import com.mobile.myeye.dialog.NumberPickDialog;
import com.mobile.myeye.mainpage.mainalarm.view.CloudWebActivity;
import com.mobile.myeye.mainpage.mainalarm.view.SelectDateActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.widget.SwitchFishEyeView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.entity.PlayInfo;
import com.mobile.myeye.monitor.view.MonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * Account u/p owns four devices: NVR1 with a name and six channels, NVR2 with four channels
     * and mixedChannel 4, CAM1 with cloud abilities, one PTZ preset and flip/mirror config, and
     * CAM2 with mainStream false. login turns the single quotes into double quotes.
     */
    private static final String DATA = "{'accounts':[{'name':'u','password':'p','devices':['NVR1','NVR2','CAM1','CAM2']}],"
            + "'devices':[{'sn':'NVR1','name':'Nvr','password':'n1','channels':['c0','c1','c2','c3','c4','c5']},"
            + "{'sn':'NVR2','password':'n2','channels':['c0','c1','c2','c3'],'mixedChannel':4},"
            + "{'sn':'CAM1','name':'Cam','password':'c1','serverAbilities':{'xmc.service.support':true,"
            + "'xmc.css.vid.enable':true,'xmc.css.vid.normal':true},"
            + "'configs':{'PTZ.Preset':[{'Id':1,'Name':'Door'}],'Camera.Param':{'PictureFlip':'0x00000000','PictureMirror':'0x00000000'}}},"
            + "{'sn':'CAM2','password':'c2','mainStream':false}]}";

    /**
     * Controller of the most recent open. Lifecycle steps and later checks use it, and every open
     * call replaces it.
     */
    private ActivityController<MonitorActivity> mController;

    /** Writes json (single quotes for double) as the stand-in's data; the cloud login lists its devices. */
    private static void login(String json) throws Exception {
        // Each call gets a fresh temp file, so a test reads only its own JSON. deleteOnExit
        // removes the file when the JVM ends.
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("funsdk.data", f.getPath());
        // Clearing the singleton and rebuilding the app paths makes the next DataCenter.Instance()
        // start empty, so devices from an earlier login do not carry over.
        DataCenter.s_instance = null;
        MyEyeApplication.getInstance().onCreatePath();
        // A one-slot array lets the callback hand the reply bytes back, since a local captured by
        // a lambda must be effectively final.
        final byte[][] list = new byte[1][];
        int id = FunSDK.GetId(0, (msg, ex) -> {
            // Only the 5000 reply's pData is kept. It is parsed later by UpdateData, after idle
            // has delivered it.
            if (msg.what == 5000) {
                list[0] = ex.pData;
            } else if (msg.what == 5100 && msg.arg1 > 0) {
                // The device list keeps each device's channels, as its presenter does.
                DataCenter.Instance().GetDBDeviceInfo(ex.str).setChannel(DataCenter.Instance().ChannelNameConfigAll(ex.pData));
                // arg1 becomes the channel count. Replies whose arg1 is 0 or less are skipped,
                // which leaves that device without a channel object.
                DataCenter.Instance().GetDBDeviceInfo(ex.str).getChannel().nChnCount = msg.arg1;
            }
            return 0;
        });
        // The request only queues work. The 5000 reply arrives during the following idle, and
        // until then list[0] is null.
        FunSDK.SysInitNet("", 0);
        FunSDK.SysGetDevList(id, "u", "p", 0);
        idle();
        // UpdateData has to run before the loop, because the loop walks the GetDevList entries it
        // fills in.
        DataCenter.Instance().UpdateData(list[0]);
        DataCenter.Instance().getLoginAttribute().setLoginType(1);
        for (SDBDeviceInfo info : DataCenter.Instance().GetDevList()) {
            FunSDK.DevGetChnName(id, info.getSN(), "", "", 0);
        }
        // A second idle delivers the channel-name replies, so every device has its channels before
        // open is called.
        idle();
    }

    private static void idle() {
        // Advances the main looper by one second of looper time, running everything posted or
        // delayed within that second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the live view of the channels of devId from the device list. */
    private MonitorActivity open(String devId, int... chns) {
        // A plain Activity acts as the caller. actionStart starts MonitorActivity from it, and
        // Robolectric records the Intent instead of launching it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        List<PlayInfo> infos = new ArrayList<>();
        for (int chn : chns) {
            infos.add(new PlayInfo(chn, devId));
        }
        MonitorActivity.actionStart(list, infos);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Building from the recorded Intent gives MonitorActivity the extras that actionStart put
        // in. setup runs create, start and resume, and idle then lets the players open.
        mController = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
        idle();
        return mController.get();
    }

    /**
     * Gives the play state of stream 0 of each player on the current page. The array length
     * follows the current window layout, not the number of channels opened.
     */
    private static int[] states(MonitorActivity a) {
        MonitorPlayer[] players = a.getMonitorPlayerArray();
        int[] s = new int[players.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = players[i].getPlayState(0);
        }
        return s;
    }

    /**
     * A down, one midway move and an up within 40 ms along the view's middle row. From 900 to 100
     * this is a quick right-to-left swipe.
     */
    private static void fling(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void opensChannelsFollowingLifecycleAndPages() throws Exception {
        login(DATA);
        MonitorActivity a = open("NVR1", 0, 1, 2, 3, 4, 5);
        // Six channels were passed but there are only four players, so the default layout shows
        // four windows, each in state 0 once opened.
        assertArrayEquals(new int[]{0, 0, 0, 0}, states(a));
        assertEquals(R.drawable.btn_sd, resId(((ImageView) a.findViewById(R.id.stream)).getDrawable()));

        // pause puts every player in state 1 and stop puts them in 3. restart and resume, followed
        // by idle, bring them all back to 0.
        mController.pause();
        assertArrayEquals(new int[]{1, 1, 1, 1}, states(a));
        mController.stop();
        assertArrayEquals(new int[]{3, 3, 3, 3}, states(a));
        mController.restart().resume();
        idle();
        assertArrayEquals(new int[]{0, 0, 0, 0}, states(a));

        View wnds = a.findViewById(R.id.mywndviews);
        // After the swipe there are still four players and the fourth one plays channel 5, the
        // highest of the six opened, all in state 0.
        fling(wnds, 900, 100);
        idle();
        MonitorPlayer[] page = a.getMonitorPlayerArray();
        assertEquals(4, page.length);
        assertEquals(5, page[3].getCurrentPlayerChnnel());
        assertArrayEquals(new int[]{0, 0, 0, 0}, states(a));
    }

    private static JSONObject config(String sn, String name) throws Exception {
        // Reads the config named name from the device's configs in StandInData, which is where
        // settings sent by the activity are checked.
        return StandInData.device(sn).getJSONObject("configs").getJSONObject(name);
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // Down and up are sent as separate calls so that a test can check state while the touch is
        // still held.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getLeft() + 2, v.getTop() + 2, 0));
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // Gives the drawable resource id recorded by the shadow, so icons and backgrounds can be
        // compared by id.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void switchesLayoutsSelectsWindowAndSplitsOnDevice() throws Exception {
        login(DATA);
        MonitorActivity a = open("NVR1", 0, 1, 2, 3, 4, 5);
        a.findViewById(R.id.btnWndSelect1).performClick();
        idle();
        // One window gives one player. Nine windows with six channels give six players, so players
        // never outnumber the channels opened.
        assertEquals(1, a.getMonitorPlayerArray().length);
        assertTrue(a.findViewById(R.id.btnWndSelect1).isSelected());
        a.findViewById(R.id.btnWndSelect9).performClick();
        idle();
        assertEquals(6, a.getMonitorPlayerArray().length);
        a.findViewById(R.id.btnWndSelect16).performClick();
        // Choosing 16 and then 4 without idling in between leaves the last choice in effect: four
        // players and the 4 button selected.
        a.findViewById(R.id.btnWndSelect4).performClick();
        idle();
        assertEquals(4, a.getMonitorPlayerArray().length);
        assertTrue(a.findViewById(R.id.btnWndSelect4).isSelected());

        ViewGroup wnds = a.findViewById(R.id.mywndviews);
        View third = wnds.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        // A tap inside the third window (child index 2) makes it the chosen window, stored as
        // DataCenter.nOptChannel 2.
        wnds.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, third.getLeft() + 5, third.getTop() + 5, 0));
        wnds.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, third.getLeft() + 5, third.getTop() + 5, 0));
        idle();
        assertEquals(2, DataCenter.Instance().nOptChannel);

        // A device with a mixed channel plays one composed picture, split by the device.
        MonitorActivity m = open("NVR2", 0, 1, 2, 3);
        idle();
        assertEquals(1, m.getMonitorPlayerArray().length);
        // Instead of four players, NVR2 gets one player and an OPMultiChannelSplit with
        // SplitWinType 4. Choosing nine windows then sends 9.
        assertEquals(4, config("NVR2", "OPMultiChannelSplit").getInt("SplitWinType"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.relative_split).getVisibility());
        m.findViewById(R.id.btnWndSelect9).performClick();
        idle();
        assertEquals(9, config("NVR2", "OPMultiChannelSplit").getInt("SplitWinType"));

        // A mixed channel that fails to open falls back to one player per channel, replacing the old.
        StandInData.device("NVR2").put("online", false);
        ViewGroup fl = open("NVR2", 0, 1, 2, 3).findViewById(R.id.fl);
        // mController now holds the newest activity, which has four players. fl keeps exactly one
        // SwitchFishEyeView after the fallback.
        assertEquals(4, mController.get().getMonitorPlayerArray().length);
        int fish = 0;
        for (int i = 0; i < fl.getChildCount(); i++) {
            fish += fl.getChildAt(i) instanceof SwitchFishEyeView ? 1 : 0;
        }
        assertEquals(1, fish);
    }

    @Test
    public void snapshotAndRecordingWriteFiles() throws Exception {
        login(DATA);
        MonitorActivity a = open("CAM1", 0);
        // Capture and record files start with serial, channel and today's date, e.g. CAM1_0_
        // followed by yyyyMMdd. Locale.US keeps the date digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        a.findViewById(R.id.btn_capture).performClick();
        idle();
        assertEquals(1, files(MyEyeApplication.PATH_PHOTO, "CAM1_0_" + today));

        a.findViewById(R.id.btn_record).performClick();
        TextView timer = a.findViewById(R.id.txt_timer);
        // The timer ticks on its own thread, the first tick at once.
        for (int i = 0; i < 100 && timer.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // The timer text ends with an apostrophe.
        assertTrue(timer.getText().toString().endsWith("'"));
        a.findViewById(R.id.btn_record).performClick();
        // Stopping right away is refused with a toast and no file. After five seconds of looper
        // time, the next click stops the recording, writes one video and clears the timer.
        assertEquals("Record_Time_Too_Short", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.findViewById(R.id.btn_record).performClick();
        idle();
        assertEquals(1, files(MyEyeApplication.PATH_VIDEO, "CAM1_0_" + today));
        assertEquals("", timer.getText().toString());
    }

    private static int files(String dir, String prefix) {
        // Counts the files in dir whose names start with prefix. A missing dir makes listFiles
        // return null, which counts as 0.
        File[] all = new File(dir).listFiles((d, name) -> name.startsWith(prefix));
        return all == null ? 0 : all.length;
    }

    @Test
    public void soundStreamSwitchAndTalk() throws Exception {
        login(DATA);
        MonitorActivity a = open("CAM1", 0);
        MonitorPlayer p = a.getMonitorPlayerArray()[0];
        // btn_voice toggles the player's voice on and then off again.
        a.findViewById(R.id.btn_voice).performClick();
        assertTrue(p.isVoice());
        a.findViewById(R.id.btn_voice).performClick();
        assertFalse(p.isVoice());
        // The stream button moves CAM1 from the btn_sd icon to stream type 0 and the btn_hd icon,
        // and the player reopens to state 0.
        a.findViewById(R.id.stream).performClick();
        idle();
        assertEquals(0, p.getStreamType(0));
        assertEquals(0, p.getPlayState(0));
        assertEquals(R.drawable.btn_hd, resId(((ImageView) a.findViewById(R.id.stream)).getDrawable()));

        a.findViewById(R.id.intercom).performClick();
        View talk = a.findViewById(R.id.talk_back_btn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.talk_back_layout).getVisibility());
        // With RECORD_AUDIO not yet granted, the first press only requests that permission. After
        // the grant, pressing shows the selected background, releasing restores the normal one,
        // and voice stays on.
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.voice_mail_talk_selected, resId(talk.getBackground()));
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.voice_mail_talk_normal, resId(talk.getBackground()));
        assertTrue(p.isVoice());

        // A device that refuses the main stream falls back to SD.
        MonitorActivity b = open("CAM2", 0);
        b.findViewById(R.id.stream).performClick();
        idle();
        assertEquals("EE_TPS_NOT_SUP_MAIN", ShadowToast.getTextOfLatestToast());
        assertEquals(1, b.getMonitorPlayerArray()[0].getStreamType(0));
        assertEquals(0, b.getMonitorPlayerArray()[0].getPlayState(0));
    }

    @Test
    public void ptzPresetsToursFullScreenAndFlip() throws Exception {
        login(DATA);
        MonitorActivity a = open("CAM1", 0);
        a.findViewById(R.id.ptz).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ptz_layout).getVisibility());
        View up = a.findViewById(R.id.iv_ptz_top_triangle);
        // Holding the up arrow sends the DirectionUp command. Releasing it sends a command whose
        // Parameter.Stop is true.
        touch(up, MotionEvent.ACTION_DOWN);
        idle();
        assertEquals("DirectionUp", config("CAM1", "OPPTZControl").getString("Command"));
        touch(up, MotionEvent.ACTION_UP);
        idle();
        assertTrue(config("CAM1", "OPPTZControl").getJSONObject("Parameter").getBoolean("Stop"));

        // The preset dialog lists CAM1's one configured preset. Adding Gate grows PTZ.Preset.[0]
        // to two entries.
        a.findViewById(R.id.tv_set_preset).performClick();
        idle();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ListView list = dlg.findViewById(R.id.lv_preset);
        assertEquals(1, list.getCount());
        ((EditText) dlg.findViewById(R.id.et_preset_name)).setText("Gate");
        dlg.findViewById(R.id.btn_preset_add).performClick();
        idle();
        assertEquals(2, StandInData.device("CAM1").getJSONObject("configs").getJSONArray("PTZ.Preset.[0]").length());
        // The tour button keeps using the same dlg and list. Picking row 1, the added preset, and
        // saving Round writes a tour whose first preset id is 2.
        a.findViewById(R.id.tv_set_tour).performClick();
        idle();
        list.performItemClick(null, 1, 0);
        ((EditText) dlg.findViewById(R.id.et_preset_name)).setText("Round");
        dlg.findViewById(R.id.btn_preset_add).performClick();
        idle();
        JSONObject tour = StandInData.device("CAM1").getJSONObject("configs").getJSONArray("PTZ.Tour.[0]").getJSONObject(0);
        assertEquals(2, tour.getJSONArray("Presets").getInt(0));
        a.findViewById(R.id.tv_stop_tour).performClick();
        idle();
        assertEquals("StopTour", config("CAM1", "OPPTZControl").getString("Command"));

        // Full screen only requests landscape. The layout changes when a landscape configuration
        // is delivered, which is why configurationChange is called.
        a.findViewById(R.id.full_wnd_btn).performClick();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        mController.configurationChange(land);
        assertEquals(View.GONE, a.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_reversal).getVisibility());
        // In landscape, the flip control changes PictureFlip from 0x00000000 to 0x00000001.
        a.findViewById(R.id.fl_reversal).performClick();
        idle();
        assertEquals("0x00000001", config("CAM1", "Camera.Param.[0]").getString("PictureFlip"));
        // img_back leaves full screen and shows the title again.
        a.findViewById(R.id.img_back).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.title).getVisibility());
    }

    @Test
    public void cloudMenuPlaybackAndBack() throws Exception {
        login(DATA);
        MonitorActivity a = open("CAM1", 0);
        // Without cloud service, the cloud icon opens CloudWebActivity. After
        // setCloudServiceForTest and a reopen, it opens SelectDateActivity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_cloud).getVisibility());
        a.findViewById(R.id.iv_cloud).performClick();
        assertEquals(CloudWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        MpsClient.setCloudServiceForTest("CAM1", true);
        a = open("CAM1", 0);
        a.findViewById(R.id.iv_cloud).performClick();
        assertEquals(SelectDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_menu).performClick();
        assertEquals(DevMenuSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.playback).performClick();
        assertEquals(DevRemotePlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // With login type 1, back only finishes the activity. With type 3, back starts
        // MainPageActivity.
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());

        DataCenter.Instance().getLoginAttribute().setLoginType(3);
        a = open("CAM1", 0);
        a.findViewById(R.id.back_btn).performClick();
        assertEquals(MainPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whiteLightPanelReadsAndSavesTheLight() throws Exception {
        // CAM3 supports white light and double light, and starts in Auto mode with MoveTrigLight
        // level 3 and a work period from 18:00 to 6:00.
        login("{'accounts':[{'name':'u','password':'p','devices':['CAM3']}],'devices':[{'sn':'CAM3','password':'c3',"
                + "'abilities':{'OtherFunction/SupportCameraWhiteLight':1,'OtherFunction/SupportDoubleLightBoxCamera':1},"
                + "'configs':{'NetUse.DigitalLightAbility':{'WhiteLight':true},'Camera.WhiteLight':{'WorkMode':'Auto',"
                + "'MoveTrigLight':{'Level':3,'Duration':60},'WorkPeriod':{'SHour':18,'SMinute':0,'EHour':6,'EMinute':0}}}}]}");
        MonitorActivity a = open("CAM3", 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_light_show).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.light_switch).getVisibility());
        a.findViewById(R.id.iv_light).performClick();
        idle();
        View panel = a.findViewById(R.id.ll_light_content);
        // Auto mode shows up as the full-colour button being selected.
        assertTrue(panel.findViewById(R.id.btn_light_switch_full_color).isSelected());
        // Double light writes WorkMode Intelligent and reveals the intelligent settings.
        panel.findViewById(R.id.btn_light_switch_double_light).performClick();
        idle();
        assertEquals("Intelligent", config("CAM3", "Camera.WhiteLight").getString("WorkMode"));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.intelligent_model_setting).getVisibility());
        Spinner level = panel.findViewById(R.id.setting_intelligent_sensitivity);
        touch(level, MotionEvent.ACTION_DOWN);
        level.setSelection(2);
        idle();
        // Spinner position 2 is saved as Level 5, so the stored level is not the position itself.
        assertEquals(5, config("CAM3", "Camera.WhiteLight").getJSONObject("MoveTrigLight").getInt("Level"));
        // An empty number field reads as 0.
        assertEquals(0, a.getMonitorPlayerArray()[0].getExtendFunctionView().GetIntValue(new EditText(a)));

        panel.findViewById(R.id.setting_open_time_rl_white_light).performClick();
        idle();
        NumberPickDialog pick = (NumberPickDialog) a.getSupportFragmentManager().findFragmentByTag("mNumberPickDialog");
        // The picker dialog's first child holds the number pickers and its second child confirms.
        // Setting the first picker to 19 and confirming writes SHour 19 and shows 19:00.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) pick.getView()).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(19);
        ((ViewGroup) pick.getView()).getChildAt(1).performClick();
        idle();
        assertEquals(19, config("CAM3", "Camera.WhiteLight").getJSONObject("WorkPeriod").getInt("SHour"));
        assertEquals("19:00", ((TextView) panel.findViewById(R.id.open_setting_text_white_light)).getText().toString());

        // With CAM3 offline, switching to general night cannot be saved and a Save_Failed toast
        // appears.
        StandInData.device("CAM3").put("online", false);
        panel.findViewById(R.id.btn_light_switch_general_night).performClick();
        idle();
        assertEquals("Save_Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordWarningsAndWifiLoss() throws Exception {
        // CAM5 supports the weak-password warning. CAM6's savedPassword differs from its real
        // password.
        login("{'accounts':[{'name':'u','password':'p','devices':['CAM5','CAM6']}],'devices':["
                + "{'sn':'CAM5','password':'','abilities':{'OtherFunction/SupportWarnWeakPWD':1}},"
                + "{'sn':'CAM6','password':'right','savedPassword':'wrong'}]}");
        // CAM5's per-device prompt setting is 1, so the warning dialog appears on open.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).setSettingParam("CAM5weakPwd_prompt", 1);
        MonitorActivity a = open("CAM5", 0);
        AlertDialog warn = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("device_pwd_is_empty", shadowOf(warn).getMessage().toString());
        // Accepting the warning opens DevModifyPwdActivity with weakPwd true.
        warn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent modify = shadowOf(a).getNextStartedActivity();
        assertEquals(DevModifyPwdActivity.class.getName(), modify.getComponent().getClassName());
        assertTrue(modify.getBooleanExtra("weakPwd", false));

        MonitorActivity b = open("CAM6", 0);
        // With the wrong saved password, CAM6's player sits in state 13 and a password dialog
        // opens. Entering the right one and confirming reopens the player to state 0.
        assertEquals(13, b.getMonitorPlayerArray()[0].getPlayState(0));
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_pass_err_input)).setText("right");
        pwd.findViewById(R.id.btn_pass_err_ok).performClick();
        idle();
        assertEquals(0, b.getMonitorPlayerArray()[0].getPlayState(0));

        DataCenter.Instance().getLoginAttribute().setLoginType(3);
        MonitorActivity c = open("CAM5", 0);
        // A wifi DISCONNECTED connectivity broadcast under login type 3 starts LoginPageActivity
        // and finishes the screen.
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        c.sendBroadcast(lost);
        idle();
        assertEquals(LoginPageActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }

    @Test
    public void devMenuListsTheDeviceScreens() throws Exception {
        login(DATA);
        // Both screens take their device from DataCenter.strOptDevID, so it must be set before
        // they are built.
        DataCenter.Instance().strOptDevID = "CAM1";
        DevMenuSettingActivity m = Robolectric.buildActivity(DevMenuSettingActivity.class).setup().get();
        // The title shows CAM1's name from the JSON.
        assertEquals("Cam", ((TextView) m.findViewById(R.id.menu_title)).getText().toString());
        m.findViewById(R.id.menu_safety_question).performClick();
        assertEquals(SetSafetyQuestionActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        m.findViewById(R.id.menu_record_download).performClick();
        assertEquals(RecordDownloadActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devModifyPwdChangesThePassword() throws Exception {
        login(DATA);
        DataCenter.Instance().strOptDevID = "CAM1";
        DevModifyPwdActivity m = Robolectric.buildActivity(DevModifyPwdActivity.class).setup().get();
        ((EditText) m.findViewById(R.id.et_old_pwd)).setText("c1");
        ((EditText) m.findViewById(R.id.et_new_pwd)).setText("c9");
        // With the confirm field empty, save gives Password_Empty. A mismatched confirm gives
        // Password_Not_Same. Only a matching c9 changes both the device password and the local
        // password and finishes the screen.
        m.findViewById(R.id.pwd_save).performClick();
        assertEquals("Password_Empty", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.et_confirm_pwd)).setText("c8");
        m.findViewById(R.id.pwd_save).performClick();
        assertEquals("Password_Not_Same", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.et_confirm_pwd)).setText("c9");
        m.findViewById(R.id.pwd_save).performClick();
        idle();
        assertEquals("c9", StandInData.device("CAM1").getString("password"));
        assertEquals("c9", FunSDK.DevGetLocalPwd("CAM1"));
        assertTrue(m.isFinishing());
    }
}
