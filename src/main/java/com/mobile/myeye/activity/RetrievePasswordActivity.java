/*
 * Builds the request URL from the URL-encoded serial, fetches it asynchronously with OkHttp, and
 * turns the JSON reply into a Message whose what code selects the text shown. OkHttp delivers
 * callbacks off the main thread, so results go through mHandler, which is bound to the main
 * looper. That handler is the only place mTvResult is updated after a request. requestCode runs
 * once on create and again on each get-code press, and each call starts a new request.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the check-code server for the password-reset code of the device "DevSN" and shows where
 * the code was sent (phone, e-mail) or the code itself.
 */
public class RetrievePasswordActivity extends BaseActivity {
    private String mDevSn;
    private TextView mTvResult;

    /** What the check-code server answered: the device serial and the phone, e-mail or code. */
    public static class MessageData {
        private String sn;
        private String value;

        public MessageData(String sn, String value) {
            this.sn = sn;
            this.value = value;
        }

        /**
         * Returns the value under whichever key matched, so it can hold an e-mail address or the
         * code as well as a phone number.
         */
        public String getPhone() {
            return value;
        }

        public String getSn() {
            return sn;
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            MessageData data = (MessageData) message.obj;
            // Any failure (what -1) or a reply without an "sn" shows Get_F, even when a notify or
            // code key was present.
            if (message.what < 0 || MyUtils.isEmpty(data.getSn())) {
                mTvResult.setText(FunSDK.TS("Get_F"));
            } else if (message.what == 2) {
                mTvResult.setText(FunSDK.TS("code") + ":" + data.getPhone());
            } else {
                mTvResult.setText(FunSDK.TS("code_send_to") + ":" + data.getPhone() + "  " + FunSDK.TS("pls_check"));
            }
        }
    };

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retrieve_password);
        mDevSn = getIntent().getStringExtra("DevSN");
        mTvResult = findViewById(R.id.tv_retrieve_result);
        ((TextView) findViewById(R.id.tv_retrieve_sn)).setText(FunSDK.TS("SerialNumber2") + mDevSn);
        requestCode();
    }

    @Override
    public void OnClicked(int viewId) {
        switch (viewId) {
            case R.id.btn_retrieve_back:
                finish();
                break;
            case R.id.btn_retrieve_get_code:
                requestCode();
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    private void requestCode() {
        // Without a serial, no request is made.
        if (MyUtils.isEmpty(mDevSn)) {
            mTvResult.setText(FunSDK.TS("Get_F"));
            return;
        }
        mTvResult.setText(FunSDK.TS("Waiting2"));
        try {
            // URLEncoder.encode can throw UnsupportedEncodingException, which is an IOException,
            // so the catch below turns it into Get_F.
            String url = MyUtils.getRequestCodeUrl(this, URLEncoder.encode(mDevSn, "UTF-8"));
            // A new client is built for each request, with a 10 s connect timeout and a 20 s read
            // timeout.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
            client.newCall(new Request.Builder().get().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A non-null MessageData is sent so that the handler can call getSn on it.
                    mHandler.obtainMessage(-1, new MessageData(null, null)).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int what = -1;
                    MessageData data = new MessageData(null, null);
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // Keys are checked in this order and the first one present wins. Example:
                        // a reply with only notifyEmail gives what 1 and shows the address.
                        String[] keys = {"notifyPhone", "notifyEmail", "securityCode"};
                        for (int i = 0; i < keys.length; i++) {
                            if (json.has(keys[i])) {
                                what = i;
                                data = new MessageData(json.optString("sn"), json.optString(keys[i]));
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON leaves what at -1, so the handler shows Get_F.
                        e.printStackTrace();
                    }
                    mHandler.obtainMessage(what, data).sendToTarget();
                }
            });
        } catch (IOException e) {
            mTvResult.setText(FunSDK.TS("Get_F"));
        }
    }
}
