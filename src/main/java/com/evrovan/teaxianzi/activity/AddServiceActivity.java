/*
 * Screen for creating a service offering: the user types a name, price and introduction, picks a
 * billing unit with three radio buttons and may attach a picture from the gallery or camera. A
 * picked picture is cropped, shown and uploaded at once, and the upload reply arrives in
 * resultCode, which stores the server's image ID. The confirm button then sends one request whose
 * JSON data bundles the stored user's ID and token with the form fields and that image ID.
 * onResponse closes the screen once a non-null reply comes back.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TeaFairyAddService;
import com.evrovan.teaxianzi.bean.UpPictures;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.TeaFairyAddServiceRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.ImageUtils;
import com.evrovan.teaxianzi.view.ActionSheet;

import java.util.HashMap;

public class AddServiceActivity extends BaseActivity implements
		View.OnClickListener, HttpSucceedCodeJsonCallback,
		Response.Listener<TeaFairyAddService> {
	private ImageButton return_button;
	private Button confirmBar;
	private TextView titelBar;

	private RadioButton eachTime, eachUnit, peopleNum;
	private EditText serviceProject, moneyNumber, introduce;
	private ImageView serviceIamge;
	/**
	 * Billing unit sent with the request; it stays null until one of the radio buttons is clicked,
	 * and while it is null the confirm button does not submit.
	 */
	private String unit;
	private ActionSheet.Builder actionSheet;
	/**
	 * Parameter map shared by the picture upload and the add request; addServiceRequest overwrites
	 * its keys in place, so values from earlier calls remain unless they are replaced.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	/**
	 * Server ID of the uploaded picture, set only by a successful upload reply; it stays 0 if no
	 * picture was uploaded, and 0 is then sent as image_id.
	 */
	private int imageId;
	private UpPictures picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_service);
		// Opens the local database that holds the signed-in user read by addServiceRequest.
		db = DbUtils.create(this);
		intiView();
	}

	private void intiView() {
		return_button = (ImageButton) findViewById(R.id.button_home_up1);
		confirmBar = (Button) findViewById(R.id.button_operation1);
		titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
		titelBar.setText(getString(R.string.add_service_label));
		confirmBar.setVisibility(View.VISIBLE);
		confirmBar.setText(getString(R.string.confirm_label));
		confirmBar.setTextColor(getResources().getColor(R.color.text_color));
		confirmBar.setOnClickListener(this);
		return_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		serviceProject = (EditText) findViewById(R.id.add_service_et_query);
		moneyNumber = (EditText) findViewById(R.id.add_service_input_money);
		serviceIamge = (ImageView) findViewById(R.id.add_service_image);
		serviceIamge.setOnClickListener(this);
		introduce = (EditText) findViewById(R.id.add_service_introduce_et);
		eachTime = (RadioButton) findViewById(R.id.add_radio_button);
		eachUnit = (RadioButton) findViewById(R.id.add_radio_button1);
		peopleNum = (RadioButton) findViewById(R.id.add_radio_button2);

		eachTime.setOnClickListener(this);
		eachUnit.setOnClickListener(this);
		peopleNum.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_operation1:
			// Submits only when name, unit and price are all non-empty; introduction and picture
			// are optional, and an incomplete form is ignored without any message.
			if (!serviceProject.getText().toString().equals("")
					&& unit != null && !unit.equals("")
					&& !moneyNumber.getText().toString().equals("")) {

				// The progress dialog is shown before the request is queued, and onResponse
				// dismisses it.
				dialogShow(this);
				addServiceRequest();
			}
			break;
		case R.id.add_radio_button:// 每次
			// Checked states are set by hand on all three buttons so that only the clicked one
			// stays selected.
			eachTime.setChecked(true);
			eachUnit.setChecked(false);
			peopleNum.setChecked(false);
			unit = "时";
			break;
		case R.id.add_radio_button1:
			eachUnit.setChecked(true);
			eachTime.setChecked(false);
			peopleNum.setChecked(false);
			unit = "时";
			break;
		case R.id.add_radio_button2:// 每人
			peopleNum.setChecked(true);
			eachUnit.setChecked(false);
			eachTime.setChecked(false);
			unit = "人";
			break;
		case R.id.add_service_image:// 服务图片

			actionSheet = new ActionSheet.Builder(this,
					getSupportFragmentManager())
					.setCancelButtonTitle(R.string.cansel_label)
					.setOtherButtonTitles(
							getResources().getString(
									R.string.photo_choose_label),
							getResources().getString(R.string.take_photo_label))
					.setListener(new ActionSheet.ActionSheetListener() {
						@Override
						public void onOtherButtonClick(
								ActionSheet actionSheet, int index) {
							// Index 0 is the first title given to setOtherButtonTitles (choose
							// photo) and 1 is the second (take photo).
							if (index == 0) {
								ImageUtils.openLocalImage(AddServiceActivity.this);
							} else if (index == 1) {
								ImageUtils.openCameraImage(AddServiceActivity.this);
							}
						}
						
						@Override
						public void onDismiss(ActionSheet actionSheet,
								boolean isCancel) {
							actionSheet.dismiss();
						}
					});
			actionSheet.show();
			break;

		default:
			break;
		}
	}

	public void addServiceRequest() {
		TeaFairyAddServiceRequest addRequest = new TeaFairyAddServiceRequest(
				this, "https://www.teaapp.example/api/service.ashx", this);
		try {
			// Reads the first stored DbUser, so the database must hold at least one user; if the
			// query throws, the trace is printed and member_id and token keep whatever the map
			// held before.
			map.put("member_id", "" + db.findAll(DbUser.class).get(0).MemberID);
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e1) {

			e1.printStackTrace();
		}
		map.put("service_name", serviceProject.getText().toString());
		map.put("image_id", imageId + "");
		map.put("price", moneyNumber.getText().toString());
		map.put("unit", unit);
		map.put("instroduction", introduce.getText().toString());

		// All fields travel as a single JSON string under the data parameter.
		addRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(addRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code 1000 closes this screen; the image handling below
		// still runs for it.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			onBackPressed();
		}
		if (resultCode != RESULT_CANCELED) {

			switch (requestCode) {
			// Camera and gallery results are not used directly; each is sent to cropping, and only
			// the crop result updates the view.
			case ImageUtils.GET_IMAGE_BY_CAMERA:
				// 拍照后裁剪原图
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
				}
				break;
			case ImageUtils.GET_IMAGE_FROM_PHONE:
				// 相册取图后裁剪原图
				if (data != null && data.getData() != null) {
					ImageUtils.cropImage(this, data.getData());
				}
				break;
			case ImageUtils.CROP_IMAGE:
				// 裁剪后设置图片
				if (ImageUtils.cropImageUri != null) {
					serviceIamge.setImageURI(ImageUtils.cropImageUri);
					// The cropped image is uploaded right away using the shared map, and the reply
					// comes back through resultCode.
					getPhotoCodeJsontwo(map, this, "upload_file", "files",
							uriToFile(ImageUtils.cropImageUri));
				}
				break;
			default:
				break;
			}
			// Superclass handling runs only for results that were not cancelled.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void resultCode(String result) {
		Gson gson = new Gson();
		picture = gson.fromJson(result, UpPictures.class);
		// On a failed upload, imageId keeps its previous value.
		if (picture.success) {
			imageId = picture.data.ID;
		}
	}

	@Override
	public void onResponse(TeaFairyAddService response) {
		dialogDismiss();
		// A null response dismisses the dialog but leaves the screen open, so the form can be sent
		// again.
		if (response != null) {
			getToast("保存成功");
			onBackPressed();
		}
	}
}
