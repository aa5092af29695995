/*
 * Holds one instance per application context. getSupportAreaCodeList sends an asynchronous OkHttp
 * GET to <base>/areacode. The response callback writes the received array through SPUtil, which is
 * the only place the list is stored.
 */
package com.mobile.myeye.manager.countrycode.presenter;

import android.content.Context;

import com.mobile.myeye.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the list of supported phone area codes that the maker's server gives, in the setting
 * "support_area_code_list" (a JSON array). The server's base URL is the "myeye.areacode.url"
 * setting (system property).
 */
public class CountryCodeManager {
    private static CountryCodeManager sInstance;
    private final Context mContext;

    private CountryCodeManager(Context ctx) {
        // The application context is kept, so the instance holds no Activity.
        mContext = ctx.getApplicationContext();
    }

    public static synchronized CountryCodeManager getInstance(Context ctx) {
        // A different application context replaces the instance, so the stored context always
        // matches the caller's application.
        if (sInstance == null || sInstance.mContext != ctx.getApplicationContext()) {
            sInstance = new CountryCodeManager(ctx);
        }
        return sInstance;
    }

    /** Asks the server for the list in the background; a failed request keeps the list as it was. */
    public void getSupportAreaCodeList(Object callback) {
        // Read on every call, so a changed property takes effect on the next request.
        String base = System.getProperty("myeye.areacode.url", "http://127.0.0.1:8089");
        // A new client per request, with a 10 s connect timeout and a 20 s read timeout.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        client.newCall(new Request.Builder().get().url(base + "/areacode").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp runs this callback on a background thread, and nothing is handed back to
                // the caller.
                try {
                    // The body must be a JSON object with an "areaCodes" array; if the array is
                    // missing the setting is left unchanged, and text that is not JSON is only
                    // logged.
                    JSONArray list = new JSONObject(response.body().string()).optJSONArray("areaCodes");
                    if (list != null) {
                        // Stored as the array's JSON text, replacing the earlier list entirely.
                        SPUtil.getInstance(mContext).setSettingParam("support_area_code_list", list.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
