/*
 * Form for adding a room service, with name, price, a unit set by two radio buttons, an
 * introduction and an image. The image path goes from a tap on the image to an action sheet, then
 * to the gallery or camera through ImageUtils. onActivityResult hands the picture to a crop step,
 * then shows the cropped image and uploads it with getPhotoCodeJsontwo. The upload reply arrives
 * in resultCode, which stores the returned picture ID in imageId. The confirm button sends imageId
 * with the other fields, so an image only goes with the service if its upload finished first;
 * otherwise imageId is still 0.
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

public class AddRoomServiceActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener<TeaFairyAddService>,HttpSucceedCodeJsonCallback {

	private ImageButton return_button;
	private Button confirmBar;
	private DbUtils db;
	private TextView titelBar;
	private EditText serviceProject;
	private EditText moneyNumber;
	private RadioButton eachTime;
	private RadioButton peopleNum;
	/**
	 * Null until a radio button is tapped; confirm refuses to send while it is null or empty.
	 */
	private String unit;
	private ActionSheet.Builder actionSheet;
	private ImageView serviceIamge;
	private EditText introduce;

	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Defaults to 0 and changes only when resultCode parses a successful upload reply.
	 */
	private int imageId;
	private UpPictures picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_room_service);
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
			public void onClick(View v) {
				onBackPressed();
			}
		});

		serviceProject = (EditText) findViewById(R.id.addroom_service_et_query);
		moneyNumber = (EditText) findViewById(R.id.addroom_service_input_money);
		serviceIamge = (ImageView) findViewById(R.id.addroom_service_image);
		serviceIamge.setOnClickListener(this);
		introduce = (EditText) findViewById(R.id.addroom_service_introduce_et);

		eachTime = (RadioButton) findViewById(R.id.addroom_radio_button);
		peopleNum = (RadioButton) findViewById(R.id.addroom_radio_button2);
		eachTime.setOnClickListener(this);
		peopleNum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_operation1:
			// Confirm needs a service name, a unit and a price; if any is missing nothing happens
			// and no message is shown. The progress dialog opened here is closed in onResponse.
			if (!serviceProject.getText().toString().equals("") && unit != null && !unit.equals("") && !moneyNumber.getText().toString().equals("")) {
				dialogShow(this);
				addServiceRequest();
			}
			break;
		case R.id.addroom_radio_button:
			// The two radio buttons are kept exclusive by hand. The first one sets unit to 人 and
			// the second sets it to 时.
			eachTime.setChecked(true);
			peopleNum.setChecked(false);
			unit = "人";
			break;
		case R.id.addroom_radio_button2:
			peopleNum.setChecked(true);
			eachTime.setChecked(false);
			unit = "时";
			break;
		case R.id.addroom_service_image:
			actionSheet = new ActionSheet.Builder(this, getSupportFragmentManager())
					.setCancelButtonTitle(R.string.cansel_label)
					.setOtherButtonTitles(
							getResources().getString(
									R.string.photo_choose_label),
							getResources().getString(
									R.string.take_photo_label))
					.setListener(new ActionSheet.ActionSheetListener() {

						@Override
						public void onOtherButtonClick(ActionSheet actionSheet,
								int index) {
							// The index follows the order of the titles passed above: 0 is the
							// gallery, 1 the camera.
							if (index == 0) {
								ImageUtils
										.openLocalImage(AddRoomServiceActivity.this);

							} else if (index == 1) {
								// camera
								ImageUtils
										.openCameraImage(AddRoomServiceActivity.this);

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// There is no return after going back, so the switch below still runs; request code 1000
		// matches none of its image cases.
		if (requestCode == 1000
				&& resultCode == RESULT_OK) {
			onBackPressed();
		}
		
		if (resultCode != RESULT_CANCELED) {
			// 5001: camera capture, 5002: gallery pick, 5003: cropped image
			switch (requestCode) {
			case ImageUtils.GET_IMAGE_BY_CAMERA:
				// For the camera result the Uri saved in ImageUtils.imageUriFromCamera when the
				// camera was opened is used, not the returned Intent.
				if (ImageUtils.imageUriFromCamera != null) {

					ImageUtils.cropImage(AddRoomServiceActivity.this,
							ImageUtils.imageUriFromCamera);
				}
				break;

			case ImageUtils.GET_IMAGE_FROM_PHONE:
				// A gallery result carries the chosen image's Uri in the Intent, so both the
				// Intent and its data are checked first.
				if (data != null) {
					if (data.getData() != null) {

						ImageUtils.cropImage(AddRoomServiceActivity.this,
								data.getData());
					}
				}
				break;

			case ImageUtils.CROP_IMAGE:
				if (ImageUtils.cropImageUri != null) {
					// The preview is set before the upload, so it shows even if the upload fails
					// and imageId keeps its old value.
					serviceIamge.setImageURI(ImageUtils.cropImageUri);
					getPhotoCodeJsontwo(map,
							AddRoomServiceActivity.this,
							"upload_file", "files", uriToFile(ImageUtils.cropImageUri));
				}
				break;
			}
		}
	}

	private void addServiceRequest() {
		TeaFairyAddServiceRequest addRequest = new TeaFairyAddServiceRequest(
				AddRoomServiceActivity.this, "https://www.service-host.example/api/service.ashx", this);

		try {
			// get(0) needs at least one stored DbUser row; only DbException is caught.
			map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
			map.put("token", db.findAll(DbUser.class).get(0).Token);
		} catch (DbException e) {
			e.printStackTrace();
		}
		map.put("service_name", serviceProject.getText().toString());
		// If no upload has succeeded, this sends "0".
		map.put("image_id", imageId + "");
		map.put("price", moneyNumber.getText().toString());
		map.put("unit", unit);
		map.put("instroduction", introduce.getText().toString());
		addRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(addRequest);
	}

	@Override
	public void onResponse(TeaFairyAddService arg0) {
		// The dialog is dismissed before the null check, so it closes on any reply delivered here.
		dialogDismiss();
		if (arg0 != null) {
			getToast("保存成功");
		}
	}

	@Override
	public void resultCode(String json) {
		// Upload callback: the JSON reply is parsed as UpPictures. On success its ID replaces
		// imageId, so a later successful upload overwrites an earlier one; a failed reply leaves
		// the previous ID in place.
		Gson gson = new Gson();
		picture = gson.fromJson(json, UpPictures.class);
		if (picture.success) {
			imageId = picture.data.ID;
		}
	}


}
