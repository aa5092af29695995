// Plain stand-in for the maker's cloud storage directory.
package com.lib.cloud;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.StandInData;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.List;

import static com.lib.StandInData.device;
import static com.lib.StandInData.post;

/**
 * Plain stand-in for the maker's cloud storage directory: a device's cloud recordings
 * ("cloudRecords" in the data file). Cloud storage is paid: a device has none (-11406) unless a
 * test gives it the service (MpsClient.setCloudServiceForTest).
 */
public class CloudDirectory {

    private static boolean service(String devId) {
        JSONObject d = device(devId);
        return d != null && d.optBoolean("_cloudService");
    }

    /** Days of the month (of startTime) with cloud recordings: 6201, pData a MediaDates struct. */
    public static int SearchMediaByMoth(int user, String devId, int chn, String streamName, int startTime, int seq) {
        if (!service(devId)) {
            post(user, 6201, -11406, 0, devId, null, seq);
            return 0;
        }
        int[] t = new int[6];
        FunSDK.ToTime(startTime, t);
        MediaDates dates = new MediaDates();
        for (JSONObject e : StandInData.entries(device(devId), "cloudRecords", t[0], t[1], 0, chn)) {
            int day = StandInData.day(e).get(Calendar.DAY_OF_MONTH);
            boolean known = false;
            for (int i = 0; i < dates.st_3_nItemCount; i++) {
                known |= dates.st_4_date[i].st_2_day == day;
            }
            if (!known && dates.st_3_nItemCount < dates.st_4_date.length) {
                MediaDates.DateItem item = new MediaDates.DateItem();
                item.st_0_year = t[0];
                item.st_1_month = t[1];
                item.st_2_day = day;
                dates.st_4_date[dates.st_3_nItemCount++] = item;
            }
        }
        post(user, 6201, dates.st_3_nItemCount, 0, devId, G.ObjToBytes(dates), seq);
        return 0;
    }

    /** Cloud recordings from startTime to endTime (one day): 6204, arg1 the count, pData H264_DVR_FILE_DATA structs. */
    public static int SearchMediaByTime(int user, String devId, int chn, String streamName, int startTime, int endTime, int seq) {
        if (!service(devId)) {
            post(user, 6204, -11406, 0, devId, null, seq);
            return 0;
        }
        int[] t = new int[6];
        FunSDK.ToTime(startTime, t);
        List<JSONObject> recs = StandInData.entries(device(devId), "cloudRecords", t[0], t[1], t[2], chn);
        H264_DVR_FILE_DATA[] files = new H264_DVR_FILE_DATA[recs.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = StandInData.file(recs.get(i));
        }
        post(user, 6204, files.length > 0 ? files.length : -400010, 0, devId, files.length > 0 ? G.ObjToBytes(files) : null, seq);
        return 0;
    }

    public static void SetDownloadThumbnailMaxQueue(int n) {
    }
}
