/*
 * Shows the signed-in member's profile and sends edits of photo, sex, age, nickname and signature
 * to the server. onCreate opens the local database and calls getMemberRquest, whose response fills
 * the text views. A new head photo goes through pick or capture, then crop, upload (resultCode)
 * and upDatePersonalPhoto. Sex and age edits go straight to the server, and every String response
 * that reaches onResponse triggers a fresh profile fetch. All requests share one parameter map and
 * read the member ID and token from the first stored DbUser.
 */
package com.evrovan.teaxianzi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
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
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.PersonalInfo;
import com.evrovan.teaxianzi.bean.UpPictures;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.GetPersonalInfoRequest;
import com.evrovan.teaxianzi.net.UpdateMyageRequest;
import com.evrovan.teaxianzi.net.UpdatePersonalPhotoRequest;
import com.evrovan.teaxianzi.net.UpdateSexRequest;
import com.evrovan.teaxianzi.picturelook.Activityphotolook;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.ImageUtils;
import com.evrovan.teaxianzi.view.ActionSheet;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.HashMap;

import summerxia.dateselector.widget.DateTimeSelectorDialogBuilder1;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, HttpSucceedCodeJsonCallback,
        Response.Listener<String>, DateTimeSelectorDialogBuilder1.OnSaveListener {
    private TextView actionbar_titel;
    private TextView nikeName;
    private TextView sex;
    private TextView age;
    private TextView moblePhone;
    private TextView mySign;
    private TextView membercategoryname1;
    private TextView membercategoryname2;

    private ActionSheet.Builder actionSheet;
    private Intent in;
    private UpPictures upPictures;

    /**
     * Shared by every request in this activity and never cleared, so keys put by an earlier call
     * (token, gender, age, photo_id) stay in the map and are serialized again with later requests.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    private ImageButton return_menu;
    private ImageView personal_head;
    private RelativeLayout teafairy_identification;
    private RelativeLayout tearoom_identification;

    /**
     * Draws the head image through CircleBitmapDisplayer and shows the same drawable while
     * loading, on failure and for an empty URI.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
            .displayer(new CircleBitmapDisplayer()).showImageForEmptyUri(R.drawable.backgroound)
            .showImageOnFail(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).build();

    private RelativeLayout changeHead;
    private RelativeLayout updatenikeName;
    private RelativeLayout updateSex;
    private RelativeLayout updateAge;
    private RelativeLayout updateSign;

    private DateTimeSelectorDialogBuilder1 dialogBuilder1;

    /**
     * Stays null until the first profile response arrives, and the full-screen viewer checks it
     * before opening.
     */
    private String photoPath = null;
    private DbUtils db;
    /**
     * Server ID of the last uploaded picture, set in resultCode and read by upDatePersonalPhoto.
     */
    private int imageId;

    /**
     * Request codes for the shared edit screen; onActivityResult uses them to tell which text view
     * the returned "name" extra belongs to.
     */
    private final static int REQUEST_NICKNAME = 1;
    private final static int REQUEST_SIGN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_activity);
        // Must run before getMemberRquest, which reads the stored user from db.
        db = DbUtils.create(this);
        initView();
        getMemberRquest();
    }

    private void initView() {
        return_menu = (ImageButton) findViewById(R.id.button_home_up1);
        actionbar_titel = (TextView) findViewById(R.id.textview_action_bar_title1);
        actionbar_titel.setText(getString(R.string.personal_info_label));

        return_menu.setOnClickListener(this);

        personal_head = (ImageView) findViewById(R.id.personal_head);
        personal_head.setOnClickListener(this);

        nikeName = (TextView) findViewById(R.id.personal_nikename);
        sex = (TextView) findViewById(R.id.personal_sex);
        age = (TextView) findViewById(R.id.personal_age);
        moblePhone = (TextView) findViewById(R.id.personal_phone);
        mySign = (TextView) findViewById(R.id.personal_sign);
        membercategoryname1 = (TextView) findViewById(R.id.personal_membercategoryname1);
        membercategoryname2 = (TextView) findViewById(R.id.personal_membercategoryname2);

        changeHead = (RelativeLayout) findViewById(R.id.rel_change_head);
        teafairy_identification = (RelativeLayout) findViewById(R.id.teafairy_identification_rel);
        tearoom_identification = (RelativeLayout) findViewById(R.id.tearoom_identification_rel);

        updatenikeName = (RelativeLayout) findViewById(R.id.update_nikename);
        updateSex = (RelativeLayout) findViewById(R.id.update_sex);
        updateAge = (RelativeLayout) findViewById(R.id.update_age);
        updateSign = (RelativeLayout) findViewById(R.id.update_mysign);

        updatenikeName.setOnClickListener(this);
        updateSex.setOnClickListener(this);
        updateAge.setOnClickListener(this);
        updateSign.setOnClickListener(this);

        changeHead.setOnClickListener(this);
        teafairy_identification.setOnClickListener(this);
        tearoom_identification.setOnClickListener(this);
    }

    /**
     * Builds the profile request, attaches the member ID as JSON under "data" and queues it. The
     * listener fills the views asynchronously, so the fields show their layout defaults until the
     * reply arrives.
     */
    public void getMemberRquest() {
        GetPersonalInfoRequest getPInfoRequest = new GetPersonalInfoRequest(this,
                "https://www.teaservice.example/api/service.ashx", new Response.Listener<PersonalInfo>() {

                    @Override
                    public void onResponse(PersonalInfo info) {
                        // A null info leaves every view unchanged; info.data itself is read
                        // without a check.
                        if (info != null) {
                            ImageLoader.getInstance().displayImage(info.data.PhotoPath,
                                    PersonalInfoActivity.this.personal_head, PersonalInfoActivity.this.options);
                            // Kept so a tap on the head can open the picture at its full URL.
                            photoPath = info.data.PhotoPath;
                            nikeName.setText(info.data.NickName);
                            // Gender false shows the women label and true shows the man label.
                            if (!info.data.Gender) {
                                sex.setText(R.string.women_label);
                            } else {
                                sex.setText(R.string.man_label);
                            }
                            // Concatenating with "" turns the int age into text, because
                            // setText(int) would treat it as a resource ID.
                            age.setText(info.data.age + "");
                            moblePhone.setText(info.data.MobilePhone);

                            mySign.setText(info.data.Sign);
                            // 判断用户的身份
                            if (info.data.MemberCategoryID == 2) {
                                // Category 2 fills the first name view and category 3 fills the
                                // second. Any other category leaves both views as they are.
                                membercategoryname1.setText(info.data.MemberCategoryName);
                            } else if (info.data.MemberCategoryID == 3) {
                                membercategoryname2.setText(info.data.MemberCategoryName);
                            }
                        }
                    }
                });
        try {
            // get(0) expects at least one stored DbUser. On a DbException the key is left out, but
            // the request is still sent.
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
        } catch (DbException e) {
            e.printStackTrace();
        }
        getPInfoRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(getPInfoRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_home_up1:
                onBackPressed();
                break;
            case R.id.rel_change_head:
                // Other buttons are ordered gallery, then camera, and the index in the listener
                // follows that order.
                actionSheet = new ActionSheet.Builder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cansel_label))
                        .setOtherButtonTitles(getString(R.string.photo_choose_label),
                                getString(R.string.take_photo_label)).setListener(new ActionSheet.ActionSheetListener() {

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Both helpers start an activity for a result, and the picked or
                                // captured image comes back through onActivityResult.
                                if (index == 0) {
                                    ImageUtils.openLocalImage(PersonalInfoActivity.this);
                                } else if (index == 1) {
                                    ImageUtils.openCameraImage(PersonalInfoActivity.this);
                                }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                actionSheet.dismiss();
                            }
                        });
                actionSheet.show();
                break;
            case R.id.personal_head:
                // Before the profile has loaded there is no URL, so the tap does nothing.
                if (photoPath != null) {
                    in = new Intent(this, Activityphotolook.class);
                    in.putExtra("url", photoPath);
                    startActivity(in);
                }
                break;
            case R.id.update_nikename:
                in = new Intent(this, ChangeUserNicknameActivity.class);
                // The same edit screen serves nickname ("1") and signature ("2"), and "str"
                // pre-fills it with the current text.
                in.putExtra("flag", "1");
                in.putExtra("str", nikeName.getText().toString());
                startActivityForResult(in, REQUEST_NICKNAME);
                break;
            case R.id.update_sex:
                actionSheet = new ActionSheet.Builder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cansel_label))
                        .setOtherButtonTitles(getString(R.string.women_label), getString(R.string.man_label))
                        .setListener(new ActionSheet.ActionSheetListener() {

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Index 0 is the women button and any other index is the man
                                // button. The localized label text itself is sent as the gender
                                // value.
                                if (index == 0) {
                                    updateSexRequest(getString(R.string.women_label));
                                } else {
                                    updateSexRequest(getString(R.string.man_label));
                                }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                actionSheet.dismiss();
                            }
                        });
                actionSheet.show();
                break;
            case R.id.update_age:
                // The date dialog is built once and reused, so the save listener is registered
                // only once.
                if (dialogBuilder1 == null) {
                    dialogBuilder1 = DateTimeSelectorDialogBuilder1.getInstance_2(PersonalInfoActivity.this);
                    dialogBuilder1.setOnSaveListener(this);
                }
                // Anchors the dialog to the bottom of the screen before each show.
                Window window = dialogBuilder1.getWindow();
                window.setGravity(Gravity.BOTTOM);
                dialogBuilder1.show();
                break;
            case R.id.update_mysign:
                in = new Intent(this, ChangeUserNicknameActivity.class);
                in.putExtra("flag", "2");
                in.putExtra("str", mySign.getText().toString());
                startActivityForResult(in, REQUEST_SIGN);
                break;
            case R.id.teafairy_identification_rel:
                try {
                    // A member of category 3 gets a toast instead of the tea-fairy screen. Every
                    // other category, including 2, opens it.
                    if (db.findAll(DbUser.class).get(0).MemberCategoryID == 3) {
                        toast(getString(R.string.had_is_tearoom));
                        teafairy_identification.setFocusable(false);
                    } else {
                        in = new Intent(getApplicationContext(), ActivityRecruitTeaFaery.class);
                        startActivity(in);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tearoom_identification_rel:
                try {
                    // The mirror of the branch above: category 2 is blocked from the tea-room
                    // screen and every other category opens it.
                    if (db.findAll(DbUser.class).get(0).MemberCategoryID == 2) {
                        toast(getString(R.string.had_is_teafairy));
                        tearoom_identification.setFocusable(false);
                    } else {
                        in = new Intent(getApplicationContext(), ActivityTeaRoomAttestation.class);
                        startActivity(in);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 with RESULT_OK closes this screen. The checks below still run
        // afterwards.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }
        // Cancelled pickers, cameras and croppers return RESULT_CANCELED and are ignored here. Any
        // other result code goes on to the image and text handling.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ImageUtils.GET_IMAGE_BY_CAMERA:
                    if (null != ImageUtils.imageUriFromCamera) {
                        // The camera writes to a URI that ImageUtils stores statically, so the
                        // crop reads that URI rather than the Intent data.
                        ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
                    }
                    break;
                case ImageUtils.GET_IMAGE_FROM_PHONE:
                    if (data != null && data.getData() != null) {
                        ImageUtils.cropImage(this, data.getData());
                    }
                    break;
                case ImageUtils.CROP_IMAGE:
                    if (null != ImageUtils.cropImageUri) {
                        personal_head.setImageURI(ImageUtils.cropImageUri);
                        // Shows the cropped image at once, then uploads the file with this
                        // activity as callback. The JSON reply arrives in resultCode.
                        getPhotoCodeJsontwo(this.map, this, "upload_file", "files", uriToFile(ImageUtils.cropImageUri));
                    }
                    break;
            }
            // Nickname and signature come back from the edit screen in the "name" extra and are
            // only shown locally. No profile request is sent for them here.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && requestCode == REQUEST_NICKNAME) {
                    nikeName.setText(data.getStringExtra("name"));
                } else if (data != null && requestCode == REQUEST_SIGN) {
                    mySign.setText(data.getStringExtra("name"));
                }
            }
        }
    }

    @Override
    public void resultCode(String json) {
        Gson gson = new Gson();
        upPictures = gson.fromJson(json, UpPictures.class);
        // A reply whose success flag is false stops the chain, so the member's photo is not
        // updated. Gson returns null for a null json string, and upPictures is read without a
        // check.
        if (upPictures.success) {
            imageId = upPictures.data.ID;
            upDatePersonalPhoto();
        }
    }

    public void upDatePersonalPhoto() {
        UpdatePersonalPhotoRequest upPersonalPhotoRequest = new UpdatePersonalPhotoRequest(this,
                "https://www.teaservice.example/api/service.ashx", this);
        try {
            // findAll runs once per key here, and both calls read the first stored user.
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
            map.put("token", db.findAll(DbUser.class).get(0).Token);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Links the uploaded file's server ID to the member. The reply goes to onResponse, which
        // reloads the profile.
        map.put("photo_id", imageId + "");
        upPersonalPhotoRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(upPersonalPhotoRequest);
    }

    @Override
    public void onResponse(String response) {
        // Shared by the photo, sex and age updates. Any non-null reply counts as success, shows a
        // toast and reloads the whole profile, so the views show what the server now holds.
        if (response != null) {
            toast("修改成功");
            getMemberRquest();
        }
    }

    /**
     * 修改用户性别
     */
    public void updateSexRequest(String sex) {
        // The sex text view is not changed here; it updates only when the reload after onResponse
        // returns.
        UpdateSexRequest upRequest = new UpdateSexRequest(this, "https://www.teaservice.example/api/service.ashx", this);
        try {
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
            map.put("token", db.findAll(DbUser.class).get(0).Token);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The chosen label text, such as the text of R.string.women_label, is stored under
        // "gender".
        map.put("gender", sex);
        upRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(upRequest);
    }

    /**
     * 更改用户的年龄
     */
    public void updateMyageRequest(int age) {
        UpdateMyageRequest upRequest = new UpdateMyageRequest(this, "https://www.teaservice.example/api/service.ashx", this);
        try {
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
            map.put("token", db.findAll(DbUser.class).get(0).Token);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The age is sent as a decimal string, for example 25 becomes "25".
        map.put("age", age + "");
        upRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(upRequest);
    }

    @Override
    public void onSaveSelectedDate(int age) {
        // Called by the date dialog with the age it has computed, so a save goes straight to the
        // server.
        updateMyageRequest(age);
    }

}
