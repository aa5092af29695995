/*
 * Builds the personal-center tab from a layout and gives it a translated title. Each entry text
 * view gets a translated label and a click that opens its screen. Entries are wired once, when the
 * view is created.
 */
package com.mobile.myeye.mainpage.personalcenter.menu.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.R;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.mainpage.mainalarm.view.DownloadTaskActivity;
import com.mobile.myeye.mainpage.personalcenter.about.view.PersonalAboutActivity;

/**
 * The personal center tab: entries for the app-level screens, the download tasks and About.
 */
public class PersonalCenterFragment extends BaseFragment {

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ((TextView) layout.findViewById(R.id.tv_personal_title)).setText(FunSDK.TS("tab_local"));
        entry(layout, R.id.tv_personal_download_task, "Download_Task", DownloadTaskActivity.class);
        entry(layout, R.id.tv_personal_about, "About", PersonalAboutActivity.class);
        return layout;
    }

    /**
     * Sets the label to FunSDK.TS of the given key, and opens the given activity class from
     * mActivity on tap. Adding an entry needs only a view id, a text key and a screen.
     */
    private void entry(View layout, int id, String text, Class<?> screen) {
        TextView tv = layout.findViewById(id);
        tv.setText(FunSDK.TS(text));
        tv.setOnClickListener(v -> startActivity(new Intent(mActivity, screen)));
    }

    @Override
    public void onAttachFragment() {
    }
}
