/*
 * Inflates rows of AlarmVoiceAdapter and ChannelAdapter in the Robolectric application context and
 * checks each row's text, text colour, visibility and enabled state against its item. Expected
 * colours are resolved from the same colour resources through color(), so the checks compare the
 * ints that TextView reports.
 */
package com.mobile.myeye.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lib.bean.AbilityVoiceTip;
import com.mobile.myeye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void alarmVoiceAdapterShowsNamesCheckedOneAndAddButton() {
        // The two tips differ in VoiceEnum and in the selected flag, and the assertions expect
        // black text with iv_add invisible for the first and theme text with iv_add visible for
        // the second.
        AbilityVoiceTip.VoiceTip plain = new AbilityVoiceTip.VoiceTip();
        plain.VoiceEnum = 1;
        plain.VoiceText = "Alarm";
        AbilityVoiceTip.VoiceTip custom = new AbilityVoiceTip.VoiceTip();
        custom.VoiceEnum = 550;
        custom.VoiceText = "Custom";
        custom.selected = true;
        AlarmVoiceAdapter adapter = new AlarmVoiceAdapter(context, Arrays.asList(plain, custom));
        FrameLayout parent = new FrameLayout(context);
        View row0 = adapter.getView(0, null, parent);
        View row1 = adapter.getView(1, null, parent);
        assertEquals("Alarm", ((TextView) row0.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(color(R.color.black), ((TextView) row0.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(color(R.color.theme), ((TextView) row1.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, row0.findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.iv_add).getVisibility());
        // A recycled row is reset for its new item.
        View reused = adapter.getView(0, row1, parent);
        assertEquals(View.INVISIBLE, reused.findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void channelAdapterShowsNumbersCheckedAndDisabledChannels() {
        // The three items cover selected and enabled, unselected and enabled, and selected but
        // disabled.
        ChannelAdapter.ChannelItem a = item(0, true, true);
        ChannelAdapter.ChannelItem b = item(1, false, true);
        ChannelAdapter.ChannelItem c = item(2, true, false);
        ChannelAdapter adapter = new ChannelAdapter(context, Arrays.asList(a, b, c));
        FrameLayout parent = new FrameLayout(context);
        TextView t0 = adapter.getView(0, null, parent).findViewById(R.id.tv_setting_title);
        TextView t1 = adapter.getView(1, null, parent).findViewById(R.id.tv_setting_title);
        View row2 = adapter.getView(2, null, parent);
        // Channel 0 is shown as "1", so the titles are one-based.
        assertEquals("1", t0.getText().toString());
        assertEquals(color(R.color.theme), t0.getCurrentTextColor());
        assertEquals(color(R.color.black), t1.getCurrentTextColor());
        // The third item is selected yet expected in little_grey, so the disabled state decides
        // the colour over the selected one, and its layoutRoot is disabled too.
        assertEquals(color(R.color.little_grey), ((TextView) row2.findViewById(R.id.tv_setting_title)).getCurrentTextColor());
        assertEquals(false, row2.findViewById(R.id.layoutRoot).isEnabled());
    }

    /**
     * Builds a ChannelItem through its setters so each test row states only channel, selection and
     * enabled state.
     */
    private static ChannelAdapter.ChannelItem item(int channel, boolean selected, boolean enabled) {
        ChannelAdapter.ChannelItem item = new ChannelAdapter.ChannelItem();
        item.setChannel(channel);
        item.setSelect(selected);
        item.setEnable(enabled);
        return item;
    }

    private int color(int id) {
        // Turns a colour resource id into the ARGB int that getCurrentTextColor returns.
        return context.getResources().getColor(id);
    }
}
