/*
 * Signs a user in by phone number and SMS code. The get-code link starts a 60-second countdown and
 * posts the number. The login button posts the number, the code, the device token and stored push
 * and location data. Both requests share the hashMap field and go through the inherited request
 * queue to the same service URL. On a successful login the returned user replaces any stored
 * DbUser row, the result is set to RESULT_OK, MainActivity is started and this screen is backed
 * out of.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.MainActivity;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.GetValidateCode;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.RegistrationId;
import com.evrovan.teaxianzi.bean.UserInfo;
import com.evrovan.teaxianzi.net.BaseErrorListener;
import com.evrovan.teaxianzi.net.GetValidateCodeRequest;
import com.evrovan.teaxianzi.net.LoginAppRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class LoginAcitivty extends BaseActivity implements View.OnClickListener {
    private TextView titleCntent, getSms, anonucetv;
    private ImageButton operateButton;
    private LinearLayout loginApp;
    private Intent it;
    private EditText phoneNumber, validateCode;
    private SpannableString spannable;
    /**
     * Parameters shared by both requests. Entries persist between calls, so a login request sent
     * after a code request overwrites mobile_phone and adds the remaining keys to the same map.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    /**
     * Local xUtils database, opened in onCreate. It holds the logged-in user and the stored
     * registration id and location rows read during login.
     */
    private DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activty);
        db = DbUtils.create(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        titleCntent = (TextView) findViewById(R.id.textview_action_bar_title);
        titleCntent.setText(R.string.login_label);
        operateButton = (ImageButton) findViewById(R.id.button_home_up);
        operateButton.setOnClickListener(this);
        getSms = (TextView) findViewById(R.id.get_sms_tv);
        phoneNumber = (EditText) findViewById(R.id.login_phone_et);
        validateCode = (EditText) findViewById(R.id.login_sms_et);
        loginApp = (LinearLayout) findViewById(R.id.login_app);
        anonucetv = (TextView) findViewById(R.id.anouce_tv);
        spannable = new SpannableString(getString(R.string.login_anonace_label));
        // Colors the last six characters of the notice text with the action bar color. For
        // example, in a 20-character string the characters at index 14 to 19 are highlighted.
        spannable.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.actionbar_background_color)), spannable.length() - 6,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        anonucetv.setText(spannable);
        loginApp.setOnClickListener(this);
        getSms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_home_up:
                onBackPressed();
                break;
            case R.id.get_sms_tv:
                // A blank number only shows a toast: no countdown starts and no request is sent.
                if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
                    toast(getString(R.string.input_error_label));
                } else {
                    // The countdown starts before the request is queued, so the link is disabled
                    // for 60 seconds whatever the request's outcome.
                    getTimer().start();
                    getSmsCodeRequest();
                }
                break;
            case R.id.login_app:
                String iphoneNumber = phoneNumber.getText().toString();
                String smsCode = validateCode.getText().toString();
                // The phone is checked first, then the code. The progress dialog is shown only
                // when both are filled, and it is dismissed at the start of the login response
                // listener.
                if (TextUtils.isEmpty(iphoneNumber)) {
                    getToast(getString(R.string.input_error_label));
                } else if (TextUtils.isEmpty(smsCode)) {
                    getToast(getString(R.string.input_smserror_label));
                } else {
                    dialogShow(this);
                    getLoginAppRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getSmsCodeRequest() {
        // Only a success listener is given to this request; it shows the response's data field as
        // a toast.
        GetValidateCodeRequest getValidateCodeRequest = new GetValidateCodeRequest(LoginAcitivty.this,
                "https://www.teahouse.example/api/service.ashx",
                new Response.Listener<GetValidateCode>() {
                    @Override
                    public void onResponse(GetValidateCode response) {
                        getToast(response.data.toString());
                    }
                });
        hashMap.put("mobile_phone", phoneNumber.getText().toString());
        getValidateCodeRequest.addParam("data", CommonJsonTool.CreateJson(hashMap));
        this.getRequestQueue().add(getValidateCodeRequest);
    }

    /**
     * 登陆请求
     */
    public void getLoginAppRequest() {
        LoginAppRequest loginAppRequest = new LoginAppRequest(LoginAcitivty.this,
                "https://www.teahouse.example/api/service.ashx", new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                dialogDismiss();
                // A null response or missing data leaves the user on this screen, with the dialog
                // already dismissed.
                if (response != null && response.data != null) {
                    DbUser user = response.data;
                    try {
                        // When a user is already logged in, the whole DbUser table is dropped so
                        // the newly saved row is the only one. A DbException is only logged, and
                        // navigation still proceeds.
                        if (isLoginState()) {
                            db.dropTable(DbUser.class);
                        }
                        db.save(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // RESULT_OK tells a caller that started this screen for a result that login
                    // succeeded. MainActivity is then opened and this screen is left via
                    // onBackPressed.
                    setResult(RESULT_OK);
                    it = new Intent(LoginAcitivty.this, MainActivity.class);
                    startActivity(it);
                    onBackPressed();
                }
            }
        }, new BaseErrorListener(this));
        hashMap.put("mobile_phone", phoneNumber.getText().toString());
        hashMap.put("sms_code", validateCode.getText().toString());
        hashMap.put("device_token", deviceId());
        // referrer is always sent as an empty string.
        hashMap.put("referrer", "");
        try {
            // The push id and location come from the first stored row of each table. If a query
            // throws DbException, the keys after it are skipped and the request is still sent with
            // what was already put.
            String registrationId = db.findAll(RegistrationId.class)
                    .get(0).registration_id;
            hashMap.put("registration_id", registrationId);
            hashMap.put(
                    "lat",
                    db.findAll(LocationInfo.class).get(0).lat
                            + "");
            hashMap.put(
                    "lng",
                    db.findAll(LocationInfo.class).get(0).lng
                            + "");
            hashMap.put(
                    "address",
                    db.findAll(LocationInfo.class).get(0).addre);
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        loginAppRequest.addParam("data", CommonJsonTool.CreateJson(hashMap));
        this.getRequestQueue().add(loginAppRequest);
    }

    /**
     * 60 秒倒计时，期间禁用获取验证码按钮
     */
    public CountDownTimer getTimer() {
        // Runs 60 seconds with a tick every 1000 ms. Each tick rewrites the link text and keeps
        // the link disabled; onFinish re-enables it and restores the plain label.
        return new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                spannable = new SpannableString(
                        getString(R.string.get_phonesms_label) + millisUntilFinished / 1000 + "s");
                // The seconds and the trailing s are colored red. Length 8 is treated as the
                // two-digit case, so "45s" colors the last 3 characters. Any other length colors
                // the last 2, as in "9s".
                if (spannable.length() == 8) {
                    spannable.setSpan(new ForegroundColorSpan(Color.RED),
                            spannable.length() - 3, spannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new ForegroundColorSpan(Color.RED),
                            spannable.length() - 2, spannable.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                getSms.setText(spannable);
                getSms.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getSms.setEnabled(true);
                getSms.setText(getString(R.string.get_phonesms_label));
            }
        };
    }
}
