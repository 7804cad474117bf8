/*
 * Shows the tea room service agreement with a fixed title and a party B line made of a string
 * resource plus the caller's "name" extra; the back button is the only view given the click
 * listener, and any click closes the screen.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;

/**
 * 茶室服务协议
 */
public class TeaRoonTransationActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton return_menu;
	private TextView actionbar_titel,partB;// 标题栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tea_room_transation);
		intiView();
	}

	private void intiView() {
		return_menu = (ImageButton) findViewById(R.id.button_home_up1);
		actionbar_titel = (TextView) findViewById(R.id.textview_action_bar_title1);
		actionbar_titel.setText(getString(R.string.transcation1));
		return_menu.setOnClickListener(this);
		partB =(TextView) findViewById(R.id.tearoom_name_party_b);
		// With no "name" extra, getStringExtra returns null and the label ends in "null".
		partB.setText(getString(R.string.part_b)+getIntent().getStringExtra("name"));
	}
	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
