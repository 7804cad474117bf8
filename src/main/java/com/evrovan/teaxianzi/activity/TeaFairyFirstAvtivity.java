/*
 * Shows one tea fairy's profile in an XListView whose header holds the photo, name, level,
 * specialty, star count and two tabs, while the list body switches between a details adapter and a
 * paged work-photo adapter. The Intent's "flag" extra decides which serializable profile object is
 * read from "arg_pid", and so which member ID every request sends. Requests go through Volley with
 * one shared map, turned into JSON as the "data" parameter, so keys set by one request stay for
 * the next unless cleared. When opened with flag "1", a bottom bar offers either approving a
 * pending entry or managing an entered one, chosen by the profile's Status.
 */
package com.evrovan.teaxianzi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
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
import com.evrovan.teaxianzi.adapter.FairyFirstPagerAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyJobPhotoAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo;
import com.evrovan.teaxianzi.bean.TeaFairyWorkImage;
import com.evrovan.teaxianzi.bean.TeaRoomLookFairy;
import com.evrovan.teaxianzi.net.GetTeaFairyDetailInfoRequest;
import com.evrovan.teaxianzi.net.GetTeaFairyWorkRequest;
import com.evrovan.teaxianzi.net.UpdateResidenceStatusRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.ActionSheet;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

public class TeaFairyFirstAvtivity extends BaseActivity implements Response.Listener<TeaFairyDetailInfo>,View.OnClickListener,XListView.IXListViewListener {

	private XListView xListView;
	private View headView;
	private Intent intent;
	private RelativeLayout oppontment;
	/**
	 * Request parameters shared by all three requests; only updateResidenceStatus clears it, so
	 * member_id, page_index and page_size carry over between the other calls.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private ImageView operate_return;
	private TextView fairyName,fairyGrad,fairyGood,fairyPrise;
	private ImageView headImage;
    private RelativeLayout  serviceIntrduce, workPhoto;
    private ImageView editImg, shareImg;
    private TextView introduce,photo;
    private View underLine1, underLine2;
    private FairyFirstPagerAdapter fairyFirstPagerAdapter;
    private TeaFairyJobPhotoAdapter photoAdapter;
    private List<TeaFairyWorkImage.JobPhoto> photoList;
    private RelativeLayout applyRel, mannagerRel;
    /**
     * Only one of this field and the next is set in onCreate, chosen by the "flag" extra; the
     * other stays null.
     */
    private NearTeaFairyList.TeaFairyInfo teafairyinfo;
    private TeaRoomLookFairy.TeaRoomLookFairyInfo teaRoomLookFairyInfo;
    /**
     * Filled from the detail response and handed to ManagerTeaFairyActivity; it is null until that
     * response arrives.
     */
    private String mobilePhone;
    private DbUtils db;
    public final static String ARG_PID = "arg_pid";
    private ActionSheet.Builder actionSheet;
    /**
     * Zero-based work-photo page; reset to 0 when the photo tab is tapped and incremented by
     * onLoadMore.
     */
    private int page_index = 0;

