package com.lib.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class HandleConfigDataTest {

    @Test
    public void parsesDeviceReplyIntoBean() {
        HandleConfigData<SystemFunctionBean> data = new HandleConfigData<>();
        assertTrue(data.getDataObj("{\"Name\":\"SystemFunction\",\"Ret\":100,\"SystemFunction\":"
                + "{\"EncodeFunction\":{\"MultiChannel\":true},\"OtherFunction\":{\"SupportExtPlayBack\":false}}}",
                SystemFunctionBean.class));
        assertTrue(data.getObj().EncodeFunction.MultiChannel);
        assertFalse(data.getObj().OtherFunction.SupportExtPlayBack);

        // A failed reply gives no bean.
        assertFalse(data.getDataObj("{\"Name\":\"SystemFunction\",\"Ret\":107}", SystemFunctionBean.class));
    }

    @Test
    public void sendDataRoundTrips() throws Exception {
        OPMultiChannelSplit split = new OPMultiChannelSplit();
        split.setSplitWinType(4);
        split.setChannelNumber(2);
        split.setSplitChannel(new int[]{3, 1});
        String name = HandleConfigData.getFullName("OPMultiChannelSplit", 0);
        String json = HandleConfigData.getSendData(name, "0x00000002", split);

        assertEquals("0x00000002", new JSONObject(json).getString("SessionID"));
        HandleConfigData<OPMultiChannelSplit> back = new HandleConfigData<>();
        assertTrue(back.getDataObj(json, OPMultiChannelSplit.class));
        assertEquals(4, back.getObj().getSplitWinType());
        assertArrayEquals(new int[]{3, 1}, back.getObj().getSplitChannel());
    }
}
