/*
 * Edits either a tea master's profile or a tea room's overview and address, chosen by the flag
 * extra, where "1" selects the tea master. onCreate reads the matching serializable extra, and
 * initview sets the titles and shows only the rows for that case. Pressing save runs saveinfo,
 * which checks the required fields, shows a progress dialog and queues one or two update requests.
 * Each request reads the member ID and token from the first stored DbUser. A non-null response to
 * the profile or overview update closes the page.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.AddAddress;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyLookRoom;
import com.evrovan.teaxianzi.net.GetUpdateTeaFairyInfoRequest;
import com.evrovan.teaxianzi.net.GetUpdateTeaRoomInfoRequest;
import com.evrovan.teaxianzi.net.UpdateDetailAdressRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

/**
 * 编辑茶师个人信息或茶室信息页面
 */
public class EditTeaFairyRoomActivity extends BaseActivity implements View.OnClickListener{
    
	private TextView actionbar_titel; 
	private Button  button_operation1;         /* 保存按钮 */
	private ImageButton return_menu;        /* 返回按钮 */
	private EditText editText;              /* 个人概述或者茶室概述 */
	private EditText addressEt;			   /*茶室地址*/
	private TextView tv_overview;
	private LinearLayout  lltea;
    private LinearLayout  lladdress;
	private DbUtils db;
	private LinearLayout ll_teafaery_famous;
	private EditText ed_famous;
	/**
	 * Taken from the faeryinfoid extra when flag is "1" and from RoomInfo otherwise.
	 */
	private TeaFairyLookRoom.TeaFairyLookRoomInfo teaFairyLookRoomInfo;
    /**
     * Shared by all three requests and never cleared, so a request built later also carries the
     * keys put by an earlier one.
     */
    private HashMap <String,String> map = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_tea_fairy_room);
		db = DbUtils.create(this);
		// The flag is compared with equals("1"), so any other value, such as "2", takes the tea
		// room branch.
		if (getIntent().getSerializableExtra("flag").equals("1")) {
			teaFairyLookRoomInfo = (TeaFairyLookRoom.TeaFairyLookRoomInfo) getIntent().getSerializableExtra("faeryinfoid");
		}else {
			teaFairyLookRoomInfo = (TeaFairyLookRoom.TeaFairyLookRoomInfo) getIntent().getSerializableExtra("RoomInfo");
		}
		initview();
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		return_menu = (ImageButton) findViewById(R.id.button_home_up1);
		actionbar_titel = (TextView)findViewById(R.id.textview_action_bar_title1);
		button_operation1 = (Button) findViewById(R.id.button_operation1);
		editText	=(EditText) findViewById(R.id.et_tearoom_instroduction);
		addressEt =(EditText) findViewById(R.id.et_tearoom_address);
		lltea = (LinearLayout)this.findViewById(R.id.ll_tea_address);
		lladdress = (LinearLayout)this.findViewById(R.id.ll_tearoom_address);
		button_operation1.setVisibility(View.VISIBLE);
		ll_teafaery_famous = (LinearLayout) findViewById(R.id.ll_teafaery_famous);
		ed_famous = (EditText) findViewById(R.id.et_teafaery_famous);
		tv_overview = (TextView) findViewById(R.id.tv_tea_faeryOrroom);
		/* 判断是茶师还是茶室 */
		if (getIntent().getSerializableExtra("flag").equals("1")) {
			actionbar_titel.setText("个人信息");
			tv_overview.setText("个人概述");
			// Only the tea master form shows the specialty row; the tea room branch hides it and
			// shows the two address rows instead.
			ll_teafaery_famous.setVisibility(View.VISIBLE);
		}else {
			actionbar_titel.setText("茶室信息");
			tv_overview.setText("茶室概述");
			ll_teafaery_famous.setVisibility(View.GONE);
			lltea.setVisibility(View.VISIBLE);
			lladdress.setVisibility(View.VISIBLE);
		}
		button_operation1.setText("保存");
		return_menu.setOnClickListener(this);
		button_operation1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_home_up1:
			onBackPressed();
			break;
		case R.id.button_operation1:
    		saveinfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传过来的标志判断是茶师还是茶室，再根据不同的标志保存不同的服务器
	 */
	private void saveinfo() {
		// Checks run in order: the overview first, then the specialty for a tea master, and only
		// the first empty field is reported. The dialog is shown only after every check passes.
		if (getIntent().getSerializableExtra("flag").equals("1")) {
			// 判断个人简介是否为空
			if (TextUtils.isEmpty(editText.getText())) {
				toast("请填写个人简介");
			}else if (TextUtils.isEmpty(ed_famous.getText())) {
				toast("请选择擅长");
			}else {
				dialogShow(this);
				getupdateteafaeryinfo();
			}
		}else {
			// 判断茶室概述是否为空
			if (TextUtils.isEmpty(editText.getText())) {
				toast("请填写茶室概述");
			}else {
				dialogShow(this);
				getupdatetearoominfo();
				// The address is optional. An empty field sends no address request, while a
				// non-empty one is queued after the overview request with no ordering between the
				// two responses.
				if(!addressEt.getText().toString().equals("")){
					updateAddressRequest();
				}
			}
			
		}
	}

    /* 获得修改茶室概述的网络返回 */
	private void getupdatetearoominfo() {
        GetUpdateTeaRoomInfoRequest roomInfoRequest = new GetUpdateTeaRoomInfoRequest(getApplicationContext(), "https://www.teaservice.example/api/service.ashx", 
			new Response.Listener<AddAddress>() {
				@Override
				public void onResponse(AddAddress result) {
					dialogDismiss();
					// Dismisses the dialog whatever comes back, but leaves the page only on a
					// non-null result.
					if (result!=null) {
						toast("保存成功！");
						onBackPressed();
					}
				}
			});
        // Two findAll calls read the same first DbUser row for the member ID and the token. On
        // DbException the remaining keys are skipped and the request is still queued.
        try {
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID+"");
			map.put("instroduction", editText.getText().toString());
			/* token */
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
        roomInfoRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(roomInfoRequest);
	}
    
	/* 获得更新茶师个人信息的网络返回 */
	private void getupdateteafaeryinfo() {
		GetUpdateTeaFairyInfoRequest fairyInfoRequest = new GetUpdateTeaFairyInfoRequest(getApplicationContext(), "https://www.teaservice.example/api/service.ashx", 
			new Response.Listener<AddAddress>() {
				@Override
				public void onResponse(AddAddress result) {
					// Here the dialog is dismissed only together with closing the page, when the
					// result is non-null.
					if (result!=null) {
						toast("保存成功！");
						dialogDismiss();
						onBackPressed();
					}
				}
			});
		try {
			/* 会员Id */
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID+"");
			/* 擅长 */
			map.put("specialty", ed_famous.getText().toString());
			/* 个人简介 */
			map.put("instroduction", editText.getText().toString());
			/* Token */
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		fairyInfoRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(fairyInfoRequest);
	}
	
	/**
	 * 更新用户地址
	 */
	public void updateAddressRequest(){
		// The response body is ignored, so the user gets no message about the outcome of the
		// address update.
		UpdateDetailAdressRequest upAdressRequest = new UpdateDetailAdressRequest(this, "https://www.teaservice.example/api/service.ashx", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}

		});
		// Because map still holds instroduction from getupdatetearoominfo, this request's data
		// carries it alongside member_id, address and token.
		try {
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID+"");
			map.put("address", addressEt.getText().toString());
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The JSON is built from the whole shared map at this point, after the address key has
		// been added.
		upAdressRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(upAdressRequest);
	}
}
