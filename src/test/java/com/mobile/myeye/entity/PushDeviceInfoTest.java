/*
 * Checks that PushDeviceInfo instances built from the same serial are treated as one device by
 * Vector lookup and removal. It also checks that the push switch is stored in the shared settings
 * under a key built from the serial, not in the object, so a fresh instance reads back what
 * another one set.
 */
package com.mobile.myeye.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.myeye.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class PushDeviceInfoTest {

    @Test
    public void sameSerialIsSameDeviceAndSwitchIsKeptUnderItsKey() {
        Context ctx = RuntimeEnvironment.getApplication();
        Vector<PushDeviceInfo> list = new Vector<>();
        list.addElement(new PushDeviceInfo("0123456789abcdef", null));
        // contains and removeElement match by equals, so a new instance with the same serial finds
        // the stored one and a different serial does not.
        assertTrue(list.contains(new PushDeviceInfo("0123456789abcdef", null)));
        assertFalse(list.contains(new PushDeviceInfo("fedcba9876543210", null)));
        list.removeElement(new PushDeviceInfo("0123456789abcdef", null));
        assertEquals(0, list.size());

        PushDeviceInfo info = new PushDeviceInfo("0123456789abcdef", null);
        // Nothing has been stored for this serial yet, so the passed default false comes back.
        assertFalse(info.getPush(ctx, false));
        info.setPush(ctx, true);
        // PushService reads the same switch straight from the settings.
        assertTrue(SPUtil.getInstance(ctx).getSettingParam("device_push_0123456789abcdef", false));
        // A brand-new instance carries no state of its own, so reading true here proves the switch
        // lives in the settings.
        assertTrue(new PushDeviceInfo("0123456789abcdef", null).getPush(ctx, false));
    }
}
