/*
 * Shows the tea room's management screen, a pull-to-refresh list whose fixed header holds the room
 * name, its star count and two tabs that swap the list's adapter between room services and work
 * photos. Every server call posts one "data" JSON parameter built from the shared map plus member
 * id or token read from the first stored DbUser row, and each reply refreshes the list. The photo
 * path runs chose_photo, then the gallery or camera, then crop in onActivityResult, then upload,
 * then resultCode, then GetAddWorkImage, and ends by reloading the photo list. Deleting a photo or
 * a service likewise refetches its own tab.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.TeaRoomAddAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomFirstPagerAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomUpWorkPhotoAdapter;
import com.evrovan.teaxianzi.bean.AddAddress;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.bean.UpPictures;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.GetAddWorkImageRequest;
import com.evrovan.teaxianzi.net.GetDeleteServiceRequest;
import com.evrovan.teaxianzi.net.GetDeleteWorkPhotoRequest;
import com.evrovan.teaxianzi.net.GetTeaFairyWorkRequest;
import com.evrovan.teaxianzi.net.TeaRoomFristRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.ImageUtils;
import com.evrovan.teaxianzi.view.ActionSheet;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.HashMap;

/*茶室第一管理界面*/
public class TeaRoomFirstPagerActivity extends BaseActivity implements View.OnClickListener,
		Response.Listener<TeaRoomFirst>, HttpSucceedCodeJsonCallback, XListView.IXListViewListener {
	private XListView listview;
	/**
	 * Latest room info; stays null until the first room reply arrives, and onClick checks it
	 * before opening AddTeaRoomActivity.
	 */
	private TeaRoomFirst teaRoomFirst;
	private TeaRoomUpWorkPhotoAdapter teaRoomUpWorkPhotoAdapter;
	/**
	 * Request parameters shared by every call; the room request and both delete requests clear it
	 * first, while the photo-list request adds its keys to whatever is already there.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private TextView tv_roomIntroduce;
	private View view1;
	private View view2;
	private View headView;
	private TextView tv_inviromentDis;
	private TextView tearoom_name;
	private TextView tearoom_priase;
	private RelativeLayout roomIntroduce;
	private RelativeLayout inviromentDis;
	private TeaRoomFirstPagerAdapter teaAdapter;
	public static final String ARG_POS = "arg_pos";
	private DbUtils db;
	private UpPictures uploadFile;
	private ActionSheet.Builder actionSheet;
	private int page_index = 0;
	private RelativeLayout rel, roomAdd;
	private TeaRoomAddAdapter addAdapter;
	/**
	 * Server id of the last uploaded picture, set in resultCode and sent by GetAddWorkImage.
	 */
	private int photo_id;
	private ImageView editImg;
	private ImageView return_oporation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tearoom_first_pager);
		db = DbUtils.create(this);
		// The progress dialog shown here is closed by onResponse when the room info arrives.
		dialogShow(this);
		isInitView();
		// initView must run before initHeadView, because initHeadView attaches the header to the
		// list view found here.
		initView();
		initHeadView();
		getTeaRoomFristRequest();
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.tea_roomfirst_xlistview);
		listview.setXListViewListener(this);

	}

	private void initHeadView() {
		headView = LayoutInflater.from(this).inflate(
				R.layout.activity_tearoom_firstmanager, null);
		tearoom_name = (TextView) headView
				.findViewById(R.id.tearoom_first_name);
		tearoom_priase = (TextView) headView
				.findViewById(R.id.tearoom_first_priasenum);
		tv_roomIntroduce = (TextView) headView
				.findViewById(R.id.tearoom_frist_underline);
		tv_inviromentDis = (TextView) headView
				.findViewById(R.id.tearoom_frist_underline1);
		view1 = headView.findViewById(R.id.tearoom_view_underline1);
		view2 = headView.findViewById(R.id.tearoom_view_underline2);
		roomIntroduce = (RelativeLayout) headView
				.findViewById(R.id.rel_frist_intrduction);
		inviromentDis = (RelativeLayout) headView
				.findViewById(R.id.rel_frist_img);
		editImg = (ImageView) headView.findViewById(R.id.tearoom_mannager_edit);
		editImg.setOnClickListener(this);
		return_oporation = (ImageView) headView.findViewById(R.id.tearoom_first_return_optation);
		return_oporation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		roomIntroduce.setOnClickListener(this);
		inviromentDis.setOnClickListener(this);
		// The header is added here, before onResponse sets any adapter; the false flag keeps it
		// from being selected as a list item.
		listview.addHeaderView(headView, null, false);
	}

	private void isInitView() {
		rel = (RelativeLayout) findViewById(R.id.rel_roomadd_service);
		roomAdd = (RelativeLayout) findViewById(R.id.relroom_add_service1);
		rel.setOnClickListener(this);
		roomAdd.setOnClickListener(this);
	}

	/**
	 * Fetches the room info with only the member id; the reply goes to onResponse, because this
	 * activity is passed as the listener.
	 */
	public void getTeaRoomFristRequest() {
		TeaRoomFristRequest teaRequest = new TeaRoomFristRequest(this,
				"https://teahouse.example/api/service.ashx", this);
		map.clear();// 只带member_id，不带之前请求留下的参数
		try {
			map.put(
					"member_id",
					String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
		} catch (DbException e) {
			e.printStackTrace();
		}
		teaRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(teaRequest);
	}

	/**
	 * Handles the room-info reply by closing the dialog, ending the refresh animation, filling the
	 * header and showing services. A null reply leaves the old header and adapter as they were.
	 */
	@Override
	public void onResponse(TeaRoomFirst teaFrist) {
		dialogDismiss();
		listview.stopLoading();
		if (teaFrist != null) {
			teaRoomFirst = teaFrist;
			tearoom_name.setText(teaFrist.data.Name);
			// StarCount is appended to an empty string so that setText gets text and not an int,
			// which Android would read as a resource id.
			tearoom_priase.setText(teaFrist.data.StarCount + "");
			teaAdapter = new TeaRoomFirstPagerAdapter(this, teaFrist, this);
			listview.setAdapter(teaAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_roomadd_service:
			startActivity(this, AddRoomServiceActivity.class);
			break;
		case R.id.relroom_add_service1:
			if (teaRoomFirst == null) {// 茶室信息还未返回
				break;
			}
			Intent it = new Intent(this, AddTeaRoomActivity.class);
			it.putExtra("name", teaRoomFirst.data);
			startActivity(it);
			break;
		case R.id.tearoom_mannager_edit:
			Intent intent = new Intent(this, EditTeaFairyRoomActivity.class);
			intent.putExtra("flag", "2");
			startActivity(intent);
			break;
		// Introduction tab: highlights its label and underline, dims the other tab, then reloads
		// the room info, which puts the services adapter back.
		case R.id.rel_frist_intrduction:
			tv_roomIntroduce.setTextColor(getResources().getColor(
					R.color.text_color));
			view1.setVisibility(View.VISIBLE);
			tv_inviromentDis.setTextColor(getResources().getColor(
					R.color.teafairy_first1));
			view2.setVisibility(View.INVISIBLE);
			getTeaRoomFristRequest();
			break;
		// Environment tab: mirrors the highlighting above and loads work photos into the same
		// list.
		case R.id.rel_frist_img:
			tv_roomIntroduce.setTextColor(getResources().getColor(
					R.color.teafairy_first1));
			view1.setVisibility(View.INVISIBLE);
			tv_inviromentDis.setTextColor(getResources().getColor(
					R.color.text_color));
			view2.setVisibility(View.VISIBLE);
			getTeaFairyWorkPhotoRequest();
			break;
		}
	}

	/**
	 * Asks for one page of work photos, 10 to a page, for the stored member. A non-null reply
	 * shows them sized to the window width; a null reply shows TeaRoomAddAdapter instead.
	 */
	public void getTeaFairyWorkPhotoRequest() {
		GetTeaFairyWorkRequest getFairyWorkRequest = new GetTeaFairyWorkRequest(
				this, "https://teahouse.example/api/service.ashx",
				new Response.Listener<TeaFairyWorkImage>() {

					@Override
					public void onResponse(TeaFairyWorkImage photo) {
						if (photo != null) {
							teaRoomUpWorkPhotoAdapter = new TeaRoomUpWorkPhotoAdapter(
									TeaRoomFirstPagerActivity.this,
									photo.getData(),
									TeaRoomFirstPagerActivity.this,
									GetWindowWidth());
							listview.setAdapter(teaRoomUpWorkPhotoAdapter);
						} else {
							addAdapter = new TeaRoomAddAdapter(
									TeaRoomFirstPagerActivity.this,
									TeaRoomFirstPagerActivity.this,
									GetWindowWidth());
							listview.setAdapter(addAdapter);
						}
					}
				});
		// The map is not cleared here, so keys left by an earlier call go out with member_id,
		// page_index and page_size.
		try {
			map.put("member_id", String.valueOf(db.findAll(DbUser.class).get(0).MemberID));
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("page_index", String.valueOf(page_index));
		map.put("page_size", String.valueOf(10));
		getFairyWorkRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getFairyWorkRequest);
	}

	/**
	 * Builds a bottom action sheet whose button order gives the indexes below: 0 opens the gallery
	 * and 1 opens the camera. Their results come back through onActivityResult.
	 */
	public void chose_photo() {
		actionSheet = new ActionSheet.Builder(this, getSupportFragmentManager())
				.setCancelButtonTitle(this.getString(R.string.cancel))
				.setOtherButtonTitles(
						this.getString(R.string.photo_choose_label),
						this.getString(R.string.take_photo_label))
				.setListener(new ActionSheet.ActionSheetListener() {

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						if (index == 0) {
							ImageUtils.openLocalImage(TeaRoomFirstPagerActivity.this);
						} else if (index == 1) {
							ImageUtils.openCameraImage(TeaRoomFirstPagerActivity.this);
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
						actionSheet.dismiss();
					}
				});
		actionSheet.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, capture or crop ends the chain here, and nothing is uploaded.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// camera
		case ImageUtils.GET_IMAGE_BY_CAMERA:
			// The camera writes to the Uri kept in ImageUtils, so the returned intent is not read;
			// the captured image is passed on to cropping.
			if (ImageUtils.imageUriFromCamera != null) {
				ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
			}
			break;

		// gallery
		case ImageUtils.GET_IMAGE_FROM_PHONE:
			if (data != null && data.getData() != null) {
				ImageUtils.cropImage(this, data.getData());
			}
			break;
		// cropped image
		case ImageUtils.CROP_IMAGE:
			if (ImageUtils.cropImageUri != null) {
				// The cropped file is uploaded under the form field "files"; its JSON reply is
				// handled in resultCode.
				getPhotoCodeJsontwo(map, this, "upload_file", "files",
						uriToFile(ImageUtils.cropImageUri));
			}
			break;
		}
	}

	/**
	 * Parses the upload reply as UpPictures. On success it keeps the new picture id and links it
	 * to the member's work photos; otherwise it shows the server's error message in a dialog.
	 */
	@Override
	public void resultCode(String str) {
		Gson gson = new Gson();
		uploadFile = gson.fromJson(str, UpPictures.class);
		if (uploadFile.isSuccess()) {
			photo_id = uploadFile.getData().getID();
			GetAddWorkImage();
		} else {
			DialogHint(this, uploadFile.getError_message());
		}

	}

	private void GetAddWorkImage() {
		GetAddWorkImageRequest addWorkImageRequest = new GetAddWorkImageRequest(
				this, "https://teahouse.example/api/service.ashx", new Response.Listener<AddAddress>() {

					@Override
					public void onResponse(AddAddress arg0) {
						if (arg0 != null) {
							toast("上传工作图片成功");
							// After the link succeeds, the photo list is reloaded so that the new
							// picture appears.
							getTeaFairyWorkPhotoRequest();
						}
					}
				});
		// The JSON text here is built by hand, not through CommonJsonTool. For member 5 and photo
		// 12 it gives {member_id:"5",token:"<token>",photo_id:["12"]}, so the photo id is sent as
		// a one-element array of strings.
		try {
			addWorkImageRequest.addParam("data", "{member_id:"+"\""+db.findAll(DbUser.class).get(0).MemberID+"\""+","+"token:"+"\""+db.findAll(DbUser.class).get(0).Token+"\""+","
					+"photo_id:"+"["+"\""+photo_id+"\""+"]"+"}");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getRequestQueue().add(addWorkImageRequest);
	}

	// 删除工作照片
	public void getdeleteworkphotoRequest(int numid) {
		GetDeleteWorkPhotoRequest deleteWorkPhotoRequest = new GetDeleteWorkPhotoRequest(
				this, "https://teahouse.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						if (arg0 != null) {
							getTeaFairyWorkPhotoRequest();
						}
					}
				});
		if (map != null) {
			map.clear();
		}
		// The map was cleared just above, so the delete sends only work_photo_id and token.
		map.put("work_photo_id", String.valueOf(numid));
		try {
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		deleteWorkPhotoRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(deleteWorkPhotoRequest);
	}

	// 删除服务项目
	public void getdeleteServiceRequest(int numid) {
		GetDeleteServiceRequest getDeleteServiceRequest = new GetDeleteServiceRequest(
				this, "https://teahouse.example/api/service.ashx", new Response.Listener<AddAddress>() {

					@Override
					public void onResponse(AddAddress arg0) {
						if (arg0 != null) {
							toast("删除成功！");
							dialogShow(TeaRoomFirstPagerActivity.this);
							getTeaRoomFristRequest();
						}
					}
				});
		map.clear();// 只带service_id和token
		map.put("service_id", String.valueOf(numid));
		try {
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		getDeleteServiceRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getDeleteServiceRequest);
	}

	/**
	 * Pull-to-refresh always reloads the room info, which also replaces the adapter with the
	 * services list even if the photo tab was showing.
	 */
	@Override
	public void onRefresh() {
		getTeaRoomFristRequest();
	}

	@Override
	public void onLoadMore() {

	}
}
