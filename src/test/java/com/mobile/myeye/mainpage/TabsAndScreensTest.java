/*
 * Drives the main page's local-media and personal-center tabs, the about and privacy screens, and
 * the safety-question screen under Robolectric, asserting on views, started intents, result codes
 * and toasts. The tab helper clicks a bottom-menu button and drains the main looper before
 * returning the shared content frame, so a tab's views must be read after switching to it. The
 * safety-question tests describe the device in a temporary JSON file named by the funsdk.data
 * system property. tearDown clears that property after each test so it does not leak into others.
 */
package com.mobile.myeye.mainpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.myeye.DataCenter;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.LocalVideoActivity;
import com.mobile.myeye.activity.PrivacyStatementActivity;
import com.mobile.myeye.activity.SetSafetyQuestionActivity;
import com.mobile.myeye.mainpage.localmedia.view.LocalImageShowActivity;
import com.mobile.myeye.mainpage.mainalarm.view.DownloadTaskActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.mainpage.personalcenter.about.view.PersonalAboutActivity;
import com.mobile.myeye.utils.SPUtil;

import org.junit.After;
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
public class TabsAndScreensTest {
    /**
     * Serial used both for the per-device photo and video folders and for the device entry in the
     * JSON data file.
     */
    private static final String SN = "0123456789abcdef";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The property is process-wide and would otherwise still point at a deleted temporary file
        // in later tests.
        System.clearProperty("funsdk.data");
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work such as tab switches or save
        // callbacks has finished before assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the frame that holds whichever tab is showing, looked up only after the click has
     * been processed.
     */
    private static View tab(MainPageActivity main, int button) {
        main.findViewById(button).performClick();
        idle();
        return main.findViewById(R.id.fl_main_activity);
    }

    @Test
    public void localMediaListsSavedFilesOpensThemAndDeletesASelection() throws Exception {
        ((MyEyeApplication) RuntimeEnvironment.getApplication()).onCreatePath();
        // The login type goes on the shared DataCenter before setup() runs the activity's
        // creation, so the activity is created with it already set.
        DataCenter.Instance().getLoginAttribute().setLoginType(2);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View media = tab(main, R.id.bc_main_activity_local_media);
        // With no saved files yet, the tab shows its empty message instead of a list.
        assertEquals(View.VISIBLE, media.findViewById(R.id.tv_local_media_empty).getVisibility());
        assertEquals("No_File", ((TextView) media.findViewById(R.id.tv_local_media_empty)).getText().toString());

        // Files go in the per-device folders for SN, so each row can name the device it came from.
        File pic = new File(MyEyeApplication.getPathPhoto(SN), "1.jpg");
        File video = new File(MyEyeApplication.getPathVideo(SN), "2.mp4");
        Files.write(pic.toPath(), new byte[]{1});
        Files.write(video.toPath(), new byte[]{1});
        // The video is made one second newer than the picture, so the list puts it first: position
        // 0 is the video and position 1 the picture, as the intents below confirm.
        video.setLastModified(pic.lastModified() + 1000);
        // Switching away and back makes the media tab reload, so the two new files appear.
        tab(main, R.id.bc_main_activity_device);
        ListView list = tab(main, R.id.bc_main_activity_local_media).findViewById(R.id.lv_local_media);
        assertEquals(2, list.getCount());
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_local_media_name);
        // A row's name text is the file name, a newline, the serial and a space, followed by more
        // text this test does not check.
        assertTrue(row.getText().toString().startsWith("1.jpg\n" + SN + " "));

