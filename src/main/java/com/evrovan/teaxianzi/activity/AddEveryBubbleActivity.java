/*
 * Sets a price for one package-service item passed in through the intent and submits it. The
 * "flag" extra chooses the type the ARG_POS extra is cast to: "1" means the TeaFairyDetailInfo
 * item and any other value means the TeaRoomFirst item. initView and sendRequest repeat the same
 * test to read the matching field. The arrow image opens a popup list whose row picks the price,
 * and the confirm row sends the request only once a price is set. The flag extra must be present,
 * since equals is called on it directly.
 */
package com.evrovan.teaxianzi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.net.AddPackageServiceRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.HashMap;

public class AddEveryBubbleActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Response.Listener<String> {

	private TeaFairyDetailInfo.LstMemberPackageServiceInfo lstMemberPackageServiceInfo;
	private TeaRoomFirst.LstMemberPackageServiceInfo lstMemberPackageService;
	/**
	 * Intent extra key under which the caller puts the serialized item.
	 */
	public static final String ARG_POS = "arg_pos";
	private TextView teaName;
	private TextView teaPrice;
	private ImageView imgDown;
	private TextView titel;
	private ImageButton return_Back;
	private PopupWindow pw;
	private ListView lv;
	/**
	 * Screen size is captured once in onCreate and used only to size the price popup.
	 */
	private int display_width;
	private int display_hight;
	private RelativeLayout confirmRel;
	private DbUtils db;
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_every_bubble);
		db = DbUtils.create(this);
		display_width = getWindowManager().getDefaultDisplay().getWidth();
		display_hight = getWindowManager().getDefaultDisplay().getHeight();
		// Only one of the two item fields is set; the other stays null, so every later read must
		// repeat this same flag test.
		if (getIntent().getStringExtra("flag").equals("1")) {

			lstMemberPackageServiceInfo = (TeaFairyDetailInfo.LstMemberPackageServiceInfo) getIntent()
					.getSerializableExtra(ARG_POS);
		} else {
			lstMemberPackageService = (TeaRoomFirst.LstMemberPackageServiceInfo) getIntent()
					.getSerializableExtra(ARG_POS);
		}
		initView();
	}

	private void initView() {
		return_Back = (ImageButton) findViewById(R.id.button_home_up);
		titel = (TextView) findViewById(R.id.textview_action_bar_title);
		titel.setText("设置配套信息");
		return_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		teaName = (TextView) findViewById(R.id.add_bubbletea_name);
		teaPrice = (TextView) findViewById(R.id.add_bubbletea_price);
		imgDown = (ImageView) findViewById(R.id.add_bubbletea_down);
		imgDown.setOnClickListener(this);
		if (getIntent().getStringExtra("flag").equals("1")) {
			teaName.setText(lstMemberPackageServiceInfo.Name);
		} else {
			teaName.setText(lstMemberPackageService.Name);
		}
		confirmRel = (RelativeLayout) findViewById(R.id.add_bubbletea_confirm);
		confirmRel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bubbletea_down:
			// A new view and popup are built on every tap; the earlier popup object is not reused.
			View view = getLayoutInflater().inflate(R.layout.poupop_price_lv,
					null);
			lv = (ListView) view.findViewById(R.id.popup_lv);
			lv.setOnItemClickListener(this);
			// The popup takes a third of each screen dimension, e.g. a 1080x1920 display gives
			// 360x640.
			pw = new PopupWindow(view, display_width / 3, display_hight / 3);
			pw.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.opponitment_background));
			pw.setFocusable(true);
			// With a background drawable set, focusable plus outside-touchable lets a touch
			// outside the popup close it.
			pw.setOutsideTouchable(true);
			pw.showAsDropDown(imgDown, 0, 0);
			break;
		case R.id.add_bubbletea_confirm:
			// The price label stays empty until a popup row is picked, which blocks sending.
			if (teaPrice.getText().toString().equals("")) {
				toast("请您先选择价格");
			} else {
				sendRequest();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row position p sets the price to (p + 1) * 5, so position 3 gives "20"; positions past 9
		// leave the price unchanged.
		switch (position) {
		case 0:
			teaPrice.setText("5");
			break;
		case 1:
			teaPrice.setText("10");
			break;
		case 2:
			teaPrice.setText("15");
			break;
		case 3:
			teaPrice.setText("20");
			break;
		case 4:
			teaPrice.setText("25");
			break;
		case 5:
			teaPrice.setText("30");
			break;
		case 6:
			teaPrice.setText("35");
			break;
		case 7:
			teaPrice.setText("40");
			break;
		case 8:
			teaPrice.setText("45");
			break;
		case 9:
			teaPrice.setText("50");
			break;
		}
	}

	public void sendRequest() {
		AddPackageServiceRequest adPackageServiceRequest = new AddPackageServiceRequest(
				AddEveryBubbleActivity.this, "https://www.service-host.example/api/service.ashx", this);
		// get(0) needs at least one stored DbUser row; only DbException is caught.
		try {
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Same flag test as in onCreate, so the name and image id come from whichever item was
		// actually cast.
		if (getIntent().getStringExtra("flag").equals("1")) {
			map.put("service_name", lstMemberPackageServiceInfo.Name);
			map.put("image_id", lstMemberPackageServiceInfo.ImageID + "");
			map.put("price", teaPrice.getText().toString());
		} else {
			map.put("service_name", lstMemberPackageService.Name);
			map.put("image_id", lstMemberPackageService.ImageID + "");
			map.put("price", teaPrice.getText().toString());
		}

		// The unit is the same fixed string for every submission from this screen.
		map.put("unit", "泡");
		adPackageServiceRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(adPackageServiceRequest);
	}

	@Override
	public void onResponse(String arg0) {
		// Success only shows a toast; the screen stays open, so another tap sends again with the
		// same map.
		if (arg0 != null) {
			toast("提交成功");
		}
	}
}
