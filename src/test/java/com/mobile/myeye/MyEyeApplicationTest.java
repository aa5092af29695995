/*
 * One test takes the application singleton through folder setup, language choice and screen
 * tracking, in that order. getInstance must return the running app. onCreatePath must build every
 * media folder under MEDIA_PATH and leave no old temp folder.
 */
package com.mobile.myeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mobile.myeye.activity.LoginPageActivity;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;
import com.mobile.myeye.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyEyeApplicationTest {

    @Test
    public void startMakesFoldersUnderMediaPathSetsLanguageAndTracksScreens() {
        MyEyeApplication app = (MyEyeApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyEyeApplication.getInstance());

        app.onCreatePath();
        assertTrue(MyEyeApplication.DEFAULT_PATH.startsWith(MyEyeApplication.MEDIA_PATH + File.separator));
        for (String path : new String[]{MyEyeApplication.PATH_PHOTO, MyEyeApplication.PATH_VIDEO,
                MyEyeApplication.PATH_PHOTO_TEMP, MyEyeApplication.PATH_PUSH_PHOTO, MyEyeApplication.PATH_UPGRADE_FILE}) {
            assertTrue(path, new File(path).isDirectory());
        }
        assertFalse(new File(MyEyeApplication.PATH_PHOTO_TEMP_OLD).exists());
        // A path outside MEDIA_PATH, here /elsewhere/x, must be refused with false.
        assertFalse(MyEyeApplication.makeRootDirectory("/elsewhere/x"));

        // The setting is written before InitLanguage reads it. With value 2, the first locale must
        // be English.
        SPUtil.getInstance(app).setSettingParam("is_language_auto", 2);
        app.InitLanguage();
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        ActivityController<LoginPageActivity> login = Robolectric.buildActivity(LoginPageActivity.class).setup();
        // Activities are tracked by class once set up; a class never started reads false.
        assertTrue(app.isActivityExist(LoginPageActivity.class));
        assertFalse(app.isActivityExist(MainPageActivity.class));
        // exit only finishes the screen. The last check comes after destroy, which ends the
        // activity's lifecycle.
        app.exit();
        assertTrue(login.get().isFinishing());
        login.destroy();
        assertFalse(app.isActivityExist(LoginPageActivity.class));
    }
}