        // Tapping the video row starts LocalVideoActivity with a one-element array of paths;
        // tapping the picture row starts LocalImageShowActivity with the single path.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalVideoActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new String[]{video.getPath()}, next.getStringArrayExtra("filePaths"));
        list.performItemClick(null, 1, 1);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalImageShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pic.getPath(), next.getStringExtra("iamgePath"));

        View bottomMenu = main.findViewById(R.id.rl_main_activity_bottom_menu);
        // A long press enters selection mode and hides the bottom menu. Back then only leaves
        // selection mode: the activity stays open and no file is deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(View.GONE, bottomMenu.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, bottomMenu.getVisibility());
        assertFalse(main.isFinishing());
        assertTrue(pic.exists());

        // After selecting the picture again, delete removes only that file from disk and from the
        // list (2 to 1 rows) and restores the bottom menu.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        main.findViewById(R.id.tv_local_media_delete).performClick();
        assertFalse(pic.exists());
        assertTrue(video.exists());
        assertEquals(1, list.getCount());
        assertEquals(View.VISIBLE, bottomMenu.getVisibility());
    }

    @Test
    public void personalCenterOpensDownloadTasksAndAbout() {
        DataCenter.Instance().getLoginAttribute().setLoginType(2);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Each entry in the personal-center tab starts its screen through an intent recorded by
        // the shadow, checked here one click at a time.
        View personal = tab(main, R.id.bc_main_activity_personal_center);
        personal.findViewById(R.id.tv_personal_download_task).performClick();
        assertEquals(DownloadTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        personal.findViewById(R.id.tv_personal_about).performClick();
        assertEquals(PersonalAboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndPathsAndOpensPrivacyStatement() {
        ((MyEyeApplication) RuntimeEnvironment.getApplication()).onCreatePath();
        PersonalAboutActivity about = Robolectric.buildActivity(PersonalAboutActivity.class).setup().get();
        assertEquals("V1.0(1)", ((TextView) about.findViewById(R.id.version)).getText().toString());
        ViewGroup video = about.findViewById(R.id.video_path);
        // Inside the video_path group, the second child holds the path text.
        assertEquals(MyEyeApplication.PATH_VIDEO, ((TextView) video.getChildAt(1)).getText().toString());

        about.findViewById(R.id.privacy_policy).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyStatementActivity.class.getName(), next.getComponent().getClassName());
        // The privacy screen is built from the exact intent the about screen started.
        PrivacyStatementActivity privacy = Robolectric.buildActivity(PrivacyStatementActivity.class, next).setup().get();
        // The content root's first child is a scrolling group whose first child is the statement
        // text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("placeholder"));
        // The left title button finishes the about screen.
        about.findViewById(R.id.left_ib).performClick();
        assertTrue(about.isFinishing());
    }

    /**
     * Writes one online device with four QuestionDelivery entries and an empty GetSafetyQuestion
     * object, points funsdk.data at it, selects the device on DataCenter, then builds the screen
     * and drains the looper so the question list has loaded.
     */
    private SetSafetyQuestionActivity openSafetyQuestions() throws Exception {
        File data = tmp.newFile();
        Files.write(data.toPath(), ("{\"devices\":[{\"sn\":\"" + SN + "\",\"online\":true,\"configs\":"
                + "{\"QuestionDelivery\":[\"Choose\",\"Pet\",\"City\",\"School\"],\"GetSafetyQuestion\":{}}}]}").getBytes("UTF-8"));
        System.setProperty("funsdk.data", data.getPath());
        DataCenter.Instance().strOptDevID = SN;
        SetSafetyQuestionActivity screen = Robolectric.buildActivity(SetSafetyQuestionActivity.class).setup().get();
        idle();
        return screen;
    }

    /**
     * Picks both questions and types each answer twice, into its field and its confirmation, so
     * only the question and answer rules can cause a refusal; then saves and drains the looper for
     * the result.
     */
    private static void save(SetSafetyQuestionActivity screen, int q1, int q2, String answer1, String answer2) {
        ((Spinner) screen.findViewById(R.id.sp_question1)).setSelection(q1);
        ((Spinner) screen.findViewById(R.id.sp_question2)).setSelection(q2);
        ((EditText) screen.findViewById(R.id.et_answer1)).setText(answer1);
        ((EditText) screen.findViewById(R.id.et_confirm_answer1)).setText(answer1);
        ((EditText) screen.findViewById(R.id.et_answer2)).setText(answer2);
        ((EditText) screen.findViewById(R.id.et_confirm_answer2)).setText(answer2);
        screen.findViewById(R.id.tv_save).performClick();
        idle();
    }

    @Test
    public void safetyQuestionsAreChosenSavedAndShownAgain() throws Exception {
        SetSafetyQuestionActivity screen = openSafetyQuestions();
        // The spinner holds all four QuestionDelivery entries.
        assertEquals(4, ((Spinner) screen.findViewById(R.id.sp_question1)).getCount());
        save(screen, 2, 3, "Rex", "Paris");
        assertEquals("Save_Success", ShadowToast.getTextOfLatestToast());
        // A successful save ends the screen with result code 1000.
        assertEquals(1000, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // A device that reports questions already set (mode 1) shows them chosen.
        SPUtil.getInstance(screen).setSettingParam(SN + "QuestionORVerifyQRCode", 1);
        // The rebuilt screen uses the same data file, because the property is only cleared after
        // the test, and shows positions 2 and 3 from the save above.
        screen = Robolectric.buildActivity(SetSafetyQuestionActivity.class).setup().get();
        idle();
        assertEquals(2, ((Spinner) screen.findViewById(R.id.sp_question1)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) screen.findViewById(R.id.sp_question2)).getSelectedItemPosition());
    }

    @Test
    public void sameQuestionTwiceOrEmptyAnswerIsRefusedAndAFailureShowsTheError() throws Exception {
        // Mode 1 on a device with no questions set yet still loads the list.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).setSettingParam(SN + "QuestionORVerifyQRCode", 1);
        SetSafetyQuestionActivity screen = openSafetyQuestions();
        // Choosing index 1 for both questions is refused before anything is sent.
        save(screen, 1, 1, "Rex", "Paris");
        assertEquals("pls_choose_different_question", ShadowToast.getTextOfLatestToast());
        // A single space counts as an empty answer.
        save(screen, 1, 2, "Rex", " ");
        assertEquals("pls_complete_the_answer", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The device goes offline before the next save.
        File data = new File(System.getProperty("funsdk.data"));
        // The only true in the file is the online flag, so every "true" becoming "false " turns
        // the device offline.
        Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath()), "UTF-8").replace("true", "false ").getBytes("UTF-8"));
        save(screen, 1, 2, "Rex", "Paris");
        // The device is offline, so the save fails with an error toast and the screen stays open.
        assertEquals("Save_Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
