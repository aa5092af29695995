/*
 * Shared base of the app's screens that turns views and FunSDK replies into simple calls. onCreate
 * fixes the order: register with FunSDK, record the screen width, register with the application
 * and APP, run the subclass's MyOnCreate, then translate and wire the content view, and finally
 * call setListener. Because translation and click wiring walk the content view after MyOnCreate,
 * MyOnCreate must call setContentView. The helpers below read and write form views by id; spinners
 * first need InitSpinnerText so that their position-to-value table is in place.
 */
package com.mobile.myeye.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.ui.base.APP;

/**
 * Base of the app's screens. onCreate registers the screen with FunSDK (GetId() is its handle;
 * replies come to OnFunSDKResult) and with the application's activity list, then runs
 * MyOnCreate, translates the texts of the layout and, unless MyOnCreate set isListenAllBtns to
 * false, sends the clicks of every button in it to OnClicked.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, IFunSDKResult {
    /**
     * Simple class name of the actual subclass, not of BaseActivity.
     */
    public String TAG = getClass().getSimpleName();
    public boolean isListenAllBtns = true;
    /**
     * Display width in pixels, read once in onCreate; it is not updated when the screen rotates.
     */
    public int mScreenWidth;
    private int mUserId;

    public abstract void MyOnCreate(Bundle savedInstanceState);

    public abstract void OnClicked(int viewId);

    public abstract int OnFunSDKResult(Message msg, MsgContent ex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before MyOnCreate so subclasses can send requests with GetId() at once.
        mUserId = FunSDK.RegUser(this);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        if (getApplication() instanceof MyEyeApplication) {
            ((MyEyeApplication) getApplication()).addActivity(this);
        }
        APP.SetCurActive(this);
        // Everything below works on what MyOnCreate put on screen, so it must run last in this
        // setup.
        MyOnCreate(savedInstanceState);
        // Translation and wiring start from the activity's content frame, which covers the whole
        // layout set by setContentView.
        ViewGroup root = findViewById(android.R.id.content);
        InitItemLaguage(root);
        // A subclass that sets isListenAllBtns to false in MyOnCreate wires its own clicks.
        if (isListenAllBtns) {
            APP.ListenAllBtns(root, this);
        }
        // Hook for subclasses, called after all automatic wiring so their own listeners are set
        // last.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the screen as current again whenever it returns to the front, not only when
        // created.
        APP.SetCurActive(this);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy.
        FunSDK.UnRegUser(mUserId);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        OnClicked(v.getId());
    }

    public void setListener() {
    }

    public int GetId() {
        return mUserId;
    }

    /**
     * Texts in layouts are keys: each TextView's text (not what an EditText holds) and hint is
     * replaced by its FunSDK.TS text.
     */
    public static void InitItemLaguage(ViewGroup root) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                // Button and other TextView subclasses are translated too; empty texts are left as
                // they are.
                if (!(tv instanceof EditText) && tv.getText() != null && tv.getText().length() > 0) {
                    tv.setText(FunSDK.TS(tv.getText().toString()));
                }
                // Hints are translated even for EditText.
                if (tv.getHint() != null && tv.getHint().length() > 0) {
                    tv.setHint(FunSDK.TS(tv.getHint().toString()));
                }
            } else if (v instanceof ViewGroup) {
                // Recursion reaches nested layouts at any depth.
                InitItemLaguage((ViewGroup) v);
            }
        }
    }

    /**
     * Returns v itself when it is a ViewGroup, otherwise its parent.
     */
    public ViewGroup GetRootLayout(View v) {
        return v instanceof ViewGroup ? (ViewGroup) v : (ViewGroup) v.getParent();
    }

    /**
     * values maps a spinner position to the value it stands for (null: position = value); it is
     * kept in the spinner's tag for GetIntValue and SetValue.
     */
    public int InitSpinnerText(int spinnerId, String[] entries, int[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(spinnerId);
        spinner.setAdapter(adapter);
        // Example: values {5, 10, 20} make position 1 stand for 10; with null, position 2 stands
        // for 2.
        if (values == null) {
            values = new int[entries.length];
            for (int i = 0; i < entries.length; i++) {
                values[i] = i;
            }
        }
        // The table lives in the spinner's tag, which GetIntValue and SetValue read back, so other
        // code must not reuse that tag.
        spinner.setTag(values);
        // Always returns 0.
        return 0;
    }

    public int GetIntValue(int viewId) {
        View view = findViewById(viewId);
        if (view instanceof EditText) {
            // The text must be a whole number; empty or other text throws NumberFormatException.
            return Integer.valueOf(((EditText) view).getText().toString());
        } else if (view instanceof CheckBox) {
            return ((CheckBox) view).isChecked() ? 1 : 0;
        } else if (view instanceof SeekBar) {
            return ((SeekBar) view).getProgress();
        } else if (view instanceof Spinner && view.getTag() instanceof int[]) {
            int[] values = (int[]) view.getTag();
            int select = ((Spinner) view).getSelectedItemPosition();
            // No selection or a position beyond the table gives 0.
            if (select >= 0 && select < values.length) {
                return values[select];
            }
        }
        // 0 is also returned for other views, missing ids and untagged spinners, so it does not
        // tell them apart from a real 0.
        return 0;
    }

    /**
     * Returns -1 for a view of another type, else 0. A spinner keeps its selection when no
     * position stands for value.
     */
    public int SetValue(int viewId, int value) {
        View view = findViewById(viewId);
        if (view instanceof EditText) {
            ((EditText) view).setText(String.valueOf(value));
        } else if (view instanceof CheckBox) {
            ((CheckBox) view).setChecked(value == 1);
        } else if (view instanceof SeekBar) {
            ((SeekBar) view).setProgress(value);
        } else if (view instanceof Spinner) {
            if (view.getTag() instanceof int[]) {
                int[] values = (int[]) view.getTag();
                for (int i = 0; i < values.length; i++) {
                    // The first position whose value matches is selected.
                    if (values[i] == value) {
                        ((Spinner) view).setSelection(i);
                        break;
                    }
                }
            }
        } else {
            return -1;
        }
        return 0;
    }

    public void SetImageButtonSrc(int viewId, int drawableId) {
        ImageButton v = findViewById(viewId);
        if (v != null) {
            v.setImageResource(drawableId);
        }
    }

    public void SetImageViewSrc(int viewId, int drawableId) {
        ImageView v = findViewById(viewId);
        if (v != null) {
            v.setImageResource(drawableId);
        }
    }

    public void SetViewVisibility(int viewId, int visibility) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * The advertising service is not part of this build: there is never an ad to show, and the
     * caller goes on.
     */
    public void getAdvertise(String name) {
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * extras are optional; when null the screen opens with no extras.
     */
    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
