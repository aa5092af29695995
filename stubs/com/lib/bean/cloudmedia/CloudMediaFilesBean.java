// Working replacement for the maker's bean library: the cloud recordings of one day.
package com.lib.bean.cloudmedia;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CloudMediaFilesBean {
    private final Calendar mDay;
    /** The day's files; null until a cloud search has filled it. */
    public List<H264_DVR_FILE_DATA> fileList;

    public CloudMediaFilesBean(Calendar day) {
        mDay = day;
    }

    public Calendar getDay() {
        return mDay;
    }

    public List<H264_DVR_FILE_DATA> cloudMediaInfoToH264FileData() {
        return fileList == null ? new ArrayList<>() : new ArrayList<>(fileList);
    }
}
