/*
 * Lets the logged-in user end their residence at a tea room given by the tearoom_id intent extra.
 * It uses the same delete request as ManagerTeaFairyActivity. The delete row triggers sendRequest,
 * which builds the parameters from the stored DbUser and the extra. The activity itself receives
 * the String response and toasts on any non-null body.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.net.DeleteEnterTeaFairyRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class ManngerTeaRoomActivity extends BaseActivity implements View.OnClickListener, Response.Listener<String> {
    private TextView titel;
    private ImageButton back;
    private RelativeLayout mangerRoom;
    private DbUtils db;
    /**
     * Kept between taps, so keys from a previous send stay until they are overwritten.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mannger_tea_room);
        db = DbUtils.create(this);
        initView();
    }

    private void initView() {
        titel = (TextView) findViewById(R.id.textview_action_bar_title1);
        titel.setText(getString(R.string.pass_label));
        back = (ImageButton) findViewById(R.id.button_home_up1);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ManngerTeaRoomActivity.this.onBackPressed();
            }
        });
        mangerRoom = (RelativeLayout) findViewById(R.id.manager_tearoom_delete);
        mangerRoom.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_tearoom_delete:
                sendRequest();
                break;

            default:
                break;
        }

    }

    // 发送解除入驻请求
    public void sendRequest() {
        DeleteEnterTeaFairyRequest delFairyRequest = new DeleteEnterTeaFairyRequest(ManngerTeaRoomActivity.this, "https://www.teahouse.example/api/service.ashx", ManngerTeaRoomActivity.this);
        try {
            // The logged-in user is the member here and the tea house comes from the intent,
            // mirroring ManagerTeaFairyActivity with the roles swapped. If the database read
            // throws, only tea_house_id is added before sending.
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
            map.put("token", db.findAll(DbUser.class).get(0).Token);
        } catch (DbException e) {
            e.printStackTrace();
        }
        map.put("tea_house_id", getIntent().getStringExtra("tearoom_id"));
        delFairyRequest.addParam("data", CommonJsonTool.CreateJson(map));
        this.getRequestQueue().add(delFairyRequest);
    }

    @Override
    public void onResponse(String arg0) {
        if (arg0 != null) {
            toast("您已成功解除入驻");
        }
    }
}
