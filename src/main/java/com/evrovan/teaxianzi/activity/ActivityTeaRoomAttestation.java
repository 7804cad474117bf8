/*
 * Shows the tea room certification intro screen with a back button and an "enter now" row that
 * opens ActivityTeaRoomEnter. Both views share this activity as their click listener, and onClick
 * tells them apart by view ID.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;

public class ActivityTeaRoomAttestation extends BaseActivity implements View.OnClickListener{
private TextView tv_title;//抬头
private ImageButton iv_back;//抬头返回
private RelativeLayout rl_tearoom_enter;//立即入住
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置当前activity视图
		this.setContentView(R.layout.activity_tearoom_attestation);
		//初始化view
		initView();
	
	}
	//初始化view
	private void initView() {
		tv_title=(TextView)findViewById(R.id.textview_action_bar_title1);
		// The title comes from a string resource, so it is the same every time this screen opens.
		tv_title.setText(R.string.tea_room_attestation);
		iv_back=(ImageButton)findViewById(R.id.button_home_up1);
		rl_tearoom_enter=(RelativeLayout)findViewById(R.id.rl_tearoom_enter);
		//点击事件
		iv_back.setOnClickListener(this);
		rl_tearoom_enter.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_home_up1: onBackPressed();//后退
			break;
		case R.id.rl_tearoom_enter: //立即入住 
			// No extras are passed, so the entry form always starts empty.
			Intent intent = new Intent(getApplicationContext(), ActivityTeaRoomEnter.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
