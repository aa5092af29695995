/*
 * Checks that creating a WelcomePagePresenter fetches the area code list from the URL in the
 * "myeye.areacode.url" system property and stores it as the "support_area_code_list" setting.
 * AppServer serves the written JSON file and is stopped in the finally block whatever the outcome.
 */
package com.mobile.myeye.activity.welcome.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lib.server.AppServer;
import com.mobile.myeye.utils.SPUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WelcomePagePresenterTest {

    @Test
    public void presenterKeepsTheServersAreaCodeList() throws Exception {
        File f = File.createTempFile("server", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), "{\"areaCodes\":[{\"code\":\"+86\",\"area\":\"CN\"},{\"code\":\"+44\",\"area\":\"GB\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        // AppServer.start is given port 0 and its return value becomes the URL's port, so the URL
        // uses whatever port it reports.
        System.setProperty("myeye.areacode.url", "http://127.0.0.1:" + AppServer.start(0, f.getPath()));
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            new WelcomePagePresenter(() -> ctx);
            SPUtil sp = SPUtil.getInstance(ctx);
            // The setting is filled asynchronously, so this polls up to 250 times at 20 ms, about
            // 5 seconds, until it is non-empty.
            for (int i = 0; i < 250 && sp.getSettingParam("support_area_code_list", "").isEmpty(); i++) {
                Thread.sleep(20);
            }
            // The "[]" default means a timeout fails on the length check rather than on parsing.
            JSONArray list = new JSONArray(sp.getSettingParam("support_area_code_list", "[]"));
            assertEquals(2, list.length());
            assertEquals("+44", list.getJSONObject(1).getString("code"));
        } finally {
            AppServer.stop();
        }
    }
}
