/*
 * Shows a tea room's home screen as a list with a fixed header: the header holds the name, star
 * rating, photo and two tabs, and the list's adapter is swapped between room details and a photo
 * grid. The intent's "flag" extra decides which serializable room object arrives under ARG_PID,
 * and so which bottom action appears: booking, applying for residence, or managing the room. Every
 * request writes into the one shared map, so keys from earlier calls stay in it for later
 * requests. The room-detail and residence replies close the progress dialog opened before those
 * requests.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.adapter.TeaFairyJobPhotoAdapter;
import com.evrovan.teaxianzi.adapter.TeaRoomFirstManagerAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyLookRoom;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.net.ApplyRedienceTeaRoomRequest;
import com.evrovan.teaxianzi.net.GetTeaFairyWorkRequest;
import com.evrovan.teaxianzi.net.TeaRoomFristRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.HashMap;

public class TeaRoomFirstManagerActivity extends BaseActivity implements Listener<TeaRoomFirst>, OnClickListener {

	/**
	 * Under this key the intent carries a whole serializable room object, not an id, and the same
	 * key is reused when the room is passed on to the order screen.
	 */
	public static final String ARG_PID = "arg_pid";
	private XListView listView;
	private TeaRoomFirstManagerAdapter teaAdapter;
	private RelativeLayout inviromentDis,roomIntroduce,managerFairy,residenceApply,opponitmentRel;
	private ImageView editImg,return_oporation,shareImg;
	private View view1,view2;
	private TextView tearoom_name,tearoom_priase,tv_inviromentDis,tv_roomIntroduce;
	/**
	 * The map is never cleared, so member_id is overwritten on each call, while page_index,
	 * page_size, tea_fairy_id and token stay in it for every later request.
	 */
	private HashMap<String, String> map= new HashMap<String, String>();
	private Intent it;
	/**
	 * Nothing in this class changes the value, so each photo request asks for page 0 with a page
	 * size of 10.
	 */
	private int page_index = 0;
	private ImageView rel_image;
	private DisplayImageOptions options; 
	private TeaFairyJobPhotoAdapter teaFairyJobPhotoAdapter;
	private View headView;
	private DbUtils db;
	/**
	 * Exactly one of these two fields is set, chosen by the flag, and the other stays null, so any
	 * code that reads one must check the same flag first.
	 */
	private TeaRoomList.TeaRoomInfo teaRoomInfo;
	private TeaFairyLookRoom.TeaFairyLookRoomInfo teaFairyLookRoomInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the default head image when the photo URL is empty, while it loads and when it
		// fails, and caches the photo in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).showImageForEmptyUri(R.drawable.headimg)
				.showImageOnLoading(R.drawable.headimg)
				.showImageOnFail(R.drawable.headimg).build();
		setContentView(R.layout.activity_tearoom_home_manager);
		listView = (XListView) findViewById(R.id.tea_roommanagerxlistview);
		db = DbUtils.create(this);
		// The dialog stays up until the room-detail reply reaches onResponse.
		dialogShow(TeaRoomFirstManagerActivity.this);
		// flag "1": the extra carries a TeaFairyLookRoomInfo, otherwise a TeaRoomInfo
		if (getIntent().getStringExtra("flag").equals("1"))
			teaFairyLookRoomInfo = (TeaFairyLookRoom.TeaFairyLookRoomInfo)getIntent().getSerializableExtra(ARG_PID);
		else
			teaRoomInfo=(TeaRoomList.TeaRoomInfo) getIntent().getSerializableExtra(ARG_PID);
		opponitmentRel =(RelativeLayout) findViewById(R.id.rel_opponitment);
		opponitmentRel.setOnClickListener(this);
		// residenceApply is looked up only when the flag is "1", so in the other case the field
		// stays null and the booking bar stays visible.
		if (getIntent().getStringExtra("flag").equals("1"))
		{
			residenceApply =(RelativeLayout) findViewById(R.id.rel_apply_rezidence);
			residenceApply.setOnClickListener(this);
			opponitmentRel.setVisibility(View.GONE);
			residenceApply.setVisibility(View.VISIBLE);
		}
		if (getIntent().getStringExtra("flag").equals("1")){
			// A room whose status equals the settled value swaps the apply button for the
			// manage-room button.
			if (teaFairyLookRoomInfo.Status.equals("已入驻")){
				residenceApply.setVisibility(View.GONE);
				managerFairy =(RelativeLayout) findViewById(R.id.tearoom_look_fairy_pass);
				managerFairy.setVisibility(View.VISIBLE);
				managerFairy.setOnClickListener(this);
			}
		}
		initHeadView();
		// Pull-to-refresh is off, so content reloads only when a header tab is tapped.
		listView.setPullRefreshEnable(false);
		getTeaRoomFristRequest();
	} 

	private void initHeadView() {
		// The header is inflated without a parent and then added as a non-selectable list header,
		// so it stays above whichever adapter is set later.
		headView = LayoutInflater.from(this).inflate(
				(R.layout.activity_tearoom_firstmanager), null);
		tearoom_name= (TextView) headView.findViewById(R.id.tearoom_first_name);
		tearoom_priase= (TextView) headView.findViewById(R.id.tearoom_first_priasenum);
		tv_roomIntroduce =  (TextView) headView.findViewById(R.id.tearoom_frist_underline);
		tv_inviromentDis=(TextView) headView.findViewById(R.id.tearoom_frist_underline1);
		view1=headView.findViewById(R.id.tearoom_view_underline1);
		view2=headView.findViewById(R.id.tearoom_view_underline2);
		roomIntroduce=(RelativeLayout) headView.findViewById(R.id.rel_frist_intrduction);
		inviromentDis= (RelativeLayout) headView.findViewById(R.id.rel_frist_img);
		rel_image = (ImageView)headView.findViewById(R.id.tearoom_first_rel_image);
		editImg = (ImageView) headView.findViewById(R.id.tearoom_mannager_edit);
		editImg.setVisibility(View.GONE);
		shareImg = (ImageView) headView.findViewById(R.id.tearoom_mannager_share);
		shareImg.setVisibility(View.VISIBLE);
		shareImg.setOnClickListener(this);
		return_oporation=(ImageView) headView.findViewById(R.id.tearoom_first_return_optation);
		return_oporation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		roomIntroduce.setOnClickListener(this);
		inviromentDis.setOnClickListener(this);
		listView.addHeaderView(headView, null, false);
	}

	/**
	 * The reply goes to this activity's own onResponse, because the activity is passed as the
	 * listener.
	 */
	public void getTeaRoomFristRequest(){
		TeaRoomFristRequest teaFristRequest = new  TeaRoomFristRequest(this, "https://www.teahouse.example/api/service.ashx", this);
		if (getIntent().getStringExtra("flag").equals("1"))
			map.put("member_id", teaFairyLookRoomInfo.MemberID+"");
		else
			map.put("member_id", teaRoomInfo.getMemberID() +"");
		teaFristRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(teaFristRequest);
	}

	@Override
	public void onResponse(TeaRoomFirst teaFrist) {
		dialogDismiss();
		// A null reply only closes the dialog and leaves the header and list as they were.
		if (teaFrist != null){
			tearoom_name.setText(teaFrist.data.Name);
			// For example, a StarCount of 4 is shown as "4星级".
			tearoom_priase.setText(teaFrist.data.StarCount + "星级");
			ImageLoader.getInstance().displayImage(teaFrist.data.PhotoPath, rel_image, options);
			// A new adapter is built on each reply, which also replaces the photo adapter when the
			// user returns to the intro tab.
			teaAdapter =new TeaRoomFirstManagerAdapter(this,teaFrist,this);
			listView.setAdapter(teaAdapter);
		}
	}
	
	public void getTeaFairyPhotoRequest(){
		// The reply replaces the list's adapter with a photo adapter sized to the window width,
		// and a null reply leaves the current adapter in place.
		GetTeaFairyWorkRequest fairyWorkRequest = new GetTeaFairyWorkRequest(this,"get_tea_fairy_photo_list",new Listener<TeaFairyWorkImage>() {

			@Override
			public void onResponse(TeaFairyWorkImage fairyWorkImage) {

				if (fairyWorkImage != null){
					teaFairyJobPhotoAdapter = new TeaFairyJobPhotoAdapter(TeaRoomFirstManagerActivity.this, fairyWorkImage.getData(), GetWindowWidth());
					listView.setAdapter(teaFairyJobPhotoAdapter);
				}
			}
		});
		if (getIntent().getStringExtra("flag").equals("1"))
			map.put("member_id", teaFairyLookRoomInfo.MemberID +"");
		else
			map.put("member_id", teaRoomInfo.getMemberID() +"");
        // With defaults, the JSON sent holds member_id, page_index "0" and page_size "10", plus
        // any keys left by earlier calls.
        map.put("page_index", page_index+"");
        map.put("page_size", String.valueOf(10));
        fairyWorkRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(fairyWorkRequest);
	}
	
	 @Override
		public void onClick(View v) {
			// Taps from the header and from the bottom bar are all routed through this switch by
			// view id.
			switch (v.getId()) {
			case R.id.tearoom_mannager_share:
				new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
		        .withText("我们正在使用茶仙子，一起来啊、、、")  
		        .withMedia(new UMImage(this,R.drawable.logo))
		        .withTitle("茶仙子")
		        .withTargetUrl("http://www.teahouse.example/share.html")
		        .setCallback(umShareListener)
		        .open();
				break;
			// Each tab highlights its own label and underline, dims the other, and then reloads
			// its content.
			case R.id.rel_frist_intrduction:
				tv_roomIntroduce.setTextColor(getResources().getColor(R.color.text_color));
				view1.setVisibility(View.VISIBLE);
				tv_inviromentDis.setTextColor(getResources().getColor(R.color.teafairy_first1));
				view2.setVisibility(View.INVISIBLE);
				getTeaRoomFristRequest();
				break;
			case R.id.rel_frist_img:
				tv_roomIntroduce.setTextColor(getResources().getColor(R.color.teafairy_first1));
				view1.setVisibility(View.INVISIBLE);
				tv_inviromentDis.setTextColor(getResources().getColor(R.color.text_color));
				view2.setVisibility(View.VISIBLE);
				getTeaFairyPhotoRequest();
				break;
			// The booking bar is hidden when the flag is "1", so here teaRoomInfo is the field
			// that was set. A signed-in user goes to the order screen and this screen closes.
			// Otherwise login starts with request code 1000.
			case R.id.rel_opponitment:
				if (isLoginState()){
					it = new Intent(TeaRoomFirstManagerActivity.this,TeaRoomOpponitmentPlaceOrderActivity.class);
					it.putExtra(ARG_PID, teaRoomInfo);
					startActivity(it);
					onBackPressed();
				}else
				{
					it = new Intent(TeaRoomFirstManagerActivity.this,LoginAcitivty.class);
					startActivityForResult(it, 1000);
				}
				break;
			case R.id.tearoom_look_fairy_pass:
				// The room's MemberID is passed as tearoom_id, and this screen then closes.
				it = new Intent(TeaRoomFirstManagerActivity.this,ManngerTeaRoomActivity.class);
				it.putExtra("tearoom_id", teaFairyLookRoomInfo.MemberID+"");
				startActivity(it);
				onBackPressed();
				break;
			case R.id.rel_apply_rezidence:
				// The dialog is closed inside the application reply listener.
				dialogShow(this);
				applyRedienceTeaRoom();
				break;
			default:
				break;
			}

		}
		
		public void applyRedienceTeaRoom(){
			ApplyRedienceTeaRoomRequest appRequest = new ApplyRedienceTeaRoomRequest(this, "https://www.teahouse.example/api/service.ashx", new Listener<String>() {

				@Override
				public void onResponse(String result) {
					dialogDismiss();
					// Any non-null reply counts as success, and its content is not checked.
					if (result != null){
						toast("申请成功");
					}
				}
			});
			try {
				// The first stored user supplies both the fairy id and the token. If the database
				// query throws, these keys keep whatever value the map already holds, or are left
				// out.
				map.put("tea_fairy_id", db.findAll(DbUser.class).get(0).MemberID+"");
				map.put("token",db.findAll(DbUser.class).get(0).Token);
			} catch (DbException e) {
				e.printStackTrace();
			}
			map.put("tea_house_id", teaFairyLookRoomInfo.MemberID+"");
			appRequest.addParam("data", CommonJsonTool.CreateJson(map));
			getRequestQueue().add(appRequest);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The result is forwarded so the share SDK receives its callback after returning from
			// a platform.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			// A successful login (code 1000 with RESULT_OK) closes this screen instead of resuming
			// it.
			if (requestCode==1000&&resultCode==RESULT_OK)
			{ 
				onBackPressed();
			}
		}
		/**
		 * Each callback shows a short toast that names the platform and says whether the share
		 * succeeded, failed or was cancelled.
		 */
		private UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(TeaRoomFirstManagerActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(TeaRoomFirstManagerActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(TeaRoomFirstManagerActivity.this,platform + "分享取消了", Toast.LENGTH_SHORT).show();
			}
		};
}
