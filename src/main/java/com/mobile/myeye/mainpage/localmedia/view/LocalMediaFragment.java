/*
 * Lists local photo and video files in one list, newest first, and reloads it whenever the tab is
 * resumed or shown again. loadFiles fills mFiles from both folder trees and records in mVideos
 * which files came from the video tree. The adapter draws from these fields, and onItemClick
 * either opens the file or, while selecting, toggles it in mSelected. setSelecting is the single
 * switch for selection mode: it resets the selection, the Select/Cancel label, the Delete button
 * and the main page's bottom menu together.
 */
package com.mobile.myeye.mainpage.localmedia.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.R;
import com.mobile.myeye.activity.LocalVideoActivity;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.mainpage.menu.view.MainPageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The images tab: the snapshots and recordings kept on the phone, under the photo and video
 * paths (directly or in serial/date folders). A click opens the file; "Select" (or a long press)
 * starts selection, which hides the main page's bottom menu until it is left or the selected
 * files are deleted.
 */
public class LocalMediaFragment extends BaseFragment {
    /**
     * Photos and videos together, sorted by modification time with the newest first; list
     * positions index into this list.
     */
    private final List<File> mFiles = new ArrayList<>();
    private final Set<File> mSelected = new HashSet<>();
    /**
     * Marks which entries came from the video folder, which decides both the screen that opens
     * them and the play icon they show.
     */
    private final Set<File> mVideos = new HashSet<>();
    private boolean mSelecting;
    private ListView mListView;
    private TextView mTvEmpty;
    private TextView mTvSelect;
    private TextView mTvDelete;
    private MediaAdapter mAdapter;

    @Override
    public View MyOnCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_local_media, container, false);
        ((TextView) layout.findViewById(R.id.tv_local_media_title)).setText(FunSDK.TS("tab_images"));
        mListView = layout.findViewById(R.id.lv_local_media);
        mTvEmpty = layout.findViewById(R.id.tv_local_media_empty);
        mTvEmpty.setText(FunSDK.TS("No_File"));
        mTvSelect = layout.findViewById(R.id.tv_local_media_select);
        mTvDelete = layout.findViewById(R.id.tv_local_media_delete);
        mTvDelete.setText(FunSDK.TS("Delete"));
        mAdapter = new MediaAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(mFiles.get(position)));
        // Returns true so the long press is consumed and no ordinary click follows; while already
        // selecting, it does nothing else.
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!mSelecting) {
                setSelecting(true);
                // The pressed file becomes the first selected one.
                onItemClick(mFiles.get(position));
            }
            return true;
        });
        mTvSelect.setOnClickListener(v -> setSelecting(!mSelecting));
        mTvDelete.setOnClickListener(v -> deleteSelected());
        mTvSelect.setText(FunSDK.TS("Select"));
        return layout;
    }

    @Override
    public void onAttachFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time, since files may have been added or deleted while the page was away.
        loadFiles();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown and hidden with show/hide gets no onResume, so showing it again reloads
        // here too.
        if (!hidden) {
            loadFiles();
        }
    }

    /** Back first leaves selection; only then does it go to the main page's exit check. */
    public boolean canBack() {
        if (mSelecting) {
            setSelecting(false);
            return false;
        }
        return true;
    }

    private void onItemClick(File file) {
        if (mSelecting) {
            // Set.remove returns false when the file was not selected, so one tap toggles it.
            if (!mSelected.remove(file)) {
                mSelected.add(file);
            }
            mAdapter.notifyDataSetChanged();
        } else if (mVideos.contains(file)) {
            Intent intent = new Intent(mActivity, LocalVideoActivity.class);
            // The video screen takes an array of paths, so the single file is wrapped in a
            // one-element array.
            intent.putExtra("filePaths", new String[]{file.getPath()});
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, LocalImageShowActivity.class);
            intent.putExtra("iamgePath", file.getPath());
            startActivity(intent);
        }
    }

    private void setSelecting(boolean selecting) {
        mSelecting = selecting;
        // Cleared both on entering and on leaving, so a new selection always starts empty.
        mSelected.clear();
        mTvSelect.setText(FunSDK.TS(selecting ? "Cancel" : "Select"));
        mTvDelete.setVisibility(selecting ? View.VISIBLE : View.GONE);
        // Only the main page has a bottom menu to hide; other hosts skip this step.
        if (mActivity instanceof MainPageActivity) {
            if (selecting) {
                ((MainPageActivity) mActivity).hideBottomMenu();
            } else {
                ((MainPageActivity) mActivity).showBottomMenu();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        for (File file : mSelected) {
            // The delete result is not checked; loadFiles rereads the folders afterwards, so a
            // file that could not be deleted appears again.
            file.delete();
        }
        setSelecting(false);
        loadFiles();
    }

    private void loadFiles() {
        // Does nothing before MyOnCreate has made the adapter and the views.
        if (mAdapter == null) {
            return;
        }
        mFiles.clear();
        mVideos.clear();
        MyEyeApplication app = MyEyeApplication.getInstance();
        if (app != null) {
            collect(app.getPathForPhoto(), mFiles);
            List<File> videos = new ArrayList<>();
            collect(app.getPathForVideo(), videos);
            mVideos.addAll(videos);
            mFiles.addAll(videos);
        }
        // Newest first: a file changed 10 seconds ago sorts before one changed an hour ago.
        mFiles.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Drops selected files that are no longer on disk.
        mSelected.retainAll(mFiles);
        mTvEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setVisibility(mFiles.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /** Every file under path and its serial and date folders; hidden ones are left out. */
    private static void collect(String path, List<File> out) {
        // listFiles gives null for a missing or unreadable folder, which ends that branch.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Names that start with a dot are skipped, whether they are files or folders.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                // Recurses to any depth, so files inside serial and date folders are included.
                collect(f.getPath(), out);
            } else {
                out.add(f);
            }
        }
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_media, parent, false);
            }
            File file = mFiles.get(position);
            // The second line is the folder under the photo or video path: "<serial> <date>".
            String root = new File(mVideos.contains(file) ? MyEyeApplication.getInstance().getPathForVideo()
                    : MyEyeApplication.getInstance().getPathForPhoto()).getPath();
            // Wrapping the root in File drops any trailing separator, so the substring starts
            // right after the root; root /media/photo with parent /media/photo/SN1/day gives "SN1
            // day", and a file directly under the root gets an empty second line.
            String where = file.getParent().length() > root.length()
                    ? file.getParent().substring(root.length() + 1).replace(File.separatorChar, ' ') : "";
            ((TextView) convertView.findViewById(R.id.tv_local_media_name)).setText(file.getName() + "\n" + where);
            ImageView iv = convertView.findViewById(R.id.iv_local_media);
            if (mVideos.contains(file)) {
                iv.setImageResource(R.drawable.btn_play_normal);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at 1/8 of the width and height, which is 1/64 of the pixels, to keep
                // thumbnails small; this decoding runs on every bind.
                options.inSampleSize = 8;
                iv.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
            }
            CheckBox cb = convertView.findViewById(R.id.cb_local_media);
            // Check boxes appear only in selection mode and mirror mSelected.
            cb.setVisibility(mSelecting ? View.VISIBLE : View.GONE);
            cb.setChecked(mSelected.contains(file));
            return convertView;
        }
    }
}
