/*
 * Lists the package services inside the TeaFairyDetailInfo passed in under the list extra, and
 * opens AddEveryBubbleActivity for the tapped entry, tagged with flag 1 where AddTeaRoomActivity
 * uses 2. It shares that screen's layout, and an empty list shows a hint dialog but still gets an
 * adapter.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.AddTeaServiceAdapter;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.view.xlistview.XListView;

public class AddTeaServiceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView titel;
	private ImageButton return_Back;
	private XListView xListView;
	private AddTeaServiceAdapter addTeaServiceAdapter;
	private TeaFairyDetailInfo teaFairyDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tea_service);
		initView();

		// The extra and its data must be non-null, or the size check below throws.
		teaFairyDetailInfo = (TeaFairyDetailInfo) getIntent()
				.getSerializableExtra("list");
		// 数据为0
		if (teaFairyDetailInfo.getData().getLstMemberPackageServiceInfo()
				.size() == 0) {
			DialogHint(this, "您还没有购买任何商品");
		}
		addTeaServiceAdapter = new AddTeaServiceAdapter(this, teaFairyDetailInfo.getData().getLstMemberPackageServiceInfo(),GetWindowWidth());
		xListView.setAdapter(addTeaServiceAdapter);
	}

	private void initView() {
		xListView = (XListView) findViewById(R.id.service_listview);
		// Refresh is disabled because the entries come only from the intent.
		xListView.setPullRefreshEnable(false);
		xListView.setOnItemClickListener(this);
		return_Back = (ImageButton) findViewById(R.id.button_home_up);
		titel = (TextView) findViewById(R.id.textview_action_bar_title);
		titel.setText("添加配套");
		return_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(this, AddEveryBubbleActivity.class);
		// Header views are subtracted from the tapped position to reach the adapter index; with
		// one header, position 3 maps to item 2.
		it.putExtra("arg_pos", addTeaServiceAdapter.getItem(position - xListView.getHeaderViewsCount()));
		it.putExtra("flag", "1");
		startActivity(it);
	}
}
