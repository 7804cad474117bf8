/*
 * Base screen for the app. In onCreate each activity gets its own Volley queue over a named
 * AndroidHttpClient, the process-wide image loader is set up once, and the xUtils database is
 * opened; onDestroy tears the queue and client down again. It also offers helpers for toasts,
 * progress and choice dialogs, and xUtils HTTP calls that pass raw response strings to a
 * HttpSucceedCodeJsonCallback. The remaining helpers are the stored-user login check and input
 * checks for Chinese names and 18-character ID numbers.
 */
package com.evrovan.teaxianzi.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.commen.DialogCallback;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.AppHttpClientStack;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.Dialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 基类
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Created for each activity in onCreate, exposed through getRequestQueue, and cancelled,
	 * stopped and released in onDestroy.
	 */
	private RequestQueue mRequestQueue;
	private AndroidHttpClient mHttpClient;
	// 退出登录
	public final static int EXIT_LOGIN = 1000;
	private ProgressDialog progressDialog;
	/**
	 * Opened in onCreate; isLoginState reads the stored DbUser rows from it.
	 */
	private DbUtils db;
	private List<DbUser> list;
	/**
	 * Shared by getPhotoCodeJsontwo and getCataCodeJson, and each of them replaces it with new
	 * RequestParams before sending.
	 */
	private RequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The named client backs the Volley stack built on the next line and stays open until
		// onDestroy closes it.
		mHttpClient = AndroidHttpClient.newInstance("TeaXianZi");
		mRequestQueue = Volley.newRequestQueue(this, new AppHttpClientStack(mHttpClient));
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true).build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is a singleton, so only the first activity created configures it and later
		// ones skip init. Images are cached in memory and on disk, the newest tasks run first
		// (LIFO), and each image is held at only one size in memory.
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(this)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.defaultDisplayImageOptions(defaultOptions)
					.build());
		}
		db = DbUtils.create(this);
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Cancels the queued requests whose tag is this activity, so their responses are not
		// delivered once the screen is gone.
		mRequestQueue.cancelAll(this);
		// 每个页面自己的请求队列和连接，页面销毁时一并释放
		mRequestQueue.stop();
		mHttpClient.close();
	}

	public void getToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Starts clas with an explicit intent whose source is this activity.
	 */
	public  <T> void startActivity(Context cont,Class<T> clas){
		Intent in=new Intent(this,clas);
		startActivity(in);
	}
	public void onErrorResponse() {
	}

    
     /**
      * Returns the full display width in pixels from DisplayMetrics, for example 1080 on a
      * 1080x1920 screen.
      */
     public int GetWindowWidth() {  
     	  
         DisplayMetrics metric = new DisplayMetrics();  
         getWindowManager().getDefaultDisplay().getMetrics(metric);  
         
         Rect frame = new Rect();//实例化矩形类
         View view = getWindow().getDecorView();//获得窗体视图
         view.getWindowVisibleDisplayFrame(frame);//通过视图初始化这个矩形类
         
            return metric.widthPixels;
        }  

	public String deviceId(){
		 TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		 return tm.getDeviceId();
	}
	/**
	 * @Description 获取首页业需要的数据接口
	 * @param params
	 * @param httpSucceedCodeJsonCallback
	 */
	public void GetHomeInfoCodeUrl(RequestParams params,final HttpSucceedCodeJsonCallback httpSucceedCodeJsonCallback) {
		// A new HttpUtils is used for each call, with cache expiry set to 10000 ms. On success the
		// raw response string goes to the callback unparsed.
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST,"https://www.service.example/api/service.ashx", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						httpSucceedCodeJsonCallback.resultCode(responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// 与服务器的失败回复同形，调用方按失败处理
						httpSucceedCodeJsonCallback.resultCode("{\"success\":false,\"error_message\":\""
								+ getString(R.string.network_error) + "\"}");
					}
				});
	}
	
	/**
	 * Builds a multipart POST with service_name, the map serialised to JSON as data, and the file
	 * at path uri under the part name given by file. It sends this through GetHomeInfoCodeUrl, so
	 * failures arrive as the synthetic JSON reply.
	 */
	public void getPhotoCodeJsontwo(HashMap<String, String> map,HttpSucceedCodeJsonCallback callback,String service_name,String file ,String uri) {
		params = new RequestParams();
		params.addBodyParameter("service_name", service_name);
		params.addBodyParameter("data", CommonJsonTool.CreateJson(map));
		params.addBodyParameter(file, new File(uri));
		GetHomeInfoCodeUrl(params, callback);
	}
	
	/**
	 * Resolves a MediaStore content Uri to a file path by reading the DATA column of the first row
	 * of a managed query.
	 */
	public String uriToFile(Uri uri){
		String[] proj = { MediaStore.Images.Media.DATA };
		       //好像是android多媒体数据库的封装接口，具体的看Android文档
		       Cursor cursor = managedQuery(uri, proj, null, null, null);
		       //获得图片路径所在列的索引值
		       int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		       //将光标移至开头 ，这个很重要，不小心很容易引起越界
		       cursor.moveToFirst();
		       //最后根据索引值获取图片路径
		return cursor.getString(column_index);
	}
	
	/**
	 * Returns true when findAll yields a non-null list, and keeps that list in the list field. A
	 * null result gives false; a DbException is logged and also gives false.
	 */
	public boolean isLoginState(){
		try {
			if (db.findAll(DbUser.class)!=null) {
				list=db.findAll(DbUser.class);
				return true;
			}else {
				return false;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 *消息提示框
	 * @param activity
	 * @param HintContent
	 */
	public void DialogHint(Activity activity,String HintContent){
		// Both listener methods are empty, so the caller is never told which button was pressed.
		Dialog.showRadioDialog(activity, HintContent, new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				
			}
			
			@Override
			public void cancel() {
				
			}
		});
	}
	
	/**
	 * @Description httpGet获取地区回调函数
	 * @param httpSucceedCodeJsonCallback
	 */
	
	public void getCataCodeJson(final HttpSucceedCodeJsonCallback httpSucceedCodeJsonCallback) {
		params = new RequestParams();
		GetHomeInfoUrl(params, httpSucceedCodeJsonCallback);
	}
	
	public void GetHomeInfoUrl(RequestParams params,
			final HttpSucceedCodeJsonCallback httpSucceedCodeJsonCallback) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000L);
		// Sends a GET to the fixed region URL. On failure it only shows a toast and never calls
		// the callback, so the caller receives no result string.
		http.send(HttpRequest.HttpMethod.GET, "http://www.region.example/area.js",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						httpSucceedCodeJsonCallback.resultCode(responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						toast(getString(R.string.network_error));
					}
				});
	}
	
	public void toast(String str){
		// Uses the application context and a long duration, whereas getToast uses this activity
		// and a short one.
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}
	
	public void dialogShow(Context context){
		// Each call replaces progressDialog, so dialogDismiss closes only the latest dialog;
		// dialogDismiss needs a prior dialogShow, or progressDialog is still null.
		progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
	public void dialogDismiss(){
		progressDialog.dismiss();
	}
	
	/**
	 *对话框选择
	 * @param activity
	 * @param HintContent
	 */
	public void showSelectDialogHint(Activity activity,String HintContent,final DialogCallback dialogCallback){
		// Turns the two buttons into the strings "confirm" and "cancel" passed to dialogCallback.
		Dialog.showSelectDialog(activity, HintContent, new Dialog.DialogClickListener() {
			
			@Override
			public void confirm() {
				dialogCallback.resultDialog("confirm");
			}
			
			@Override
			public void cancel() {
				dialogCallback.resultDialog("cancel");
			}
		});
	}

	public   boolean isChinese(char c) {
		 Character.UnicodeBlock ub =Character.UnicodeBlock.of(c);
		// Matching is by Unicode block, so besides ideographs it accepts general punctuation, CJK
		// punctuation and full-width or half-width forms. For example, '张' gives true and 'a'
		// (Basic Latin) gives false.
		if(ub ==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||ub ==Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||ub ==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||ub ==Character.UnicodeBlock.GENERAL_PUNCTUATION ||ub ==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||ub ==Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ) {
		return true;
		}
		return false;
		}
	/**
	* 判断姓名是否是汉字
	* @param name
	* @return
	*/
	public boolean checkNameChese(String name) {
		// Starts true, so an empty name passes; the first char that fails isChinese ends the loop
		// with false.
		boolean res =true;
		char [] cTemp = name.toCharArray();
		for ( int i = 0; i < name.length(); i++) {
			if (!isChinese(cTemp[i])) {
				res=false;
				break;
			}
		}
		return  res;
	}
	/**
	 * 身份证验证
	 * @param idNum
	 * @return
	 */
	public boolean isidnum(String idNum){
		   
		// Only the form is checked: exactly 18 chars, all digits, except that index 17 may be X or
		// x. For example, 17 digits followed by 'X' pass, while an 'X' at any earlier index, or a
		// 17-char string, fails.
		if(idNum.length()==18)
		{
			for ( int i = 0; i < idNum.length(); i++) {
				char c = idNum.charAt(i);
				if(!Character.isDigit(c) && !(i == 17 && (c == 'X' || c == 'x')))
				{
					return false;
				}
			}
		  }
		else
		{
			return false;
		}

		return true;

		}
}
