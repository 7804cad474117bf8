/*
 * Shows the training web page through fields inherited from TeaMallActivity, and adds a search
 * button to the title bar that opens TeaTrainSearchActivity. Clicks on any other view fall back to
 * the superclass handler.
 */
package com.evrovan.teaxianzi.activity;

import android.view.View;
import android.widget.Button;

import com.evrovan.teaxianzi.R;

/**
 * 茶培训(菜单)：培训网页，右上角搜索打开 TeaTrainSearchActivity
 */
public class TeaTrainActivity extends TeaMallActivity {
	{
		layoutId = R.layout.activity_tea_tain;
		frameId = R.id.fram_web1;
		titleId = R.string.tea_train_label;
		// 代码里没有培训首页的路径：和搜索页(Training/TrainingOrganizationQuery.aspx)同站，按页面取名
		page = "https://www.tearoom.example/Training/Training.aspx";
	}

	@Override
	protected void initView() {
		// super.initView() runs first, so the inherited setup is done before the operation button
		// is looked up and shown.
		super.initView();
		Button search = (Button) findViewById(R.id.button_operation);
		search.setVisibility(View.VISIBLE);
		search.setText(getResources().getString(R.string.tea_search_label));
		// The activity itself is the listener, so a tap on this button lands in onClick below.
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_operation) {// 搜索培训机构
			startActivity(this, TeaTrainSearchActivity.class);
		} else {
			// Any other id goes to the superclass handler, so the clicks it wires keep working.
			super.onClick(v);
		}
	}
}
