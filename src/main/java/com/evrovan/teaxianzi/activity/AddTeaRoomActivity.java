/*
 * Lists the package services carried by the TeaRoomFirstService passed in under the name extra,
 * and opens AddEveryBubbleActivity for the tapped entry, tagged with flag 2. An empty list shows a
 * hint dialog, but the adapter is still attached, so the screen shows an empty list.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.AddTeaRoomAdapter;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.view.xlistview.XListView;

public class AddTeaRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private TextView titel;
	private ImageButton return_Back;
	private XListView xListView;
	private AddTeaRoomAdapter addTeaRoomAdapter;
	private TeaRoomFirst.TeaRoomFirstService teaRoomFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tea_service);
		initView();
		// The extra must be present, or the size check below throws.
		teaRoomFirst=(TeaRoomFirst.TeaRoomFirstService)getIntent().getSerializableExtra("name");
		//数据为0
		if(teaRoomFirst.lstMemberPackageServiceInfo.size()==0){
			DialogHint(this, "您还没有购买任何商品");
		}
		addTeaRoomAdapter = new AddTeaRoomAdapter(this, teaRoomFirst.lstMemberPackageServiceInfo,GetWindowWidth());
		xListView.setAdapter(addTeaRoomAdapter);
	}

	private void initView() {
		xListView=(XListView)findViewById(R.id.service_listview);
		// Pull-to-refresh is turned off because the list is filled once from the intent.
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
		// The tapped position counts XListView header views, so they are subtracted to get the
		// adapter index; with one header, tapping position 1 opens item 0.
		it.putExtra("arg_pos", addTeaRoomAdapter.getItem(position - xListView.getHeaderViewsCount()));
		it.putExtra("flag", "2");
		startActivity(it);
	}
}
