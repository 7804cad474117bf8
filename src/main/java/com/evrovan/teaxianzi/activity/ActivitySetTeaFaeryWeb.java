/*
 * Shows a web page whose address and action-bar title come from the launching Intent's "imagUrl"
 * and "name" extras. Zoom is turned off, and the back button acts like the system back key. The
 * WebView is destroyed in onDestroy.
 */
package com.evrovan.teaxianzi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;

public class ActivitySetTeaFaeryWeb extends BaseActivity implements View.OnClickListener 
{

	private TextView tv_title;
	private ImageButton iv_back;//点击返回  
	private WebView frame_web;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_tea_faery_web);
		// find() must run before the load below because it binds frame_web; calling loadUrl
		// earlier would hit a null field.
		find();
		onclick();
		
		//webview不能缩放的方法
		frame_web.getSettings().setSupportZoom(false);
		frame_web.loadUrl(getIntent().getStringExtra("imagUrl"));
	}
	private void find() {

		tv_title=(TextView)findViewById(R.id.textview_action_bar_title1);
		tv_title.setText(getIntent().getStringExtra("name"));
		iv_back=(ImageButton)findViewById(R.id.button_home_up1);
		iv_back.setVisibility(View.VISIBLE);
		frame_web=(WebView)findViewById(R.id.frame_web);



	}
	private void onclick() {
		iv_back.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    // Child views are removed before destroy() releases the WebView. After this the field is
	    // null, so no code may use frame_web once the activity is destroyed.
	    frame_web.removeAllViews();
	    frame_web.destroy();
		frame_web = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_home_up1 :
			onBackPressed();
			break;
		default:
			
			
			break;  
		}

	}

}
