/*
 * Shows the logged-in member's account balance and links to bills, recharge and withdrawal. The
 * balance is re-requested on every onResume, so it refreshes after returning from any of those
 * screens. Each response updates the text and the static balance field. A successful recharge,
 * returning request code 1000 with RESULT_OK, closes this screen as well.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.MyAcount;
import com.evrovan.teaxianzi.net.GetMyAcountRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class MyAcountActivity extends BaseActivity implements Response.Listener<MyAcount>, View.OnClickListener {
    private DbUtils db;
    /**
     * Parameters reused across requests; member_id is overwritten on each resume.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private TextView titelBar, amount;
    private ImageButton returnBar;
    private Button confirmBar;
    private RelativeLayout recharge, withdraw;
    private Intent it;
    /**
     * Last balance received. It is static so other code can read it without this instance, and it
     * stays 0.0 until the first response arrives.
     */
    public static double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        db = DbUtils.create(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyAcountRequest();
    }

    private void initView() {
        returnBar = (ImageButton) findViewById(R.id.button_home_up1);
        returnBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MyAcountActivity.this.onBackPressed();
            }
        });
        titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
        titelBar.setText(getResources().getString(R.string.my_account_label));
        amount = (TextView) findViewById(R.id.my_account_amount);
        // rl_person_check is the recharge row and rl_person_recharge is the withdrawal row;
        // onClick maps them the same way.
        recharge = (RelativeLayout) findViewById(R.id.rl_person_check);
        withdraw = (RelativeLayout) findViewById(R.id.rl_person_recharge);
        confirmBar = (Button) findViewById(R.id.button_operation1);
        confirmBar.setVisibility(View.VISIBLE);
        confirmBar.setText(getString(R.string.bill_label));
        confirmBar.setTextColor(getResources().getColor(R.color.actionbar_background_color));
        confirmBar.setOnClickListener(this);
        recharge.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        try {
            // Category 1 hides withdrawal, while 2 and 3 show it. Any other value, or a
            // DbException, leaves the layout's default visibility.
            int categoryId = db.findAll(DbUser.class).get(0).MemberCategoryID;
            if (categoryId == 1) {
                withdraw.setVisibility(View.GONE);
            } else if (categoryId == 2) {
                withdraw.setVisibility(View.VISIBLE);
            } else if (categoryId == 3) {
                withdraw.setVisibility(View.VISIBLE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    // 我的账户请求
    public void getMyAcountRequest() {
        GetMyAcountRequest getMyAcountRequest = new GetMyAcountRequest(this, "https://www.teahouse.example/api/service.ashx", this);
        try {
            // If the read throws, member_id keeps the value from an earlier request, or is absent
            // on the first one.
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
        } catch (DbException e) {
            e.printStackTrace();
        }
        getMyAcountRequest.addParam("data", CommonJsonTool.CreateJson(map));
        this.getRequestQueue().add(getMyAcountRequest);
    }

    @Override
    public void onResponse(MyAcount arg0) {
        if (arg0 != null) {
            // The balance is shown through string concatenation and also cached in the static
            // field for later reads.
            amount.setText(arg0.data + "");
            balance = arg0.data;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_operation1:
                startActivity(this, AllBillActivity.class);
                break;
            case R.id.rl_person_check:
                it = new Intent(this, RechargeActivity.class);
                // Started for a result with code 1000, so onActivityResult can close this screen
                // when recharge reports RESULT_OK.
                startActivityForResult(it, 1000);
                break;
            case R.id.rl_person_recharge:
                Intent intent = new Intent(this, ActivityTiXian.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes or results are ignored here, and the next onResume still refreshes
        // the balance.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }
}
