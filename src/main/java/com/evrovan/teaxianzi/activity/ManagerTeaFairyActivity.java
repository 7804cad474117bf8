/*
 * Shows a tea fairy's phone number passed in the intent, lets the user call it, and sends a
 * request to end that fairy's residence at the logged-in tea house. The activity is both the click
 * listener and the String response listener for the delete request. The request's parameters
 * combine the intent's fairyId with the stored user's MemberID and Token.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.commen.CommonMethod;
import com.evrovan.teaxianzi.net.DeleteEnterTeaFairyRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class ManagerTeaFairyActivity extends BaseActivity implements
        View.OnClickListener, Response.Listener<String> {
    private ImageButton returnBar;
    private TextView titelBar, mobilePhone;
    private LinearLayout callPhone;
    private RelativeLayout relDalete;
    private DbUtils db;
    /**
     * Request parameters kept as a field, so repeated taps reuse and overwrite the same keys.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_tea_fairy);
        db = DbUtils.create(this);
        initView();
    }

    private void initView() {
        returnBar = (ImageButton) findViewById(R.id.button_home_up1);
        returnBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ManagerTeaFairyActivity.this.onBackPressed();
            }
        });
        titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
        titelBar.setText(getResources().getString(R.string.pass_label));
        mobilePhone = (TextView) findViewById(R.id.manager_teafairy_phone);
        // The mobilePhone extra is displayed here and later read back from this view as the number
        // to call.
        mobilePhone.setText(getIntent().getStringExtra("mobilePhone"));
        callPhone = (LinearLayout) findViewById(R.id.manager_teafairy_call_phone);
        relDalete = (RelativeLayout) findViewById(R.id.manager_teafairy_delete);
        callPhone.setOnClickListener(this);
        relDalete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_teafairy_call_phone:
                CommonMethod.openCall(ManagerTeaFairyActivity.this, mobilePhone
                        .getText().toString());
                break;
            case R.id.manager_teafairy_delete:
                sendRequest();
                break;
            default:
                break;
        }

    }

    // 发送解除入驻请求
    public void sendRequest() {
        DeleteEnterTeaFairyRequest delFairyRequest = new DeleteEnterTeaFairyRequest(
                this, "https://www.teahouse.example/api/service.ashx", ManagerTeaFairyActivity.this);
        // Here the fairy is the member and the logged-in user is the tea house, the reverse of
        // ManngerTeaRoomActivity. Both user values come from the first stored DbUser row. A
        // DbException leaves tea_house_id and token out, but the request is still queued.
        map.put("member_id", getIntent().getStringExtra("fairyId"));
        try {
            map.put("tea_house_id", db.findAll(DbUser.class).get(0).MemberID + "");
            map.put("token", db.findAll(DbUser.class).get(0).Token);
        } catch (DbException e) {
            e.printStackTrace();
        }
        delFairyRequest.addParam("data", CommonJsonTool.CreateJson(map));
        this.getRequestQueue().add(delFairyRequest);
    }

    @Override
    public void onResponse(String arg0) {
        // Any non-null body is treated as success and shown as a toast.
        if (arg0 != null) {
            toast("解除入驻成功");
        }
    }
}
