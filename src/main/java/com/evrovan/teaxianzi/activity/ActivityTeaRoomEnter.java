/*
 * Collects a tea room's name, city, street area, address and average price, plus one licence photo
 * and up to four room photos, and posts them to the server as one JSON "data" parameter. Two kinds
 * of server reply both arrive through the single resultCode callback, and click_state records
 * which request is in flight. For photos, onClick sets photo_click, chose_photo opens the album or
 * the camera, onActivityResult crops and uploads the image, and resultCode stores the returned ID.
 * For places, the city JSON is turned into Person lists with pinyin and shown in
 * AddressListActivity under request code 1000; the picked text is then written back into the form.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.City;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.Person;
import com.evrovan.teaxianzi.bean.TeaRoomCertiffication;
import com.evrovan.teaxianzi.bean.UpPictures;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.GetTeaRoomCertificationRequest;
import com.evrovan.teaxianzi.utils.ImageUtils;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.Dialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ActivityTeaRoomEnter extends BaseActivity implements View.OnClickListener, HttpSucceedCodeJsonCallback {
	
	private TextView tv_title;//抬头
	private ImageButton iv_back;//抬头返回
	private EditText  et_tearoom_name,et_tearoom_detailed_address,et_tearoom_service_averprice;
	private TextView tv_tearoom_getcity,tv_tearoom_getstreetarea,roonTrancsation;
	private RelativeLayout rl_tearoom_city,rl_tearoom_streetarea,rl_tearoom_detailed_address,rl_tearoom_next;
	private ImageView iv_tearoom,iv_room_1,iv_room_2,iv_room_3,iv_room_4;
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	/**
	 * Decides both which list resultCode builds and which TextView onActivityResult fills with the
	 * picked text.
	 */
	private Boolean roomiscity=true;//选择城市为true，选择街道区域为false
	public String choseContent=null;//选择的内容
	private ArrayList<Person> arrayListPersons=null;//选择的集合
	private ArrayList<City> city=null;
	private HanyuPinyinOutputFormat format;
	private String[] pinyin;
	private DbUtils db;
	/**
	 * resultCode switches on this value, so it must be set before each request is sent; the reply
	 * is routed by whatever value it holds when the reply arrives.
	 */
	private int click_state;//用来标识当前点击的那个点击事件
	/**
	 * IDs of the room photos, in the order each slot was first uploaded. It is sent through
	 * ArrayList.toString, for example [12, 15].
	 */
	private ArrayList<Integer> image_ids = new ArrayList<Integer>();
	private UpPictures uploadFile; //接收图片 的json数据类；
	/**
	 * Each flag is 0 until its slot has an ID in image_ids and 1 afterwards. It decides whether an
	 * upload adds a new ID or replaces an existing one.
	 */
	private int room1Uploaded =0;
	private int room2Uploaded =0;
	private int room3Uploaded =0;
	private int room4Uploaded =0;
	/**
	 * 0 means the licence and 1 to 4 mean room slots. It is read both when cropping finishes and
	 * when the upload reply arrives.
	 */
	private int photo_click;//点击图片的编号
	/**
	 * Server ID of the uploaded licence image, sent as "photo_id".
	 */
	private int photo_id;
	private CheckBox  checkBox;
	private boolean isphoto = false;//判断营业执照是否更新成功
	


	/**
	 * @Description: 在活动开始的时候调用
	 * @param savedInstanceState
	 * @see com.evrovan.teaxianzi.activity.BaseActivity#onCreate(android.os.Bundle) 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tearoom_enterinfo);
		// The database is read at submit time to get the logged-in user's MemberID and Token.
		db = DbUtils.create(this);
		//转化格式弄个对象
		format = new HanyuPinyinOutputFormat();
		// The tone type is set to WITHOUT_TONE, so syllables carry no tone marks or digits.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		find();
		onclick();
	}
	/** find(方法寻找的控件)
	 */
	private void find() {

		tv_title=(TextView)findViewById(R.id.textview_action_bar_title1);
		tv_title.setText(R.string.tea_room_attestation);
		iv_back=(ImageButton)findViewById(R.id.button_home_up1);
		et_tearoom_name=(EditText)findViewById(R.id.et_tearoom_name);
		et_tearoom_detailed_address=(EditText)findViewById(R.id.et_tearoom_detailed_address);
		et_tearoom_service_averprice=(EditText)findViewById(R.id.et_tearoom_service_averprice);
		tv_tearoom_getcity=(TextView)findViewById(R.id.tv_tearoom_getcity);
		tv_tearoom_getstreetarea=(TextView)findViewById(R.id.tv_tearoom_getstreetarea);
		

		rl_tearoom_city=(RelativeLayout)findViewById(R.id.rl_tearoom_city);
		rl_tearoom_streetarea=(RelativeLayout)findViewById(R.id.rl_tearoom_streetarea);
		rl_tearoom_detailed_address=(RelativeLayout)findViewById(R.id.rl_tearoom_detailed_address);
		rl_tearoom_next=(RelativeLayout)findViewById(R.id.rl_tearoom_next);
		
		iv_tearoom=(ImageView)findViewById(R.id.iv_tearoom_business_license);//营业执照
		
		iv_room_1=(ImageView)findViewById(R.id.iv_room_1);//展示
		iv_room_2=(ImageView)findViewById(R.id.iv_room_2);
		iv_room_3=(ImageView)findViewById(R.id.iv_room_3);
		iv_room_4=(ImageView)findViewById(R.id.iv_room_4);
		
		roonTrancsation=(TextView)findViewById(R.id.tv_tearoom_transcation);
		checkBox =(CheckBox)findViewById(R.id.radio_button_trancation);
		
		WindowManager wm1 = this.getWindowManager();
		int width = wm1.getDefaultDisplay().getWidth();//得到屏幕宽度
		// Four square slots share the screen width minus 55dp. Example: 1080 px wide at density 3
		// gives (1080 - 165) / 4 = 228 px, because integer division drops the remainder.
		int w = (width - PixelUtil.dp2px(this, 55))/4;//设置图片的宽度，高度一致
		
		// Each room ImageView gets the same w by w size, so the row stays square and evenly sized.
		ViewGroup.LayoutParams params1 = iv_room_1.getLayoutParams();
		params1.height = w;
		params1.width = w;
		iv_room_1.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params2 = iv_room_2.getLayoutParams();
		params2.height = w;
		params2.width = w;
		iv_room_2.setLayoutParams(params2);
		
		ViewGroup.LayoutParams params3 = iv_room_3.getLayoutParams();
		params3.height = w;
		params3.width = w;
		iv_room_3.setLayoutParams(params3);
		
		ViewGroup.LayoutParams params4 = iv_room_4.getLayoutParams();
		params4.height = w;
		params4.width = w;
		iv_room_4.setLayoutParams(params4);
	}
	private void onclick() {

		iv_back.setOnClickListener(this);
		rl_tearoom_city.setOnClickListener(this);
		rl_tearoom_streetarea.setOnClickListener(this);
		rl_tearoom_detailed_address.setOnClickListener(this);
		rl_tearoom_next.setOnClickListener(this);

		iv_tearoom.setOnClickListener(this);
		iv_room_1.setOnClickListener(this);
		iv_room_2.setOnClickListener(this);
		iv_room_3.setOnClickListener(this);
		iv_room_4.setOnClickListener(this);

		roonTrancsation.setOnClickListener(this);//茶室协议
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent  it = null;
		switch(v.getId()){
		case R.id.button_home_up1:
			onBackPressed();
			break;
		case R.id.iv_tearoom_business_license:
			photo_click = 0;
			chose_photo();
			break;
		case R.id.iv_room_1://图片展示
			photo_click = 1;
			chose_photo();
			break;
		case R.id.iv_room_2:
			photo_click = 2;
			chose_photo();
			break;
		case R.id.iv_room_3:
			photo_click = 3;
			chose_photo();
			break;
		case R.id.iv_room_4:
			photo_click = 4;
			chose_photo();
			break;
		case R.id.rl_tearoom_city://选择城市
			roomiscity=true;
			// The reply comes back in resultCode case 1, which uses roomiscity to build the city
			// list.
			dialogShow(this);
			getRoomCityCodeRequest();
			break;
		case R.id.rl_tearoom_streetarea://选择街道区域
			// A city is needed first because getAddressListArea filters the districts by the city
			// text shown here.
			if(!TextUtils.isEmpty(tv_tearoom_getcity.getText().toString())){
				roomiscity=false;
				dialogShow(this);
				getRoomCityCodeRequest();
			}else{
				DialogHint(this,getString(R.string.chose_city));
			}
			break;
		case R.id.tv_tearoom_transcation://茶室协议
			it=new Intent(this,TeaRoonTransationActivity.class);
			// The current tea room name, even if empty, is passed to the agreement screen.
			it.putExtra("name", et_tearoom_name.getText().toString());
			startActivity(it);
			break;
		case R.id.rl_tearoom_next://下一步
			// Field validation runs only after the agreement box is ticked.
			if(checkBox.isChecked()){
				tearoominfo();
			}else{
				DialogHint(this,getString(R.string.agree_room_deel));
			}
			break;
		}
	}



	/**
	 * Offers album or camera. The picked item text is compared against the same string resources,
	 * and any other result does nothing. The image comes back to onActivityResult under
	 * GET_IMAGE_FROM_PHONE or GET_IMAGE_BY_CAMERA.
	 */
	private void chose_photo() {
		String[] item_photo={getString(R.string.photo_album),getString(R.string.photograph)};
		Dialog.showListDialog(this,getString(R.string.uploading_picture_path), item_photo, new Dialog.DialogItemClickListener(){

			@Override
			public void confirm(String result) {
				if(result.equals(getString(R.string.photo_album))){
					ImageUtils.openLocalImage(ActivityTeaRoomEnter.this);
				}else if(result.equals(getString(R.string.photograph))){
					ImageUtils.openCameraImage(ActivityTeaRoomEnter.this);
				}
			}
		});
	}
	
	
	//获取城市区域的街道
	private void getRoomCityCodeRequest() {
		click_state=1;//0是上传营业执照和装修图片。1是获取城市和街道区域
		getCataCodeJson(this);
		
	}
	/** 输入信息的判断
	 */
	private void tearoominfo() {
		// Checks run in order and stop at the first failure, so only one toast appears. Of the
		// room photos, only slot 1 is required.
		if (TextUtils.isEmpty(et_tearoom_name.getText().toString())) {
			toast("茶室名称不能为空！");
		} else if (TextUtils.isEmpty(tv_tearoom_getcity.getText().toString())) {
			toast("请选择城市！");
		} else if (TextUtils.isEmpty(tv_tearoom_getstreetarea.getText()
				.toString())) {
			toast("请选择街道区域！");
		} else if (TextUtils.isEmpty(et_tearoom_detailed_address.getText()
				.toString())) {
			toast("请填写详细地址！");
		} else if (TextUtils.isEmpty(et_tearoom_service_averprice.getText()
				.toString())) {
			toast("请填写服务均价！");
		} else if (!isphoto) {
			toast("请上传营业执照图片！");
		} else if (room1Uploaded == 0) {
			toast("请上传工作照片！");
		}
		else {
			getTeaRoomCertifficationRequest();
		}
	}
	//提交数据
	private void getTeaRoomCertifficationRequest() {
	
		GetTeaRoomCertificationRequest teaRoomCertifficationRequest = new GetTeaRoomCertificationRequest(this, "https://www.service.example/api/service.ashx", new Response.Listener<TeaRoomCertiffication>() {

			@Override
			public void onResponse(TeaRoomCertiffication arg0) {
				// A null reply shows nothing.
				if(arg0!= null){	
					DialogHint(ActivityTeaRoomEnter.this,getString(R.string.tea_room_attestation_submit));
				}
			}
		});
		
		String address = tv_tearoom_getstreetarea.getText().toString();
		// Area text has the form "<district>区 <street>", built in getAddressListArea. areaParts[0]
		// is the district, and areaParts[1] needs at least one space in the text.
		String[] areaParts = address.split(" ");
		
		
		try {
			// The string is built by hand with unquoted keys. The name, address and price go
			// through escapeJson, while the city and area text are inserted as they are. MemberID
			// and Token come from the first stored DbUser.
			teaRoomCertifficationRequest.addParam("data", "{member_id:\""+db.findAll(DbUser.class).get(0).MemberID+"\","
					+ "token:\""+						db.findAll(DbUser.class).get(0).Token +			"\","
					+ "name:\""+						escapeJson(et_tearoom_name.getText().toString())+	 "\","
					+ "photo_id:\""+					photo_id+	 "\","
					+ "city:\""   +						tv_tearoom_getcity.getText()+"\","
					+ "county:\""  +					areaParts[0]+"\","
					+ "area:\"" 	+					areaParts[1]+"\","
					+ "address:\""+					escapeJson(et_tearoom_detailed_address.getText().toString())+"\","
					+ "price:\""					+ 			escapeJson(et_tearoom_service_averprice.getText().toString())+"\","
					+ "tea_house_image_id:"+			image_ids +	"}");
			
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		getRequestQueue().add(teaRoomCertifficationRequest);

		
	}

	// 转义用户输入中的反斜杠和双引号，避免破坏json字符串
	private String escapeJson(String value) {
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again. Example: a"b\c becomes a\"b\\c.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回选择的城市省份
		if(requestCode==1000&&resultCode==AddressListActivity.RESULT_ADDRESS){
			choseContent=data.getStringExtra("result");
			if(roomiscity){
				tv_tearoom_getcity.setText(choseContent);
				tv_tearoom_getstreetarea.setText("");
			}else{
				tv_tearoom_getstreetarea.setText(choseContent);
			}
			System.out.println("onresume:"+choseContent);
		}
		
		
		// Cancelled photo flows stop here. A result for request 1000 also reaches the switch below
		// but matches none of its cases.
		if (resultCode == RESULT_CANCELED) return;
		switch (requestCode) {
		case ImageUtils.GET_IMAGE_BY_CAMERA://拍照
			if (ImageUtils.imageUriFromCamera != null) {
				// Cropping uses the camera URI that ImageUtils stored when the camera was opened.
				ImageUtils.cropImage(ActivityTeaRoomEnter.this, ImageUtils.imageUriFromCamera);
			}
			break;
		case ImageUtils.GET_IMAGE_FROM_PHONE://从相册选取
			if (data != null && data.getData() != null) {
				ImageUtils.cropImage(ActivityTeaRoomEnter.this, data.getData());
			}
			break;
		case ImageUtils.CROP_IMAGE://裁剪
			
			if (ImageUtils.cropImageUri != null) {
				// The cropped image is shown in the slot chosen by photo_click before the upload
				// starts.
				switch (photo_click) {
				case 0:
					iv_tearoom.setImageURI(ImageUtils.cropImageUri);
					break;
				case 1:
					iv_room_1.setImageURI(ImageUtils.cropImageUri);
					break;
				case 2:
					iv_room_2.setImageURI(ImageUtils.cropImageUri);
					break;
				case 3:
					iv_room_3.setImageURI(ImageUtils.cropImageUri);
					break;
				case 4:
					iv_room_4.setImageURI(ImageUtils.cropImageUri);
					break;
				}
			}
			
			// Setting 0 here makes resultCode parse the reply as UpPictures and store the ID under
			// photo_click.
			click_state=0;//赋值不同的状态标识
			//填写参数
			dialogShow(ActivityTeaRoomEnter.this);
			getPhotoCodeJsontwo(hashMap, ActivityTeaRoomEnter.this, "upload_file", "files",
			uriToFile( ImageUtils.cropImageUri));
			break;
		}
	}
	

	@Override
	public void resultCode(String json) {
		Gson gson = new Gson();
		switch (click_state) {
		case 0://上传图片
			System.out.println("lhp:caijian:"+json);
			uploadFile = gson.fromJson(json, UpPictures.class);
			if (uploadFile.isSuccess()) {
				dialogDismiss();
				switch (photo_click) {
				case 0: //获取营业执照的图片ID
					 photo_id = uploadFile.getData().getID();
					 isphoto = true;
					break;
				// Uploading slot n makes slot n+1 visible, so slots fill in order. Example: slot 1
				// gets ID 12, giving [12]; slot 2 gets 15, giving [12, 15]; re-uploading slot 1
				// with 20 gives [20, 15].
				case 1:                       //获取点击上传框的区域的ID
					iv_room_2.setVisibility(View.VISIBLE);
					if (room1Uploaded == 0) {
						image_ids.add(uploadFile.getData().getID());
					} else {
						image_ids.set(0, uploadFile.getData().getID());
					}
					room1Uploaded = 1;
					break;
				case 2:
					iv_room_3.setVisibility(View.VISIBLE);
					if (room2Uploaded == 0) {
						image_ids.add(uploadFile.getData().getID());
					} else {
						image_ids.set(1, uploadFile.getData().getID());
					}
					room2Uploaded = 1;
					break;
				case 3:
					iv_room_4.setVisibility(View.VISIBLE);
					
					if (room3Uploaded == 0) {
						image_ids.add(uploadFile.getData().getID());
					} else {
						image_ids.set(2, uploadFile.getData().getID());
					}
					room3Uploaded = 1;
					break;
				// Slot 4 is the last one, so it makes nothing else visible.
				case 4:
					if (room4Uploaded == 0) {
						image_ids.add(uploadFile.getData().getID());
					} else {
						image_ids.set(3, uploadFile.getData().getID());
					}
					room4Uploaded = 1;
					break;
				}


			}else{
				dialogDismiss();
				// On failure, the server's error message is shown and no ID is stored.
				DialogHint(this, uploadFile.getError_message());
			}
			
			break;
		case 1:
			dialogDismiss();
			System.out.println("lhp:"+json);
			// The reply is a list of cities. Each city's sub-list holds districts, and each
			// district's sub-list holds street names.
			Type type=new TypeToken<ArrayList<City>>(){}.getType();
			city=gson.fromJson(json, type);
			// The list is reset just before the check, so the list passed on is the one built by
			// getAddressListCity or getAddressListArea, chosen by roomiscity.
			arrayListPersons=new ArrayList<Person>();
			Intent intent=new Intent(getApplicationContext(), AddressListActivity.class);
			if(!arrayListPersons.isEmpty()){
				intent.putExtra("persons", arrayListPersons);
			}else{
				if(roomiscity){
					intent.putExtra("persons", getAddressListCity());
				}else{
					intent.putExtra("persons", getAddressListArea());
				}
			}
			// The picked text comes back under request code 1000 to onActivityResult.
			startActivityForResult(intent, 1000);
			break;
		}


	}

	/**
	 * Finds the city whose name equals the shown city text and builds one entry per street, named
	 * "district区 street". The pinyin comes from the district name only, so all streets in one
	 * district share it. Example: district A with streets x and y gives "A区 x" and "A区 y".
	 */
	private ArrayList<Person> getAddressListArea(){
		ArrayList<Person> personsarea = new ArrayList<Person>();
		for(int i=0;i<city.size();i++){
			System.out.println("SDG"+"第"+i+"组");
			System.out.println(city.get(i).getName()+" ");
			if(tv_tearoom_getcity.getText().toString()!=null){
				if (city.get(i).getName().equals(tv_tearoom_getcity.getText().toString())) {
					for(int j = 0; j<city.get(i).getSub().size();j++){
						for(int k=0;k<city.get(i).getSub().get(j).getSub().size();k++){
							Person person=new Person();
							System.out.println("lhp:area:"+city.get(i).getSub().get(j).getName()+"区 "+city.get(i).getSub().get(j).getSub().get(k));
							String combinationAarea=city.get(i).getSub().get(j).getName()+"区 "+city.get(i).getSub().get(j).getSub().get(k);
							person.setName(combinationAarea);
							person.setPinyin(getStringPinYin(city.get(i).getSub().get(j).getName()));
							personsarea.add(person);
						}
					}
					
				}
			}
			
			}
		// The result is kept in arrayListPersons as well as returned.
		arrayListPersons = personsarea;
		return personsarea;
	}
	
	
	/**
	 * Builds one entry per city, and both its name and its pinyin come from the city name.
	 */
	private ArrayList<Person> getAddressListCity(){
		ArrayList<Person> persons = new ArrayList<Person>();
		for (int i = 0; i < city.size(); i++) {
			Person person=new Person();
			System.out.println("SDG"+"第"+i+"组");
			System.out.println(city.get(i).getName()+" ");
			person.setName(city.get(i).getName());
			person.setPinyin(getStringPinYin(city.get(i).getName()));
			persons.add(person);
		}
		arrayListPersons = persons;
		return persons;
	}

	// 单个汉字获取拼音
	public String getCharacterPinYin(char c) {
		try {
			pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		if (pinyin == null)
			return null;
		return pinyin[0];
	}

	// 整个字符串获取拼音
	public String getStringPinYin(String str) {
		StringBuilder sb = new StringBuilder();
		String tempPinyin = null;
		for (int i = 0; i < str.length(); ++i) {
			tempPinyin = getCharacterPinYin(str.charAt(i));
			if (tempPinyin == null) {
				// 如果str.charAt(i)是非汉字，则tempPinyin为空，直接追加原字符
				sb.append(str.charAt(i));
			} else {
				sb.append(tempPinyin);
			}
		}
		return sb.toString();
	}



}
