/*
 * Lets the user pick a service appointment time and hands it back to the calling screen. Tapping
 * the time row opens a date-time dialog at the bottom of the screen. The dialog is built on first
 * use and reused after that. onSaveSelectedDate checks the chosen time against the current time
 * before showing and storing it. The confirm button returns RESULT_OK, with a "serviceTime" extra
 * only if a time was accepted, and then closes the screen.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import summerxia.dateselector.widget.DateTimeSelectorDialogBuilder;

public class OpponitmentOrderServiceTimeActivity extends BaseActivity 
		implements View.OnClickListener,DateTimeSelectorDialogBuilder.OnSaveListener{
	private DateTimeSelectorDialogBuilder dialogBuilder;// 时间选择对话框
	private ImageButton returnBar;
	private TextView titelBar;
	private Button confirmBar;
	private RelativeLayout rl_time;
	private TextView tv_time;
	/**
	 * Set only by onSaveSelectedDate after a time passes the check, so it stays null until then.
	 */
	private String serviceTime;
	private Intent it;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opponitment_order_service_time);
		initView();
		onclick();
	}

	private void initView() {
		rl_time = (RelativeLayout) findViewById(R.id.rl_chose_time);
		tv_time = (TextView) findViewById(R.id.tv_make_sure_time);
		returnBar = (ImageButton) findViewById(R.id.button_home_up1);
		returnBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getResources().getString(R.string.opponitment_service_time));
		confirmBar = (Button) findViewById(R.id.button_operation1);
		confirmBar.setVisibility(View.VISIBLE);
		confirmBar.setText(getString(R.string.confirm_label));
		confirmBar.setTextColor(getResources().getColor(R.color.window_background_color));
		confirmBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_status_background));
		confirmBar.setOnClickListener(this);
	}

	private void onclick() {
		rl_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.button_operation1 :
			it = new Intent();
			// If the user confirms without choosing a time, the result carries no extra at all.
			if(serviceTime != null){
				it.putExtra("serviceTime", serviceTime);
			}
			// The result is set before the activity closes, so the caller receives it.
			setResult(RESULT_OK, it);
			onBackPressed();
			break;
		case R.id.rl_chose_time:
			// The dialog is created and wired to this listener only once; later taps show the same
			// dialog.
			if (dialogBuilder == null){
				dialogBuilder = DateTimeSelectorDialogBuilder.getInstance_2(this);
				dialogBuilder.setOnSaveListener(this);
			}
			//显示框显示位置
			dialogBuilder.getWindow().setGravity(Gravity.BOTTOM);
			dialogBuilder.show();
			break;
		}
	}
	@Override
	public void onSaveSelectedDate(String selectedDate, String year,
			String month, String day, String hour, String minute) {
		// selectedDate must match this pattern, otherwise parse throws and the choice is ignored.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// A time earlier than the current moment is rejected with a toast, while an equal or
			// later time is accepted.
			if(dateFormat.parse(selectedDate).getTime() < System.currentTimeMillis()){
				getToast("时间错误，请重新选择。");
			} else {
				tv_time.setText(selectedDate);
				serviceTime = selectedDate;
			}
		} catch (ParseException e) {
			// If parsing fails, the label and serviceTime keep their earlier values.
			e.printStackTrace();
		}
	}
}
