package com.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.mobile.myeye.R;
import com.ui.controls.dialog.PasswordErrorDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void titleBarBackButtonCallsLeftListenerBeforeAnyClickListener() {
        XTitleBar bar = new XTitleBar(activity);
        bar.findViewById(R.id.left_ib).setOnClickListener(v -> events.add("listen-all"));
        bar.findViewById(R.id.left_ib).performClick();
        bar.setLeftClick(() -> events.add("left"));
        bar.findViewById(R.id.left_ib).performClick();
        assertEquals("[listen-all, left]", events.toString());
    }

    @Test
    public void passwordDialogOkGivesTypedPasswordAndDismissesAsSubmitted() {
        PasswordErrorDlg dlg = PasswordErrorDlg.getInstance(activity);
        dlg.setPositiveButton(v -> {
            dlg.dismiss(true);
            events.add("ok " + dlg.getInputText());
        });
        dlg.setOnDismissListener((d, submit) -> events.add("dismiss " + submit));
        dlg.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        ((EditText) shown.findViewById(R.id.et_pass_err_input)).setText("abc123");
        shown.findViewById(R.id.btn_pass_err_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals("[ok abc123, dismiss true]", events.toString());
    }
}