    /**
     * Profile-photo options: the headimg drawable is shown while loading, for a missing URI and on
     * failure, and the image is drawn as a circle and cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.headimg)
    .showImageOnLoading(R.drawable.headimg)
    .showImageOnFail(R.drawable.headimg)
    .cacheInMemory(true) 
    .cacheOnDisc(true)
    .displayer(new CircleBitmapDisplayer())
    .build();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tearoom_home_manager);
        db = DbUtils.create(this);
		// The loading dialog opened here is closed in onResponse when the detail request returns.
		dialogShow(this);
		xListView = (XListView) findViewById(R.id.tea_roommanagerxlistview);
		// Pull-to-refresh is off, which is why onRefresh is empty; only load-more paging is used.
		xListView.setPullRefreshEnable(false);
		// Flag "1" means the caller passed a TeaRoomLookFairyInfo; any other value means a
		// NearTeaFairyList.TeaFairyInfo, both under the "arg_pid" key.
		if(getIntent().getStringExtra("flag").equals("1")){
			teaRoomLookFairyInfo = (TeaRoomLookFairy.TeaRoomLookFairyInfo) getIntent().getSerializableExtra("arg_pid");
		}else {
			teafairyinfo = (NearTeaFairyList.TeaFairyInfo) getIntent().getSerializableExtra("arg_pid");
		}
		oppontment = (RelativeLayout) findViewById(R.id.rel_opponitment);
		oppontment.setOnClickListener(this);
		// The header is added here, before any adapter exists; both responses call setAdapter
		// later, and older Android versions do not allow adding a header after an adapter is set.
		initHeadView();
		getTeaFairyDetailRequest();
		xListView.setXListViewListener(this);
		applyRel = (RelativeLayout) findViewById(R.id.tearoom_look_fairy_rel);
		mannagerRel = (RelativeLayout) findViewById(R.id.tearoom_look_fairy_pass);
		mannagerRel.setOnClickListener(this);
		//如果有进入茶房管理我的茶仙子
		if(getIntent().getStringExtra("flag").equals("1")){
			
			oppontment.setVisibility(View.GONE);
			// Only '待审核' shows the approve/refuse bar and only '已入驻' shows the manage bar; any
			// other status leaves both hidden.
			if(teaRoomLookFairyInfo.Status.equals("待审核")){
				applyRel.setVisibility(View.VISIBLE);
				applyRel.setOnClickListener(this);
			}else if (teaRoomLookFairyInfo.Status.equals("已入驻")) {
				mannagerRel.setVisibility(View.VISIBLE);
			}
		}
	}

	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request so that the next page is sent; the photo
		// response then appends instead of replacing.
		page_index++;
		getTeaFairyWorkPhotoRequest();
		
	}
	private void initHeadView() {
		headView = LayoutInflater.from(this).inflate(R.layout.tea_fairy_first_activity, null);
		operate_return = (ImageView) headView.findViewById(R.id.tea_fairy_fist_return);
		operate_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        headImage = (ImageView) headView.findViewById(R.id.teafairy_head_imagfirst);
		fairyName = (TextView) headView.findViewById(R.id.teafairy_first_name);
		fairyGrad = (TextView) headView.findViewById(R.id.teafairy_frist_grade);
		fairyGood = (TextView) headView.findViewById(R.id.teafairy_frist_good);
		fairyPrise = (TextView) headView.findViewById(R.id.teafairy_first_priasenum);
		serviceIntrduce = (RelativeLayout) headView.findViewById(R.id.rel_service_intrduction);
		workPhoto = (RelativeLayout) headView.findViewById(R.id.rel_work_img);
		introduce = (TextView) headView.findViewById(R.id.teafairy_frist_underline);
		photo = (TextView) headView.findViewById(R.id.teafairy_frist_underline1);
		underLine1 = headView.findViewById(R.id.teafairy_view_underline1);
		underLine2 = headView.findViewById(R.id.teafairy_view_underline2);
        editImg = (ImageView) headView.findViewById(R.id.personal_pager_edit);
        editImg.setVisibility(View.GONE);
        shareImg = (ImageView) headView.findViewById(R.id.personal_pager_share);
        shareImg.setVisibility(View.VISIBLE);
        shareImg.setOnClickListener(this);
		serviceIntrduce.setOnClickListener(this);
		workPhoto.setOnClickListener(this);
		// The header is not selectable, so taps on it are not reported as list item clicks.
		xListView.addHeaderView(headView,null,false);
		
	}

	/**
	 * Fetches the profile for the current member ID; the result arrives in onResponse, which this
	 * activity implements.
	 */
	public void getTeaFairyDetailRequest() {
		GetTeaFairyDetailInfoRequest getTeaFairy = new GetTeaFairyDetailInfoRequest(this, "https://www.teahouse.example/api/service.ashx", this);
		if(getIntent().getStringExtra("flag").equals("1")){
			map.put("member_id", teaRoomLookFairyInfo.TeaFairyID+"");
		}else {
			map.put("member_id", teafairyinfo.getMemberID()+"");
		}
		// CreateJson serializes the whole shared map, so a page_index or page_size left by an
		// earlier photo request is sent as well.
		getTeaFairy.addParam("data", CommonJsonTool.CreateJson(map));
		this.getRequestQueue().add(getTeaFairy);
	}

	/**
	 * Fills the header fields and replaces the list adapter with the details adapter, dropping any
	 * photo list shown before; the dialog is dismissed even when info is null, which leaves the
	 * header empty.
	 */
	@Override
	public void onResponse(TeaFairyDetailInfo info) {
		dialogDismiss();
		if (info != null) {
			ImageLoader.getInstance().displayImage(info.getData().getPhotoPath(), headImage,options);
			fairyName.setText(info.getData().getName());
			fairyGrad.setText(info.getData().getLevel());
			fairyGood.setText(info.getData().getSpecialty());
			fairyPrise.setText(info.getData().getStarCount()+"");
			mobilePhone = info.getData().MobilePhone;
			fairyFirstPagerAdapter = new FairyFirstPagerAdapter(this, info, GetWindowWidth());
			xListView.setAdapter(fairyFirstPagerAdapter);
		}
	}

