/*
 * Helpers shared by the record players. parseFiles turns a search reply into the file list, and
 * toDayData turns that list into the timeline grid. endSecOfDay keeps files that cross midnight
 * inside the day.
 */
package com.mobile.myeye.media.playback;

import android.os.Message;

import com.basic.G;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.util.ArrayList;
import java.util.List;

/**
 * Record search results: the device's 5101 reply (arg1 files as H264_DVR_FILE_DATA structs) and
 * the day's record data drawn on the timeline, a char[24][60] of record types per minute.
 */
public class SearchFile {

    public static List<H264_DVR_FILE_DATA> parseFiles(Message msg, MsgContent ex) {
        List<H264_DVR_FILE_DATA> files = new ArrayList<>();
        // A count of 0 or less, or no payload, gives an empty list, never null.
        if (msg.arg1 <= 0 || ex.pData == null) return files;
        // The array must be filled with objects first, because BytesToObj writes into existing
        // structs.
        H264_DVR_FILE_DATA[] arr = new H264_DVR_FILE_DATA[msg.arg1];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = new H264_DVR_FILE_DATA();
        }
        G.BytesToObj(arr, ex.pData);
        for (H264_DVR_FILE_DATA f : arr) {
            files.add(f);
        }
        return files;
    }

    public static int endSecOfDay(H264_DVR_FILE_DATA file) {
        H264_DVR_FILE_DATA.SystemTime t = file.st_4_endTime;
        // Seconds since midnight; getLongStartTime is compared on the same scale.
        int end = t.st_3_hour * 3600 + t.st_4_minute * 60 + t.st_5_second;
        // A file running past midnight ends at the end of the day.
        return end < file.getLongStartTime() ? 24 * 3600 - 1 : end;
    }

    /**
     * Marks each minute a file covers with record type 1.
     */
    public static char[][] toDayData(List<H264_DVR_FILE_DATA> files) {
        char[][] data = new char[24][60];
        for (H264_DVR_FILE_DATA f : files) {
            // Minutes are marked from the start minute through the end minute inclusive, capped at
            // 1439: 84600 to 86399 marks minutes 1410 to 1439, hour 23 minutes 30 to 59.
            for (int m = (int) (f.getLongStartTime() / 60); m <= endSecOfDay(f) / 60 && m < 24 * 60; m++) {
                data[m / 60][m % 60] = 1;
            }
        }
        return data;
    }

    public interface OnExSearchResultListener extends SearchFile.OnSearchResultListener {
        void searchExInfo(String exInfo);
    }

    public interface OnSearchResultListener {
        void searchResult(Object obj, int seq);

        void searchError(Message msg, MsgContent ex);
    }
}
