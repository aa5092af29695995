/*
 * Lets the user choose two security questions and answers (plus an optional recovery email or
 * phone) for the device in DataCenter.strOptDevID, and saves them to the device. A per-device
 * setting read at start decides the path. Modes 1 and 4 first fetch the questions already set
 * (5150 result, kept in mLastQuestions) and then request the list of offered questions. Other
 * modes request that list directly. The list arrives in the 5131 result, which fills both question
 * spinners and preselects the earlier questions. Saving checks the form, hashes the answers and
 * sends General.PwdSafety, and the 5129 result reports success or failure.
 */
package com.mobile.myeye.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.bean.GeneralPwdSafety;
import com.lib.bean.HandleConfigData;
import com.lib.bean.PwdReset;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备安全问题设置
 */
public class SetSafetyQuestionActivity extends BaseActivity {

    private EditText mEditTxtConfirmAnswer1;
    private EditText mEditTxtConfirmAnswer2;
    private Spinner mSpinnerQuestion1;
    private Spinner mSpinnerQuestion2;
    private EditText mEditTxtAnswer1;
    private EditText mEditTxtAnswer2;
    /**
     * Per-device mode read from preferences in MyOnCreate, -1 when never stored. 1 or 4 fetch the
     * existing questions first, and values above 2 turn on contact-way checks when saving.
     */
    private int mQuestionORVerifyQRCode;
    /**
     * Offered question texts in device order. Null until the 5131 result is parsed, and while null
     * the save button does nothing.
     */
    private String[] mQuestions;
    /**
     * Questions already set on the device, filled only by the 5150 result. Stays null in other
     * modes, so no preselection happens.
     */
    private List<String> mLastQuestions;
    private Spinner mSpinnerContactWay;
    private EditText mEditTxtContactWay;
    private RadioButton mRadioBtnContactWay;
    private RadioButton mRadioBtnPhone;

