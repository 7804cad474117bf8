/*
 * First step of applying to become a tea fairy. During onCreate it requests the category list from
 * the server and shows it in a grid. It records each category's ID in inlist, in the order the
 * response returns them. When a cell is tapped, the ID at that position is stored in a single
 * IntoTeaFaeryInfo, which is passed to ActivityRecruitTeaFaeryPersoninfo. The click listener is
 * set before any data arrives, so taps only work once the grid has been filled.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.TeaFaeryCategoryAdapter;
import com.evrovan.teaxianzi.bean.FaeryClassifyList;
import com.evrovan.teaxianzi.bean.IntoTeaFaeryInfo;
import com.evrovan.teaxianzi.net.GetFaeryListClassifyRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报名成为茶仙子的第一个页面
 */
public class ActivityRecruitTeaFaery extends BaseActivity implements View.OnClickListener {
    private ImageButton iv_back;
    private TextView tv_title;
    private GridView gridView;
    private TeaFaeryCategoryAdapter adapter;
    /**
     * Request parameters; this class adds no entries, so the JSON sent under "Data" is built from
     * an empty map.
     */
    private HashMap<String, String> hashMap = null;
    /**
     * One instance is reused for every tap, and each tap overwrites its category id before it is
     * sent on.
     */
    private IntoTeaFaeryInfo info;
    /**
     * Holds the id of each category, index-aligned with the grid positions.
     */
    private ArrayList<Integer> inlist = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_tea_faery);

        hashMap = new HashMap<String, String>();

        find();

        info = new IntoTeaFaeryInfo();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes inlist, so the grid must list categories in response
                // order. Tapping the third cell gives position 2, which sends inlist.get(2).
                info.setTea_fairy_category_id(inlist.get(position));
                Intent intent = new Intent(getApplicationContext(), ActivityRecruitTeaFaeryPersoninfo.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });

    }

    private void find() {
        tv_title = (TextView) findViewById(R.id.textview_action_bar_title1);
        tv_title.setText(getString(R.string.teafairy_confirm_label));
        iv_back = (ImageButton) findViewById(R.id.button_home_up1);
        iv_back.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv_faery_classification);

        // The request starts here, inside find, so onCreate needs no separate load call.
        getTeaFaeryListCodeRequest();
    }

    private void getTeaFaeryListCodeRequest() {
        GetFaeryListClassifyRequest classifyRequest = new GetFaeryListClassifyRequest(this,
                "https://www.teaapp.example/api/service.ashx",
                new Response.Listener<FaeryClassifyList>() {

                    @Override
                    public void onResponse(FaeryClassifyList response) {

                        // Copies IDs in response order, so index i of inlist matches item i of the
                        // data given to the adapter.
                        for (int i = 0; i < response.getData().size(); i++) {
                            inlist.add(response.getData().get(i).ID);
                        }
                        adapter = new TeaFaeryCategoryAdapter(getApplicationContext(), response);
                        gridView.setAdapter(adapter);

                    }
                });
        classifyRequest.addParam("Data", CommonJsonTool.CreateJson(hashMap));

        // The request goes through BaseActivity's queue, and the grid is filled only when
        // onResponse runs.
        getRequestQueue().add(classifyRequest);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; other ids fall to the default
        // branch and do nothing.
        switch (v.getId()) {
            case R.id.button_home_up1:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
