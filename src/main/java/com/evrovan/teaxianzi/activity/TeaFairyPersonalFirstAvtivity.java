/*
 * Shows the signed-in member's own tea room and lets them manage its services and work photos. A
 * list view carries a fixed header (avatar, name, level, specialty, star count and two tabs) and
 * swaps its adapter depending on the tab: the detail adapter for services, or the photo or
 * add-photo adapter for work photos. Every server call is a Volley request whose "data" parameter
 * is JSON built from the shared map plus the member id or token of the first stored DbUser row. A
 * new photo first goes through pick or camera, then crop, then upload; resultCode then registers
 * the uploaded id, and successful adds and deletes reload the affected list.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.AddAdapter;
import com.evrovan.teaxianzi.adapter.FairyFirstPagerAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyRoomWorkUpAdapter;
import com.evrovan.teaxianzi.bean.AddAddress;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.bean.UpPictures;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.GetAddWorkImageRequest;
import com.evrovan.teaxianzi.net.GetDeleteServiceRequest;
import com.evrovan.teaxianzi.net.GetDeleteWorkPhotoRequest;
import com.evrovan.teaxianzi.net.GetTeaFairyDetailInfoRequest;
import com.evrovan.teaxianzi.net.GetTeaFairyWorkRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.ImageUtils;
import com.evrovan.teaxianzi.view.ActionSheet;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.HashMap;

/**
 * 我管理的茶室
 * 
 */
public class TeaFairyPersonalFirstAvtivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<TeaFairyDetailInfo>, XListView.IXListViewListener,
		HttpSucceedCodeJsonCallback {
	private XListView listview;// ListView
	private View headView;// XListView头布局
	private ImageView headImage;// 头像
	private RelativeLayout workPhoto;
	private ImageView imageEdite;// 编辑按钮
	// 品名，等级，优势
	private TextView fairyName, fairyGrad, fairyGood, fairyPrise;
	private ImageView operate_return;// 返回按钮
	private FairyFirstPagerAdapter fairyFirstPagerAdapter;// ListView 适配器
	private RelativeLayout serviceIntrduce;// 服务介绍
	/**
	 * Local database handle, created in onCreate before any request reads the stored user from it.
	 */
	private DbUtils db;
	/**
	 * Parameter map shared by every request builder. The detail and delete builders clear it
	 * first. The work-photo builder only adds or overwrites member_id, page_index and page_size,
	 * so any other keys already in it are sent along too.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private RelativeLayout addSerivce;// 添加服务
	private RelativeLayout addTeaService; // 添加茶服务
	/**
	 * Page sent as page_index by the work-photo request. Switching to the photo tab resets it to
	 * 0, and onLoadMore raises it by one without sending a request.
	 */
	private int page_index = 0;// 默认取第0页图片
	private TextView introduce, photo;// 服务介绍，工作图片
	private View underLine1, underLine2;// 下细线
	private UpPictures uploadFile;// 上传图片服务器
	/**
	 * Server id from the last successful upload, read by GetAddWorkImage when it builds its
	 * request.
	 */
	private int photo_id;// 上传图片的ID
	private TeaFairyRoomWorkUpAdapter photoAdapter;// 工作相片详情的适配器

	/**
	 * Avatar display options: cached in memory and on disc, drawn circular, with
	 * R.drawable.headimg shown while loading, on failure or for an empty URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true) // 保存到SD卡
			.displayer(new CircleBitmapDisplayer())
			.showImageForEmptyUri(R.drawable.headimg)
			.showImageOnLoading(R.drawable.headimg)
			.showImageOnFail(R.drawable.headimg).build();

	private TeaFairyDetailInfo teaFairyDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teafairy_personal_first);
		// The database must exist before getTeaFairyDetailRequest runs below, because that request
		// reads the member id from it.
		db = DbUtils.create(this);
		// 初始化Fairy Room View和HeadView
		dialogShow(this);
		initView();
		// Must follow initView, because initHeadView attaches the header to the listview field
		// that initView assigns.
		initHeadView();
		getTeaFairyDetailRequest();// 得到Room详情的Request
	}

	private void initView() {

		listview = (XListView) findViewById(R.id.teafairy_first_pager);
		listview.setXListViewListener(this);
		addSerivce = (RelativeLayout) findViewById(R.id.rel_add_service);
		addTeaService = (RelativeLayout) findViewById(R.id.rel_add_service1);
		addSerivce.setOnClickListener(this);
		addTeaService.setOnClickListener(this);
	}

	/**
	 * Inflates the header, binds its views and click listeners, and adds it to the list as a
	 * non-selectable header. Because it is attached before any setAdapter call, it stays at the
	 * top through every later adapter swap.
	 */
	private void initHeadView() {
		headView = LayoutInflater.from(this).inflate(
				R.layout.tea_fairy_first_activity, null);
		// 返回按钮
		operate_return = (ImageView) headView
				.findViewById(R.id.tea_fairy_fist_return);
		operate_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		headImage = (ImageView) headView
				.findViewById(R.id.teafairy_head_imagfirst);
		fairyName = (TextView) headView.findViewById(R.id.teafairy_first_name);// 仙子品名
		fairyGrad = (TextView) headView.findViewById(R.id.teafairy_frist_grade);// 仙子茶级
		fairyGood = (TextView) headView.findViewById(R.id.teafairy_frist_good);// 仙子专长
		fairyPrise = (TextView) headView
				.findViewById(R.id.teafairy_first_priasenum);
		serviceIntrduce = (RelativeLayout) headView
				.findViewById(R.id.rel_service_intrduction);
		workPhoto = (RelativeLayout) headView.findViewById(R.id.rel_work_img);
		introduce = (TextView) headView.findViewById(R.id.teafairy_frist_underline);
		photo = (TextView) headView.findViewById(R.id.teafairy_frist_underline1);
		underLine1 = headView.findViewById(R.id.teafairy_view_underline1);
		underLine2 = headView.findViewById(R.id.teafairy_view_underline2);
		imageEdite = (ImageView) headView.findViewById(R.id.personal_pager_edit);
		imageEdite.setOnClickListener(this);
		serviceIntrduce.setOnClickListener(this);
		workPhoto.setOnClickListener(this);
		// 将头布局添加到XListView中
		listview.addHeaderView(headView, null, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	///////////////////////// 实现刷新接口/////////////////////////////////////
	@Override
	public void onRefresh() {
		getTeaFairyDetailRequest();// 得到Room详情的Request
	}

	@Override
	public void onLoadMore() {
		// No request is sent here; only a later call to getTeaFairyWorkPhotoRequest picks up the
		// new page.
		page_index++;// 加载下页详情 不用更改主页数据 默认取第0页图片
	}

	// *******************************************************************************************************
	// I.服务器获取茶室详情数据
	// 获取茶室数据Volley Request
	public void getTeaFairyDetailRequest() {
		// 得到网络访问类
		GetTeaFairyDetailInfoRequest getTeaFairy = new GetTeaFairyDetailInfoRequest(
				this,
				"https://www.service.example/api/service.ashx",
				this);
		// 得到数据库会员号：当前应该登录的账户member_id
		map.clear();// 只带member_id，不带之前请求留下的参数
		// Relies on at least one stored DbUser row and treats the first one as the signed-in
		// member. On a DbException the map holds no member_id and the request is still sent.
		try {
			map.put("member_id", db.findAll(DbUser.class)
					.get(0).MemberID + "");

		} catch (DbException e) {
			e.printStackTrace();
		}
		// 得到数据
		getTeaFairy.addParam("data", CommonJsonTool.CreateJson(map));
		// 发送请求
		getRequestQueue().add(getTeaFairy);
	}

	// 点击响应事件
	@Override
	public void onClick(View v) {
		// The two add-service buttons come from the activity layout. The edit button and the two
		// tabs live in the list header.
		switch (v.getId()) {
		case R.id.rel_add_service:
			startActivity(TeaFairyPersonalFirstAvtivity.this, AddServiceActivity.class);
			break;
		case R.id.rel_add_service1:
			// The add-tea-service screen needs the detail object, so a tap made before the first
			// detail response arrives is ignored.
			if (teaFairyDetailInfo == null) {// 仙子详情还未返回
				break;
			}
			Intent it = new Intent(TeaFairyPersonalFirstAvtivity.this,
					AddTeaServiceActivity.class);
			// putExtra only accepts this object because TeaFairyDetailInfo is Serializable or
			// Parcelable. The whole response, not just its data part, is passed on.
			it.putExtra("list", teaFairyDetailInfo);
			startActivity(it);
			break;
		case R.id.personal_pager_edit:
			Intent intent = new Intent(TeaFairyPersonalFirstAvtivity.this,
					EditTeaFairyRoomActivity.class);
			intent.putExtra("flag", "1");
			startActivity(intent);// 跳转到编辑茶室
			break;
		case R.id.rel_service_intrduction:
			introduce.setTextColor(getResources().getColor(R.color.text_color));
			photo.setTextColor(getResources().getColor(R.color.text_color1));
			underLine1.setVisibility(View.VISIBLE);
			underLine2.setVisibility(View.INVISIBLE);
			getTeaFairyDetailRequest();
			break;
		case R.id.rel_work_img:
			introduce.setTextColor(getResources().getColor(R.color.text_color1));
			photo.setTextColor(getResources().getColor(R.color.text_color));
			underLine1.setVisibility(View.INVISIBLE);
			underLine2.setVisibility(View.VISIBLE);
			// Each switch to the photo tab starts again from the first page of 10.
			page_index = 0;// 切回图片标签从第0页取起
			getTeaFairyWorkPhotoRequest();
			break;
		default:
			break;
		}
	}

	// 仙子茶馆图文详情返回
	@Override
	public void onResponse(TeaFairyDetailInfo response) {
		// A null response still closes the dialog and stops the list loading, but it keeps the
		// current header text and adapter.
		dialogDismiss();
		listview.stopLoading();
		if (response != null) {
			dialogDismiss();
			ImageLoader.getInstance().displayImage(
					response.getData().getPhotoPath(), headImage, options);
			fairyName.setText(response.getData().getName());// 仙子品名
			fairyGrad.setText(response.getData().getLevel());// 仙子茶级
			fairyGood.setText(response.getData().getSpecialty());// 仙子专长
			fairyPrise.setText(response.getData().getStarCount() + "");
			// Stored so that the add-tea-service button can pass it along later.
			teaFairyDetailInfo = response;
			// 适配器中导入茶室详情内容List
			fairyFirstPagerAdapter = new FairyFirstPagerAdapter(this, response,
					GetWindowWidth(), this);
			// 加载到Activity的ListView中
			listview.setAdapter(fairyFirstPagerAdapter);

		}
	}

	/**
	 * Asks for one page of work photos (page_index, page size 10) for the stored member and shows
	 * them in the shared list. Callers that show the progress dialog first rely on the listener
	 * here to dismiss it.
	 */
	public void getTeaFairyWorkPhotoRequest() {

		// 网络请求Request
		GetTeaFairyWorkRequest getFairyWorkRequest = new GetTeaFairyWorkRequest(
				this, "https://www.service.example/api/service.ashx",
				new com.android.volley.Response.Listener<TeaFairyWorkImage>() {

					@Override
					public void onResponse(
							TeaFairyWorkImage teaFairyWorkImage) {
						dialogDismiss();// 上传工作图片成功后显示的进度框
						// When the server returns no photo object, an add-picture adapter replaces
						// the list content so the user can upload their first photo.
						if (teaFairyWorkImage != null) { // 图片列表不为空
							// VIEW显示适配器
							photoAdapter = new TeaFairyRoomWorkUpAdapter(
									TeaFairyPersonalFirstAvtivity.this, teaFairyWorkImage.getData(),
									TeaFairyPersonalFirstAvtivity.this, GetWindowWidth());
							listview.setAdapter(photoAdapter);
						} else {
							// 添加图片界面适配器
							AddAdapter add = new AddAdapter(
									TeaFairyPersonalFirstAvtivity.this,
									TeaFairyPersonalFirstAvtivity.this,
									GetWindowWidth());
							listview.setAdapter(add);
						}

					}
				});

		// 带参数的HashMap<String,String>转成Json数据
		try {
			// 当前应该登录的账户member_id
			map.put("member_id", db.findAll(DbUser.class)
					.get(0).MemberID + "");

		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("page_index", page_index + "");
		map.put("page_size", 10 + "");
		// 添加进requestQueue
		getFairyWorkRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getFairyWorkRequest);

	}

	// 获取拍照选择框
	private ActionSheet.Builder actionSheet;

	/**
	 * Opens a two-choice sheet; the pick and capture results come back through onActivityResult.
	 */
	public void chose_photo() {
		actionSheet = new ActionSheet.Builder(this, getSupportFragmentManager())
				.setCancelButtonTitle(getString(R.string.cancel))
				.setOtherButtonTitles(
						getString(R.string.photo_choose_label),
						getString(R.string.take_photo_label))
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// The index follows the order of setOtherButtonTitles: 0 is the gallery
						// and 1 is the camera.
						if (index == 0) {
							// 相册
							ImageUtils
									.openLocalImage(TeaFairyPersonalFirstAvtivity.this);
						} else if (index == 1) {
							// 相机
							ImageUtils
									.openCameraImage(TeaFairyPersonalFirstAvtivity.this);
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
		// A cancelled pick, capture or crop ends the flow without uploading anything.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// Camera and gallery results both feed into cropping, and only the CROP_IMAGE result
		// uploads. A capture goes camera → crop → upload.
		case ImageUtils.GET_IMAGE_BY_CAMERA:
			// 拍照
			if (ImageUtils.imageUriFromCamera != null) {
				ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
			}
			break;
		case ImageUtils.GET_IMAGE_FROM_PHONE:
			// 选择图片库
			if (data != null && data.getData() != null) {
				ImageUtils.cropImage(this, data.getData());
			}

			break;
		// The cropped file is uploaded through the shared upload helper. Its JSON reply comes back
		// through resultCode below.
		case ImageUtils.CROP_IMAGE:
			// 剪切图片返回
			if (ImageUtils.cropImageUri == null) {
				return;
			}
			// 此处获得的是剪切后的图片地址
			// 上传图片
			getPhotoCodeJsontwo(map, this, "upload_file", "files",
					uriToFile(ImageUtils.cropImageUri));

			break;
		default:
			break;
		}
	}

	@Override
	public void resultCode(String json) {
		// Called with the upload reply JSON. On success the new picture id is kept and registered
		// as a work photo; otherwise the server's error message is shown in a dialog.
		Gson gson = new Gson();
		uploadFile = gson.fromJson(json, UpPictures.class);
		if (uploadFile.isSuccess()) {
			// 上传成功
			// 得到图片ID
			photo_id = uploadFile.getData().getID();
			// 得到图片ID之后，上传图片ID给服务器
			GetAddWorkImage();
		} else {
			DialogHint(this, uploadFile.getError_message());
		}
	}

	/**
	 * 上传工作图片请求
	 */
	private void GetAddWorkImage() {
		// Registers the uploaded picture id as a work photo. On a non-null reply it reopens the
		// progress dialog and reloads the photo list, which closes that dialog again.
		GetAddWorkImageRequest addWorkImageRequest = new GetAddWorkImageRequest(
				this,
				"https://www.service.example/api/service.ashx",
				new com.android.volley.Response.Listener<AddAddress>() {

					@Override
					public void onResponse(AddAddress response) {
						if (response != null) {// 上传工作图片成功返回
							dialogShow(TeaFairyPersonalFirstAvtivity.this);
							getTeaFairyWorkPhotoRequest();
							toast("上传工作图片成功");
						}
					}
				});
		try {
			// The JSON is written by hand with unquoted keys and photo_id wrapped in a one-element
			// array. With member M, token T and photo 7 it reads
			// {member_id:"M",token:"T",photo_id:["7"]}.
			addWorkImageRequest.addParam("data", "{member_id:\""
					+ db.findAll(DbUser.class)
							.get(0).MemberID + "\""
					+"," + "token:" + "\""
					+ db.findAll(DbUser.class)
							.get(0).Token + "\","
					+"photo_id:[\"" + photo_id + "\"]}");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getRequestQueue().add(addWorkImageRequest);

	}
	/**
	 * 删除工作图片
	 * 
	 * @param numid
	 */
	public void getdeleteworkphotoRequest(int numid) {
		// 网络请求Request
		GetDeleteWorkPhotoRequest deleteWorkPhotoRequest = new GetDeleteWorkPhotoRequest(
				this, "https://www.service.example/api/service.ashx",
				new com.android.volley.Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {// 删除工作图片成功
							getTeaFairyWorkPhotoRequest();// 刷新工作图片
							toast("删除工作图片成功");
						}
					}
				});
		// Starts from an empty map so only work_photo_id and token are sent. The photo-list reload
		// in the listener then adds its own paging keys to this same map.
		if (map != null) {
			map.clear();
		}

		map.put("work_photo_id", numid + "");
		try {
			map.put("token", db.findAll(DbUser.class)
					.get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 添加进requestQueue
		deleteWorkPhotoRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(deleteWorkPhotoRequest);
	}

	/**
	 * 删除服务请求
	 * 
	 * @param numid
	 */
	public void getdeleteServiceRequest(int numid) {
		// 网络请求Request
		GetDeleteServiceRequest deleteServiceRequest = new GetDeleteServiceRequest(
				this, "https://www.service.example/api/service.ashx",
				new com.android.volley.Response.Listener<AddAddress>() {

					@Override
					public void onResponse(AddAddress response) {
						if (response != null) {// 删除服务成功
							// The dialog opened before the detail reload is closed by onResponse
							// when the fresh details arrive.
							dialogShow(TeaFairyPersonalFirstAvtivity.this);
							getTeaFairyDetailRequest();// 刷新我已提供的服务
							toast("删除成功！");
						}
					}
				});
		map.clear();// 只带service_id和token
		map.put("service_id", numid + "");
		try {
			map.put("token", db.findAll(DbUser.class)
					.get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// 添加进requestQueue
		deleteServiceRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(deleteServiceRequest);
	}
}
