package com.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.basic.G;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunSDKTest {
    private final List<Object[]> replies = new ArrayList<>();
    private int id;

    @Before
    public void setUp() throws Exception {
        File f = File.createTempFile("funsdk", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), ("{\"accounts\": [{\"name\": \"u\", \"password\": \"p\", \"devices\": [\"SN0000000001\"]}],"
                + "\"devices\": [{\"sn\": \"SN0000000001\", \"password\": \"right\", \"savedPassword\": \"old\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("funsdk.data", f.getPath());
        id = FunSDK.RegUser((msg, ex) -> {
            replies.add(new Object[]{msg.what, msg.arg1, ex.str, ex.pData == null ? null : G.ToStringJson(ex.pData)});
            return 0;
        });
        FunSDK.SysInitNet("localhost", 0);
        FunSDK.SysGetDevList(id, "u", "p", 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object[] last() {
        shadowOf(Looper.getMainLooper()).idle();
        return replies.get(replies.size() - 1);
    }

    @Test
    public void wrongStoredPasswordIsRefusedUntilTheRightOneIsSet() {
        assertEquals(1, replies.get(0)[1]);
        FunSDK.DevGetConfigByJson(id, "SN0000000001", "SystemInfo", 1024, -1, 5000, 0);
        assertEquals(-11301, last()[1]);

        FunSDK.DevSetLocalPwd("SN0000000001", "admin", "right");
        FunSDK.DevGetConfigByJson(id, "SN0000000001", "SystemInfo", 1024, -1, 5000, 0);
        assertEquals(5128, last()[0]);
        assertEquals("SystemInfo", last()[2]);
    }

    @Test
    public void aConfigSetIsWhatTheNextGetReturns() throws Exception {
        FunSDK.DevSetLocalPwd("SN0000000001", "admin", "right");
        FunSDK.DevGetConfigByJson(id, "SN0000000001", "Camera.WhiteLight.[0]", 1024, 0, 5000, 0);
        assertEquals(-11406, last()[1]);

        FunSDK.DevSetConfigByJson(id, "SN0000000001", "Camera.WhiteLight",
                "{\"Name\": \"Camera.WhiteLight.[0]\", \"Camera.WhiteLight.[0]\": {\"WorkMode\": \"Close\"}}", -1, 5000, 0);
        assertEquals(0, last()[1]);
        FunSDK.DevGetConfigByJson(id, "SN0000000001", "Camera.WhiteLight.[0]", 1024, 0, 5000, 0);
        JSONObject r = new JSONObject((String) last()[3]);
        assertEquals("Close", r.getJSONObject("Camera.WhiteLight.[0]").getString("WorkMode"));
    }
}