    @Override
    public void MyOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_safety_question);
        // The preference key is the device ID with "QuestionORVerifyQRCode" appended, so each
        // device keeps its own mode.
        mQuestionORVerifyQRCode = SPUtil.getInstance(getApplicationContext()).getSettingParam(DataCenter.Instance().strOptDevID + "QuestionORVerifyQRCode", -1);
        initView();
        if(mQuestionORVerifyQRCode == 1 || mQuestionORVerifyQRCode == 4){
            // The not-logged-in config call is used here, and its 5150 handler then requests the
            // question list, so both requests run in sequence.
            FunSDK.DevConfigJsonNotLogin(GetId(), DataCenter.Instance().strOptDevID, "GetSafetyQuestion", "", 1650, -1, 0, 5000, 0);
        }else{
            FunSDK.DevCmdGeneral(GetId(), DataCenter.Instance().strOptDevID, 1360, "QuestionDelivery", 0, 5000, null, -1, 0);
        }
    }


    private void initView() {
        mSpinnerQuestion1 = findViewById(R.id.sp_question1);
        mSpinnerQuestion2 = findViewById(R.id.sp_question2);
        mEditTxtAnswer1 = findViewById(R.id.et_answer1);
        mEditTxtAnswer2 = findViewById(R.id.et_answer2);
        mEditTxtConfirmAnswer1 = findViewById(R.id.et_confirm_answer1);
        mEditTxtConfirmAnswer2 = findViewById(R.id.et_confirm_answer2);
        mSpinnerContactWay = findViewById(R.id.sp_contact);
        mEditTxtContactWay = findViewById(R.id.et_contact_way);
        mRadioBtnContactWay = findViewById(R.id.rb_contact_way);
        mRadioBtnPhone = findViewById(R.id.rb_phone);
        String language = Locale.getDefault().getLanguage();
        // Phone is offered as a contact way when is_language_auto is 1, or when it is 0 and the
        // system language is zh. Otherwise only Email is listed. Spinner values are 0 for email
        // and 1 for phone, and OnClicked relies on these values.
        if (SPUtil.getInstance(this).getSettingParam("is_language_auto", 0) == 1 || (language.compareToIgnoreCase("zh") == 0 && SPUtil.getInstance(this).getSettingParam("is_language_auto", 0) == 0)) {
            InitSpinnerText(R.id.sp_contact, new String[]{FunSDK.TS("Email"), FunSDK.TS("phone")}, new int[]{0, 1});
        } else {
            InitSpinnerText(R.id.sp_contact, new String[]{FunSDK.TS("Email")}, new int[]{0});
        }
    }

    @Override
    public void OnClicked(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_save:
                // Nothing is validated or sent until the question list has loaded with at least
                // one entry.
                if (mQuestions != null && mQuestions.length != 0) {
                    // Spinner value equals the array index, so the first delivered question (value
                    // 0) is never accepted for either slot.
                    if (GetIntValue(R.id.sp_question1) == 0 || GetIntValue(R.id.sp_question2) == 0) {
                        Toast.makeText(this, FunSDK.TS("pls_complete_the_answer"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both slots must hold different indices. For example, 2 and 2 is rejected,
                    // and 2 and 4 passes.
                    if (GetIntValue(R.id.sp_question1) == GetIntValue(R.id.sp_question2)) {
                        Toast.makeText(this, FunSDK.TS("pls_choose_different_question"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String answer1 = mEditTxtAnswer1.getText().toString().trim();
                    String confirmAnswer1 = mEditTxtConfirmAnswer1.getText().toString().trim();
                    String answer2 = mEditTxtAnswer2.getText().toString().trim();
                    String confirmAnswer2 = mEditTxtConfirmAnswer2.getText().toString().trim();
                    // All four fields must be non-empty after trimming. Otherwise the else branch
                    // shows the incomplete-answer toast.
                    if (!MyUtils.isEmpty(answer1) && !MyUtils.isEmpty(answer2) && !MyUtils.isEmpty(confirmAnswer1) && !MyUtils.isEmpty(confirmAnswer2)) {
                        if (!answer1.equals(confirmAnswer1)) {
                            Toast.makeText(this, FunSDK.TS("answer_different"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!answer2.equals(confirmAnswer2)) {
                            Toast.makeText(this, FunSDK.TS("answer_different"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Contact details are required only in modes above 2 with the contact-way
                        // radio checked. An email must pass isEmail, and a phone must pass
                        // isCellphone.
                        if (mQuestionORVerifyQRCode > 2 && mRadioBtnContactWay.isChecked()) {
                            if (MyUtils.isEmpty(mEditTxtContactWay.getText().toString().trim())) {
                                Toast.makeText(this, FunSDK.TS("contact_information_is_empty"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (GetIntValue(R.id.sp_contact) == 0) {
                                if (!MyUtils.isEmail(mEditTxtContactWay.getText().toString().trim())) {
                                    Toast.makeText(this, FunSDK.TS("EE_ACCOUNT_EMAIL_FORMATE_NOT_CORRECT"), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (GetIntValue(R.id.sp_contact) == 1) {
                                if (!MyUtils.isCellphone(mEditTxtContactWay.getText().toString().trim())) {
                                    Toast.makeText(this, FunSDK.TS("PhoneOrEmailError"), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        // Two PwdReset entries are built in slot order. Each has an empty custom
                        // question, an answer hashed with FunSDK.DevMD5Encrypt rather than plain
                        // text, and its spinner value as QuestionIndex.
                        List<PwdReset> list = new ArrayList<>();
                        PwdReset pwd1 = new PwdReset();
                        PwdReset pwd2 = new PwdReset();
                        list.add(pwd1);
                        list.add(pwd2);
                        list.get(0).setCustomQuestion("");
                        list.get(0).setQuestionAnswer(FunSDK.DevMD5Encrypt(answer1));
                        list.get(0).setQuestionIndex(GetIntValue(R.id.sp_question1));
                        list.get(1).setCustomQuestion("");
                        list.get(1).setQuestionAnswer(FunSDK.DevMD5Encrypt(answer2));
                        list.get(1).setQuestionIndex(GetIntValue(R.id.sp_question2));
                        GeneralPwdSafety pwdSafety = new GeneralPwdSafety();
                        pwdSafety.setPwdReset(list);
                        // The restore type is 1 when the contact-way radio is checked and 0
                        // otherwise, whatever the mode.
                        pwdSafety.setVerifyCodeRestorePwdType(mRadioBtnContactWay.isChecked() ? 1 : 0);
                        // The contact is validated again and stored in one field. An email sets
                        // the phone to "", and any other spinner value sets the email to "".
                        if (mQuestionORVerifyQRCode > 2 && mRadioBtnContactWay.isChecked()) {
                            if (GetIntValue(R.id.sp_contact) == 0) {
                                String contactEmail = mEditTxtContactWay.getText().toString().trim();
                                if (!MyUtils.isEmail(contactEmail)) {
                                    Toast.makeText(this, FunSDK.TS("EE_ACCOUNT_EMAIL_FORMATE_NOT_CORRECT"), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                pwdSafety.setSecurityEmail(contactEmail);
                                pwdSafety.setSecurityPhone("");
                            } else {
                                String contactPhone = mEditTxtContactWay.getText().toString().trim();
                                if (!MyUtils.isCellphone(contactPhone)) {
                                    Toast.makeText(this, FunSDK.TS("PhoneOrEmailError"), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                pwdSafety.setSecurityEmail("");
                                pwdSafety.setSecurityPhone(contactPhone);
                            }
                        }

                        // The payload is wrapped by HandleConfigData under General.PwdSafety with
                        // "0x1", and the reply arrives as the 5129 result.
                        FunSDK.DevSetConfigByJson(GetId(), DataCenter.Instance().strOptDevID, "General.PwdSafety",
                                HandleConfigData.getSendData("General.PwdSafety", "0x1", pwdSafety), -1, 5000, 0);
                    } else {
                        Toast.makeText(this, FunSDK.TS("pls_complete_the_answer"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // A negative arg1 means the SDK call failed.
        int result = msg.arg1;
        switch (msg.what) {
            case 5129: {
                // On success the activity returns result code 1000 to its caller and closes. On
                // failure it stays open so the user can retry.
                if ("General.PwdSafety".equals(msgContent.str)) {
                    if (msg.arg1 < 0) {
                        Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Failed"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), FunSDK.TS("Save_Success"), Toast.LENGTH_SHORT).show();
                        setResult(1000);
                        finish();
                    }
                }
            }
            break;
            case 5131: {
                if ("QuestionDelivery".equals(msgContent.str)) {
                    // Without the question list the form cannot be used, so a failed fetch closes
                    // the screen.
                    if (result < 0) {
                        Toast.makeText(this, FunSDK.TS("Get_F"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        if (msgContent.pData != null && msgContent.pData.length > 0) {
                            try {
                                // Each array item is cast to String, and values[i] = i makes the
                                // spinner value equal to the array index sent as QuestionIndex.
                                JSONObject object = new JSONObject(G.ToStringJson(msgContent.pData));
                                JSONArray jsonArray = object.getJSONArray("QuestionDelivery");
                                mQuestions = new String[jsonArray.length()];
                                int[] values = new int[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mQuestions[i] = (String) jsonArray.get(i);
                                    values[i] = i;
                                }
                                InitSpinnerText(R.id.sp_question1, mQuestions, values);
                                InitSpinnerText(R.id.sp_question2, mQuestions, values);
                                // The first earlier question found goes to slot 1, and later ones
                                // go to slot 2. For example, with earlier ["B","D"] and list
                                // ["-","A","B","C","D"], B matches j=2 so slot 1 becomes 2 and
                                // count becomes 1. Then D matches j=4, so slot 2 becomes 4 and the
                                // loop breaks.
                                if (mLastQuestions != null) {
                                    int count = 0;
                                    for (int i = 0; i < mLastQuestions.size(); i++) {
                                        if (mLastQuestions.get(i) != null) {
                                            for (int j = 0; j < mQuestions.length; j++) {
                                                if (count == 0 && mQuestions[j].equals(mLastQuestions.get(i))) {
                                                    SetValue(R.id.sp_question1, j);
                                                    count++;
                                                } else {
                                                    if (mQuestions[j].equals(mLastQuestions.get(i))) {
                                                        SetValue(R.id.sp_question2, j);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }


                            } catch (JSONException e) {
                                // A malformed reply is only logged. The spinners may then be
                                // unfilled or left without a preselection.
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
            break;
            case 5150: {
                // The list request is sent whether or not the fetch below succeeded, so the
                // question spinners still get filled.
                FunSDK.DevCmdGeneral(GetId(), DataCenter.Instance().strOptDevID, 1360, "QuestionDelivery", 0, 5000, null, -1, 0);

                if ("GetSafetyQuestion".equals(msgContent.str) && msg.arg1 >= 0) {
                    if (msgContent.pData != null && msgContent.pData.length > 0) {
                        try {
                            // Reads GetSafetyQuestion.Question as an array of strings. Any earlier
                            // mLastQuestions is replaced.
                            JSONObject object = new JSONObject(G.ToString(msgContent.pData));
                            JSONObject jsonObject = object.getJSONObject("GetSafetyQuestion");
                            JSONArray jsonArray = jsonObject.getJSONArray("Question");
                            mLastQuestions = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mLastQuestions.add((String) jsonArray.get(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
            case 5128:
                // This result also triggers a fresh question-list request.
                FunSDK.DevCmdGeneral(GetId(), DataCenter.Instance().strOptDevID, 1360, "QuestionDelivery", 0, 5000, null, -1, 0);
                if ("General.PwdSafety".equals(msgContent.str)) {
                    int errorCode = msg.arg1;
                }
                break;
        }
        // Returns 0 for every message, handled or not.
        return 0;
    }
}
