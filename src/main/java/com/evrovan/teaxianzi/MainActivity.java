/*
 * Builds the app's home screen, a sliding-menu activity whose top tabs and fragments depend on the
 * stored user. onCreate sets up the left menu, sends a version request and, when logged in, a
 * check for a login on another device. It then picks one of three tab layouts from the first
 * DbUser row's MemberCategoryID, or the first layout when logged out. Tab clicks show one of the
 * two fragments and slide the matching underline by the screen width. A push-message receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.evrovan.teaxianzi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.activity.LoginAcitivty;
import com.evrovan.teaxianzi.activity.SearchActivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.commen.CommonMethod;
import com.evrovan.teaxianzi.fragment.MenuFragment;
import com.evrovan.teaxianzi.fragment.TeaFairyFragment;
import com.evrovan.teaxianzi.fragment.TeaFairyLookOrderFragment;
import com.evrovan.teaxianzi.fragment.TeaFairyLookRoomFragment;
import com.evrovan.teaxianzi.fragment.TeaRoomFragment;
import com.evrovan.teaxianzi.fragment.TeaRoomLookFairyFargment;
import com.evrovan.teaxianzi.net.VerificationIsOrtherLogin;
import com.evrovan.teaxianzi.net.VersionUpdateRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;
import com.evrovan.teaxianzi.view.Dialog;
import com.evrovan.teaxianzi.view.myslidemenu.SlidingMenu;
import com.evrovan.teaxianzi.view.myslidemenu.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import jpushdemo.ExampleUtil;

public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	
	/**
	 * Local database created in onCreate; every role check reads the first DbUser row from it, so
	 * its MemberCategoryID decides which tab set is built and which underline is animated.
	 */
	private DbUtils db;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Public and static so other classes can ask whether this screen is showing; it is true from
	 * onResume until onPause.
	 */
	public static boolean isForeground = false;
	
	private TeaFairyFragment teaFairyFragment;
	private TeaRoomFragment teaRoomFragment;
	private TeaFairyLookOrderFragment teaFairyLookOrderFragment;
	private TeaFairyLookRoomFragment teaFairyLookRoomFragment;
	private TeaRoomLookFairyFargment teaRoomLookFairyFargment;
	/**
	 * Holds the two tab fragments in tab order, so position 0 is the first tab and position 1 the
	 * second; only one initFragment variant runs per onCreate.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TextView teaFairy, teaRoom,teaRoom2; // 顶部选项卡
	/**
	 * Tab view ids for each of the three layouts; onClick looks the clicked id up in these to get
	 * the fragment position.
	 */
	private int[] tabsId = { R.id.textview_tea_xianzi, R.id.textview_tea_room }; // tabId
	private int[] tabsId1 = { R.id.textview_teafairy_order,
			R.id.textview_teafairyLook_tearoom }; // tabId
	private int[] tabsId2 = {R.id.textview_tearoom_order,R.id.textview_roomlook_teafairy};
	private ImageView searchImg;
	/**
	 * tabUnderLine, tabUnderLine2 and tabUnderLine4 are the sliding bars for the three layouts;
	 * the odd-numbered ones are toggled visible or invisible on each tab click.
	 */
	private View tabUnderLine,tabUnderLine1,tabUnderLine2,tabUnderLine3,tabUnderLine4,tabUnderLine5; // 标题下面的地下线
	private Intent it;

	private LinearLayout llt1,llt2,llt3;

	  private long mExitTime;
	private int bmpW; // 横线平移距离（屏幕宽度）
	private Animation animation = null;
	private int type = 0; // 类型0：茶仙子；1：茶馆
	private TextView teaRoomSeeOder,teaRoomSeeTeaFairy;
	private TextView myOrder;
	private ImageView headImg;
	/**
	 * Header image options: cached on disc and in memory, drawn as a circle, with the default head
	 * image shown while loading, on failure and for an empty uri.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.cacheInMemory(true).displayer((new CircleBitmapDisplayer()))
	.showImageForEmptyUri(R.drawable.headimg)
	.showImageOnFail(R.drawable.headimg).showImageOnLoading(R.drawable.headimg).build();	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments and the menu are added anew below, so none is restored from the saved
		// state, or the restored ones would stay beside the new ones.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		db = DbUtils.create(this);
		initLeftMenu();
		registerMessageReceiver();
		// updateVersion runs before verficationLogin, and both fill the shared map, so the login
		// check's JSON also carries the version and type entries put here.
		updateVersion();
		if(isLoginState()){
		verficationLogin();	
		}
		searchImg = (ImageView) findViewById(R.id.img_search);
		searchImg.setOnClickListener(this);
		headImg =(ImageView) findViewById(R.id.img_head);
        // A photo is shown only when the first stored user has a PhotoPath; otherwise the layout's
        // own image stays in place.
        if(isLoginState()){
		try {
			if(db.findAll(DbUser.class).get(0).PhotoPath!=null){
				ImageLoader.getInstance()
				.displayImage(db.findAll(DbUser.class).get(0).PhotoPath, headImg, options);
			    }
		} catch (DbException e) {
			e.printStackTrace();
		}
         }
         else{
        	 headImg.setImageResource(R.drawable.headimg);
         }
         llt1 = (LinearLayout) findViewById(R.id.ll1);
         llt2 = (LinearLayout) findViewById(R.id.ll2);
         llt3 = (LinearLayout) findViewById(R.id.ll3);
		 // When logged in, the tab layout is chosen by the user's category; when logged out, the
		 // first layout (ll1) is shown with the tea fairy and tea room tabs.
		 if(isLoginState()){
	        	userAuthorizationStation();
	        	} else {
	        	llt1.setVisibility(View.VISIBLE);
	        	llt2.setVisibility(View.GONE);
	        	llt3.setVisibility(View.GONE);
	        	initView();
	      		initFragment();
	        	}
		
		intiData();
	}
     
	 /**
	  * The sliding menu ignores touch gestures on the main content (TOUCHMODE_NONE), so it opens
	  * only through toggleMenu; menu is null until this runs.
	  */
	 private void initLeftMenu() {
		    Fragment leftMenuFragment = new MenuFragment();
			setBehindContentView(R.layout.left_menu_frame);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.id_left_menu_frame, leftMenuFragment).commit();
		    menu = getSlidingMenu();
			menu.setMode(SlidingMenu.LEFT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.35f);
			menu.setSecondaryShadowDrawable(R.drawable.shadow);
	    }
	 
	 /**
	  * Category 1 keeps ll1 and builds the first tab set, 2 switches to ll2 and 3 to ll3, both
	  * hiding the search icon. Any other category, or a failed query, builds no tabs and adds no
	  * fragments.
	  */
	 private void userAuthorizationStation(){
		 try {
				if(db.findAll(DbUser.class).get(0).MemberCategoryID==1){
					initView(); // 初始化唯一控件
					initFragment();
				}
                else if(db.findAll(DbUser.class).get(0).MemberCategoryID==2){
                	llt1.setVisibility(View.GONE);
    	        	llt2.setVisibility(View.VISIBLE);
    	        	searchImg.setVisibility(View.GONE);
    	        	initView2();
    	        	initFragment2();
				} else if(db.findAll(DbUser.class).get(0).MemberCategoryID==3){
					llt1.setVisibility(View.GONE);
	    	        llt3.setVisibility(View.VISIBLE);
	    	        searchImg.setVisibility(View.GONE);
					initView3();
					initFragment3();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
	 }
	 
	@Override
	protected void onResume() {
		// Set before JPushInterface.onResume so the flag is already true while the push library
		// resumes.
		isForeground = true;
		JPushInterface.onResume(this);
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two presses within 2000 ms to leave. With mExitTime 0, a press at 10000 ms
		// gives 10000 > 2000, shows the toast and stores 10000; a press at 11500 ms gives 1500, so
		// onBackPressed runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this,  "再按一次退出",
						Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				onBackPressed();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	   
	private void initView() {
		tabUnderLine = findViewById(R.id.view_under_line_tab);
		tabUnderLine1 = findViewById(R.id.view_under_line_tab1);
		
		teaFairy = (TextView) findViewById(R.id.textview_tea_xianzi);
		teaRoom = (TextView) findViewById(R.id.textview_tea_room);
		
	
		teaFairy.setOnClickListener(this);
		teaRoom.setOnClickListener(this);
		
		
	}
    
	private void initView2() {
		tabUnderLine2 = findViewById(R.id.view_under_line_tab2);
		tabUnderLine3 = findViewById(R.id.view_under_line_tab3);
		
		myOrder = (TextView) findViewById(R.id.textview_teafairy_order);
		teaRoom2 = (TextView) findViewById(R.id.textview_teafairyLook_tearoom);
		
		myOrder.setOnClickListener(this);
		teaRoom2.setOnClickListener(this);
	}
	
	/**
	 * Both fragments go into the same container; the second is added hidden so the first tab's
	 * content shows first, and list order matches tab order for switchFragment.
	 */
	private void initFragment2() {
		teaFairyLookOrderFragment = (TeaFairyLookOrderFragment) Fragment
				.instantiate(this, TeaFairyLookOrderFragment.class.getName());
		teaFairyLookRoomFragment = (TeaFairyLookRoomFragment) Fragment
				.instantiate(this, TeaFairyLookRoomFragment.class.getName());

		fragments.add(teaFairyLookOrderFragment);
		fragments.add(teaFairyLookRoomFragment);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.home_fragment, teaFairyLookOrderFragment);
		transaction.add(R.id.home_fragment, teaFairyLookRoomFragment).hide(
				teaFairyLookRoomFragment);
		transaction.commit();
	}
	private void initView3() {
		tabUnderLine4 = findViewById(R.id.view_under_line_tab4);
		tabUnderLine5 = findViewById(R.id.view_under_line_tab5);
		
		teaRoomSeeOder = (TextView) findViewById(R.id.textview_tearoom_order);
		teaRoomSeeTeaFairy = (TextView) findViewById(R.id.textview_roomlook_teafairy);
		
		teaRoomSeeOder.setOnClickListener(this);
		teaRoomSeeTeaFairy.setOnClickListener(this);
	}
	
	/**
	 * Same pattern as initFragment2, with the order fragment again first and
	 * TeaRoomLookFairyFargment as the hidden second tab.
	 */
	private void initFragment3() {
		teaFairyLookOrderFragment = (TeaFairyLookOrderFragment) Fragment
				.instantiate(this, TeaFairyLookOrderFragment.class.getName());
		teaRoomLookFairyFargment = (TeaRoomLookFairyFargment) Fragment
		.instantiate(this, TeaRoomLookFairyFargment.class.getName());

		fragments.add(teaFairyLookOrderFragment);
		fragments.add(teaRoomLookFairyFargment);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.home_fragment, teaFairyLookOrderFragment);
		transaction.add(R.id.home_fragment, teaRoomLookFairyFargment).hide(
				teaRoomLookFairyFargment);
		transaction.commit();
	}
	
	private void intiData() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, read at the end of onCreate before any click, used as the
		// underline's sliding distance.
		bmpW = dm.widthPixels;
	}
	    
	/**
	 * Used for category 1 and for logged-out users: the tea fairy fragment is visible first and
	 * the tea room fragment is added hidden.
	 */
	private void initFragment() {
		teaFairyFragment = (TeaFairyFragment) Fragment.instantiate(this,
				TeaFairyFragment.class.getName());
		teaRoomFragment = (TeaRoomFragment) Fragment.instantiate(this,
				TeaRoomFragment.class.getName());

		fragments.add(teaFairyFragment);
		fragments.add(teaRoomFragment);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.home_fragment, teaFairyFragment);
		transaction.add(R.id.home_fragment, teaRoomFragment).hide(
				teaRoomFragment);
		transaction.commit();
	}
	 private SlidingMenu menu = null;
	/**
	 * Called with the clicked view, so the layout can bind it directly; it relies on initLeftMenu
	 * having set menu.
	 */
	public void toggleMenu(View view){
	menu.toggle();
	}
    
	/**
	 * Shows only the fragment at index and hides each other one in one transaction. With two
	 * fragments, index 1 hides 0 and shows 1; an index outside 0 to size minus 1 hides both.
	 */
	public void switchFragment(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		for (int i = 0; i < fragments.size(); i++) {
			if (index == i) {
				System.out.println(i);
				transaction.show(fragments.get(i));
			} else {
				System.out.println(i);
				transaction.hide(fragments.get(i));
			}
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Each id is searched in all three arrays; each case below passes on only the result from
		// its own layout's array.
		int index = Arrays.binarySearch(tabsId, v.getId());
		int index1 = Arrays.binarySearch(tabsId1, v.getId());
		int index2 = Arrays.binarySearch(tabsId2, v.getId());
		// Each tab case switches the fragment, sets the underline's slide from bmpW to 0 (first
		// tab) or 0 to bmpW (second tab), shows or hides the second underline view, and swaps the
		// highlight and gray text colors.
		switch (v.getId()) {
		case R.id.textview_tea_xianzi:
			// type tells SearchActivity which list is being searched; only the first layout's tabs
			// change it.
			type = 0;
			switchFragment(index);
			animation = new TranslateAnimation(bmpW, 0, 0, 0);
			tabUnderLine1.setVisibility(View.INVISIBLE);
			teaFairy.setTextColor(getResources().getColor(
					R.color.case_detail_head_background_color));
			teaRoom.setTextColor(getResources().getColor(
					R.color.Gray_stroke));
			break;
		case R.id.textview_tea_room:
			type = 1;
			switchFragment(index);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			tabUnderLine1.setVisibility(View.VISIBLE);
			teaRoom.setTextColor(getResources().getColor(
					R.color.case_detail_head_background_color));
			teaFairy.setTextColor(getResources().getColor(
					R.color.Gray_stroke));
			break;
		case R.id.textview_teafairy_order:
			switchFragment(index1);
			animation = new TranslateAnimation(bmpW, 0, 0, 0);
			tabUnderLine3.setVisibility(View.INVISIBLE);
			myOrder.setTextColor(getResources().getColor(
					R.color.case_detail_head_background_color));
			teaRoom2.setTextColor(getResources().getColor(
					R.color.Gray_stroke));
			break;	
		case R.id.textview_teafairyLook_tearoom:
			switchFragment(index1);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			tabUnderLine3.setVisibility(View.VISIBLE);
			myOrder.setTextColor(getResources().getColor(
					R.color.Gray_stroke));
			teaRoom2.setTextColor(getResources().getColor(
					R.color.case_detail_head_background_color));
			break;
		case R.id.textview_tearoom_order:
			switchFragment(index2);
            tabUnderLine5.setVisibility(View.INVISIBLE);
			animation = new TranslateAnimation(bmpW, 0, 0, 0);
			teaRoomSeeOder.setTextColor(getResources().getColor(
					R.color.case_detail_head_background_color));
			teaRoomSeeTeaFairy.setTextColor(getResources().getColor(
					R.color.Gray_stroke));
			break;	
		case R.id.textview_roomlook_teafairy:
			switchFragment(index2);
			tabUnderLine5.setVisibility(View.VISIBLE);
			animation = new TranslateAnimation(0, bmpW, 0, 0);
			teaRoomSeeOder.setTextColor(getResources().getColor(
					R.color.Gray_stroke));
			teaRoomSeeTeaFairy.setTextColor(getResources().getColor(
					R.color.case_detail_head_background_color));
			break;	
		// type is sent as a string extra, e.g. "1" after the tea room tab was picked.
		case R.id.img_search:
			it = new Intent(MainActivity.this, SearchActivity.class);
			it.putExtra("type", type+"");
			startActivity(it);
			break;	
		}
		// animation stays null until the first tab click, so a search click before that skips this
		// block. setFillAfter keeps the underline at its end position after the 300 ms slide.
		if (animation != null) {
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			// Chooses the underline of the layout built in onCreate from the same category test,
			// so the slide runs on the bar that is on screen.
			if(isLoginState()){
				try {
					if(db.findAll(DbUser.class).get(0).MemberCategoryID==1){
						tabUnderLine.startAnimation(animation);
					}
                    else if(db.findAll(DbUser.class).get(0).MemberCategoryID==2){
    					tabUnderLine2.startAnimation(animation);
					}else if(db.findAll(DbUser.class).get(0).MemberCategoryID==3){
						tabUnderLine4.startAnimation(animation);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				}
				else{
				tabUnderLine.startAnimation(animation);
				}
		}
	}
    
	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call made in onCreate, which is why the receiver is created
		// there and not in onResume.
		unregisterReceiver(mMessageReceiver);
		JPushInterface.onKillProcess(this);
		super.onDestroy();
	}
    
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY places this receiver ahead of lower-priority receivers of the same
		// ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
    
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds a "message : ..." text, adding an "extras : ..." line unless
			// ExampleUtil.isEmpty reports extras empty, and passes it to setCostomMsg.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}
    
	private void setCostomMsg(String msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1000 is the request code of the login screen (from the device-login dialog or the menu)
		// and of the menu's settings screen. A login or logout there opens a new home, so this closes.
		if(requestCode==1000 && resultCode==RESULT_OK){
			
			onBackPressed();
		}
		
	}
	
	/**
	 * @Title: verficationLogin
	 * @Description: 验证是否在其他设备上登陆，如果是则提示重新登陆
	 */
	public void verficationLogin() {
		// Posts to the service with the stored token; the listener decides from the reply whether
		// to offer a new login.
		VerificationIsOrtherLogin vIsOrtherLogin = new VerificationIsOrtherLogin(
				this, "https://www.teashop.example/api/service.ashx",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A null response is treated as a login from another device; confirming
						// the dialog opens the login screen with request code 1000.
						if(response==null)
							Dialog.showSelectDialog(MainActivity.this, MainActivity.this.getString(R.string.bill_device_login), new Dialog.DialogClickListener() {
								
								@Override
								public void confirm() {
									it = new Intent(MainActivity.this, LoginAcitivty.class);
									startActivityForResult(it,1000);
								}
								
								@Override
								public void cancel() {
									
								}
							});
					}
				});
		// The token is added only when logged in; otherwise the request still goes out with just
		// the entries updateVersion left in map.
		if(isLoginState()){
			try {
				map.put("token", db.findAll(DbUser.class).get(0).Token);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		vIsOrtherLogin.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(vIsOrtherLogin);
	}
	
	/**
	 * Field initializers run when the activity is constructed, so map exists before onCreate calls
	 * updateVersion, even though it is declared after the methods that use it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * @Title: updateVersion
	 * @Description: 更新app
	 */
	public void updateVersion() {
		VersionUpdateRequest updateRequest = new VersionUpdateRequest(this,
				"https://www.teashop.example/api/service.ashx", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
					}
				});
		// Sends the installed versionName with type "0" as JSON under "data"; the response
		// listener does nothing with the reply.
		map.put("version", CommonMethod.getPackageInfo(this).versionName);
		map.put("type", "0");
		updateRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(updateRequest);
	}
}
