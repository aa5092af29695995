/*
 * Robolectric tests for MainPageActivity's bottom tabs and its back-button handling. open stores
 * the login type in the DataCenter singleton before the activity is built, so the activity sees
 * that value while it is set up. shown clicks a tab, drains the main looper and returns the class
 * of the one visible fragment. The tests drive the activity only through clicks and onBackPressed,
 * then check visible fragments, view visibility, toasts, dialogs and isFinishing.
 */
package com.mobile.myeye.mainpage.menu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.mainpage.localmedia.view.LocalMediaFragment;
import com.mobile.myeye.mainpage.mainalarm.view.DeviceListAlarmInfoFragment;
import com.mobile.myeye.mainpage.maindevlist.view.DeviceListFragment;
import com.mobile.myeye.mainpage.personalcenter.menu.view.PersonalCenterFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    /**
     * The login type must be set before buildActivity, because setup runs create, start and resume
     * at once and the tab views are built during those steps.
     */
    private static MainPageActivity open(int loginType) {
        DataCenter.Instance().getLoginAttribute().setLoginType(loginType);
        return Robolectric.buildActivity(MainPageActivity.class).setup().get();
    }

    private static Class<?> shown(MainPageActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Runs whatever the click posted to the main looper, such as a fragment transaction,
        // before the fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Fails as soon as a second visible fragment turns up, so exactly one fragment is
                // shown after every switch. A null result means none was visible.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        // The clicked tab view must also end up selected, not just its fragment shown.
        assertTrue(main.findViewById(tab).isSelected());
        return shown;
    }

    @Test
    public void fourTabsSwitchAndAlarmTabIsForCloudLoginOnly() {
        MainPageActivity main = open(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bc_main_activity_alarm).getVisibility());
        assertEquals(DeviceListAlarmInfoFragment.class, shown(main, R.id.bc_main_activity_alarm));
        assertEquals(LocalMediaFragment.class, shown(main, R.id.bc_main_activity_local_media));
        assertEquals(PersonalCenterFragment.class, shown(main, R.id.bc_main_activity_personal_center));
        assertEquals(DeviceListFragment.class, shown(main, R.id.bc_main_activity_device));
        // After moving on to the device tab, the alarm tab has lost its selection, so only one tab
        // is selected at a time.
        assertFalse(main.findViewById(R.id.bc_main_activity_alarm).isSelected());
        // Four fragments remain after every tab has been visited, one per tab, so switching keeps
        // earlier tabs' fragments instead of removing them.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        // A second activity opened with login type 2 hides the alarm tab completely rather than
        // just leaving it unselected.
        assertEquals(View.GONE, open(2).findViewById(R.id.bc_main_activity_alarm).getVisibility());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainPageActivity main = open(2);
        // The first press only shows the toast and keeps the activity open. The second press comes
        // at once, inside the three-second window, and finishes the activity.
        main.onBackPressed();
        assertEquals("Press_again_exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWhileDownloadingWaitsForTheConfirmation() {
        MainPageActivity main = open(2);
        // Setting Downloading to 1 in the "test" preferences makes the second press ask for
        // confirmation instead of finishing.
        main.getSharedPreferences("test", Context.MODE_PRIVATE).edit().putInt("Downloading", 1).apply();
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        ArrayList<View> ok = new ArrayList<>();
        // Finds the confirm button by its text OK in the dialog's view tree. Only clicking it
        // finishes the activity.
        dlg.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        assertTrue(main.isFinishing());
    }
}