	/**
	 * Requests one page of 10 work photos for the current member. Page 0, or any response while no
	 * adapter exists yet, builds a new adapter and sets it on the list; a later page, such as
	 * page_index 1 after one onLoadMore, is appended to photoList and the adapter is notified.
	 */
	public void getTeaFairyWorkPhotoRequest() {
		GetTeaFairyWorkRequest getFairyWorkRequest = new GetTeaFairyWorkRequest(this, "https://www.teahouse.example/api/service.ashx", new Response.Listener<TeaFairyWorkImage>() {
			@Override
			public void onResponse(TeaFairyWorkImage info) {
				if (info != null) {
					if (page_index > 0 && photoAdapter != null) {// 加载更多：接在已有图片之后
						photoList.addAll(info.getData());
						photoAdapter.notifyDataSetChanged();
					} else {
						photoList = info.getData();
						photoAdapter = new TeaFairyJobPhotoAdapter(TeaFairyFirstAvtivity.this,photoList,GetWindowWidth());
						xListView.setAdapter(photoAdapter);
					}
				}
			}
		});
		if(getIntent().getStringExtra("flag").equals("1")){
			map.put("member_id", teaRoomLookFairyInfo.TeaFairyID+"");
		}else {
			map.put("member_id", teafairyinfo.getMemberID()+"");
		}
		map.put("page_index", page_index+"");
		map.put("page_size", String.valueOf(10));
		getFairyWorkRequest.addParam("data", CommonJsonTool.CreateJson(map));
		this.getRequestQueue().add(getFairyWorkRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_opponitment:
			// Login is started with request code 1000; onActivityResult closes this screen when
			// that returns RESULT_OK.
			if (!isLoginState()) {
				intent = new Intent(this, LoginAcitivty.class);
				startActivityForResult(intent, 1000);
			} else {
				intent = new Intent(this, OpponitmentPlaceOrderActivity.class);
				// Only teafairyinfo is passed on; this button is hidden when flag is "1", the case
				// where that field is null.
				intent.putExtra("teafairyinfo", teafairyinfo);
				startActivity(intent);
                // Closes this profile once the order screen is started, so pressing back from the
                // order screen skips it.
                onBackPressed();
			}
			break;
		case R.id.tearoom_look_fairy_rel:
			actionSheet = new ActionSheet.Builder(this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cansel_label)).setOtherButtonTitles(getString(R.string.pass_apply_label), getString(R.string.refuse)).setListener(new ActionSheet.ActionSheetListener() {

				@Override
				public void onOtherButtonClick(ActionSheet actionSheet, int index) {
					// Button 0 is the approve label and sets '已入驻'; the other button, refuse, sets
					// '审核未通过'.
					if (index==0) {
						updateResidenceStatus("已入驻");
					}else {
						updateResidenceStatus("审核未通过");
					}
				}

				@Override
				public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					actionSheet.dismiss();
				}
			});
			actionSheet.show();
			break;
		case R.id.tearoom_look_fairy_pass:
				intent = new Intent(this, ManagerTeaFairyActivity.class);
				// mobilePhone comes from the detail response and is null if that response has not
				// arrived yet.
				intent.putExtra("fairyId", teaRoomLookFairyInfo.TeaFairyID+"");
				intent.putExtra("mobilePhone", mobilePhone);
				startActivity(intent);
                onBackPressed();
			
			break;
        case R.id.personal_pager_share:
            // Opens the share panel for five platforms with fixed text, logo and link; the outcome
            // is reported to umShareListener.
            new ShareAction(TeaFairyFirstAvtivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText("我们正在使用茶仙子，一起来啊、、、").withMedia(new UMImage(this, R.drawable.logo))
                .withTitle("茶仙子").withTargetUrl("http://www.teahouse.example/share.html").setCallback(umShareListener).open();
            break;

		case R.id.rel_service_intrduction:
			introduce.setTextColor(getResources().getColor(R.color.text_color));
			photo.setTextColor(getResources().getColor(R.color.text_color1));
			underLine1.setVisibility(View.VISIBLE);
			underLine2.setVisibility(View.INVISIBLE);
			// Each tap re-requests the details, and their response swaps the photo adapter back to
			// the details adapter.
			getTeaFairyDetailRequest();
			break;
		case R.id.rel_work_img:
			introduce.setTextColor(getResources().getColor(R.color.text_color1));
			photo.setTextColor(getResources().getColor(R.color.text_color));
			underLine1.setVisibility(View.INVISIBLE);
			underLine2.setVisibility(View.VISIBLE);
			page_index = 0;// 切回图片标签从第0页取起
			getTeaFairyWorkPhotoRequest();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the new entry status for teaRoomLookFairyInfo.ID together with the stored user's
	 * token; a non-null reply shows a toast and replaces the approve bar with the manage bar.
	 */
	public void updateResidenceStatus(String status) {
		UpdateResidenceStatusRequest upStatusRequest = new UpdateResidenceStatusRequest(this,
				"https://www.teahouse.example/api/service.ashx", new Response.Listener<String>() {

					@Override
					public void onResponse(String responce) {
						if (responce != null) {
                            toast("处理成功");
                            applyRel.setVisibility(View.GONE);
                            mannagerRel.setVisibility(View.VISIBLE);
						}
					}
				});
		if (map != null) {
			// Clears keys left by the profile and photo requests, so this request sends only its
			// own three parameters.
			map.clear();
		}
		map.put("member_enter_id", teaRoomLookFairyInfo.ID+"");
		map.put("status", status);
		try {
			// The token comes from the first stored DbUser row; on DbException the stack trace is
			// printed and the request is sent without a token.
			map.put("token",db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		upStatusRequest.addParam("data", CommonJsonTool.CreateJson(map));
		this.getRequestQueue().add(upStatusRequest);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results from the platform apps it launched.
        UMShareAPI.get(TeaFairyFirstAvtivity.this).onActivityResult( requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            TeaFairyFirstAvtivity.this.onBackPressed();
        }
    }
    /**
     * Shows a toast naming the platform on success, on error and on cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(TeaFairyFirstAvtivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TeaFairyFirstAvtivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TeaFairyFirstAvtivity.this, platform + "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

}
