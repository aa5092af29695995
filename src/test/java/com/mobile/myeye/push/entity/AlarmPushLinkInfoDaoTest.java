/*
 * Checks the push-link rows kept through XMPushManager's static methods: saving keyed by device
 * serial, reading one row or all rows, flagging a failed unlink, and deleting. Every step runs
 * against the same Robolectric application context, so each assertion depends on the writes made
 * before it.
 */
package com.mobile.myeye.push.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.myeye.push.manager.XMPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmPushLinkInfoDaoTest {

    @Test
    public void keepsOneRowPerDeviceAndFindsItByDevId() {
        Context ctx = RuntimeEnvironment.getApplication();
        XMPushManager.savePushLinkInfo(ctx, new AlarmPushLinkInfo("sn1", "tokA", true, 1, 10L, true));
        XMPushManager.savePushLinkInfo(ctx, new AlarmPushLinkInfo("sn2", "tokB", false, 1, 11L, true));
        // Saving the same device again updates its row; a single-push save keeps the double-push token.
        XMPushManager.savePushLinkInfo(ctx, new AlarmPushLinkInfo("sn1", "tokC", false, 2, 12L, true));

        // Three saves but two rows: the second save for sn1 must update its existing row rather
        // than add another.
        assertEquals(2, XMPushManager.getPushLinkInfos(ctx).size());
        AlarmPushLinkInfo sn1 = XMPushManager.getPushLinkInfo(ctx, "sn1");
        assertEquals("tokA", sn1.getTokenId());

        XMPushManager.updateUnlinkFailed(ctx, "sn1");
        // The flag is checked on a fresh read, so it must have been stored in the row and not only
        // set on an object.
        assertTrue(XMPushManager.getPushLinkInfo(ctx, "sn1").getIsUnLinkFailed());
        sn1 = XMPushManager.getPushLinkInfo(ctx, "sn1");
        sn1.setIsDelete(true);
        // The delete flag is written back to the row before the row is deleted, and the test keeps
        // that order.
        XMPushManager.updatePushLinkInfo(ctx, sn1);
        XMPushManager.deletePushLinkInfo(ctx, "sn1");
        // After the delete, a lookup by devId finds nothing and returns null.
        assertNull(XMPushManager.getPushLinkInfo(ctx, "sn1"));
    }
}
