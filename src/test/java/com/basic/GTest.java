package com.basic;

import static org.junit.Assert.assertEquals;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDBDeviceInfo;

import org.junit.Test;

public class GTest {

    @Test
    public void structsRoundTripThroughBytesInFieldOrder() {
        SDBDeviceInfo[] devs = {new SDBDeviceInfo(), new SDBDeviceInfo()};
        G.SetValue(devs[1].st_0_Devmac, "abcdef0123456789");
        G.SetValue(devs[1].st_1_Devname, "Front Door");
        devs[1].st_7_nType = 3;
        byte[] b = G.ObjToBytes(devs);
        assertEquals(2 * 244, b.length);
        assertEquals('a', b[244]);
        assertEquals(3, b[2 * 244 - 4]);

        SDBDeviceInfo[] back = {new SDBDeviceInfo(), new SDBDeviceInfo()};
        G.BytesToObj(back, b);
        assertEquals("abcdef0123456789", back[1].getSN());
        assertEquals("Front Door", G.ToString(back[1].st_1_Devname));
        assertEquals(3, back[1].st_7_nType);

        H264_DVR_FILE_DATA f = new H264_DVR_FILE_DATA();
        f.st_3_beginTime.st_3_hour = 8;
        f.st_4_endTime.st_4_minute = 30;
        H264_DVR_FILE_DATA g = new H264_DVR_FILE_DATA();
        G.BytesToObj(g, G.ObjToBytes(f));
        assertEquals(8 * 3600, g.getLongStartTime());
        assertEquals(30, g.st_4_endTime.st_4_minute);
    }
}
