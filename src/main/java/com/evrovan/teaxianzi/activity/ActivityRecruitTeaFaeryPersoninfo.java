/*
 * Runs a two-page sign-up form for a tea-fairy applicant. Page one takes the name, city, service
 * area, price, level and an ID photo. Page two takes the ID number, school, a licence photo and up
 * to three work photos, and then posts everything in one certification request. Each picture goes
 * through a picker, then a crop, then an upload, and photo_click decides which view and id slot
 * the result fills. City and area picks share one code-list request whose reply is turned into
 * pinyin-tagged Person lists for AddressListActivity. click_state tells the shared resultCode
 * callback which kind of reply has arrived, so it must be set before each request.
 */
package com.evrovan.teaxianzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.City;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.IntoTeaFaeryInfo;
import com.evrovan.teaxianzi.bean.Person;
import com.evrovan.teaxianzi.bean.TeaFaeryCertification;
import com.evrovan.teaxianzi.bean.UpPictures;
import com.evrovan.teaxianzi.commen.HttpSucceedCodeJsonCallback;
import com.evrovan.teaxianzi.net.GetFaeryCertificationRequest;
import com.evrovan.teaxianzi.utils.ImageUtils;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.Dialog;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

//茶仙子入驻个人信息完善
public class ActivityRecruitTeaFaeryPersoninfo extends BaseActivity implements View.OnClickListener, HttpSucceedCodeJsonCallback {
    /**
     * Widgets for both pages; the two ScrollViews and two LinearLayouts are toggled together to
     * switch between page one and page two.
     */
    private ImageButton iv_back;
    private RelativeLayout rl_personinfo_next;
    private RelativeLayout rl_personinfo_faery_level;
    private RelativeLayout rl_aptitudeinfo_next;
    private LinearLayout personal_info;
    private LinearLayout gradeInfo;
    private RelativeLayout rl_personinfo_city, rl_personinfo_service_area;
    private TextView tv_title, tv_personinfo_getcity, tv_personinfo_getservice_area;
    private ImageView iv_personinfo_photograph, iv_aptitudeinfo_certificate1;
    private EditText et_personinfo_name, et_personinfo_id_num, et_personinfo_train_school, et_personinfo_service_price;
    private TextView tv_faery_level;
    private ScrollView sl_personinfo, sl_aptitudeinfo;
    private ImageView iv_tea_faery_1, iv_tea_faery_2, iv_tea_faery_3;

    /**
     * Local database holding the logged-in DbUser row whose member id and token are sent with the
     * submission.
     */
    private DbUtils db;
    /**
     * Selects how resultCode parses the next reply: 0 means a photo upload result and 1 means the
     * city/area code list.
     */
    private int click_state;
    /**
     * Which picture the current pick, crop and upload targets: 0 is the ID photo, 1 the licence,
     * and 2 to 4 the three work-photo slots.
     */
    private int photo_click;
    /**
     * Extra form fields passed with every photo upload; it is created empty and never filled here.
     */
    private HashMap<String, String> hashMap = null;
    /**
     * True while page two is showing, so the back button returns to page one instead of leaving.
     */
    private boolean isback = false;
    /**
     * Person entries last built for the address picker.
     */
    private ArrayList<Person> arrayListPersons = null;
    /**
     * Parsed code list of cities, each holding districts and their sub-areas; it is filled by the
     * city/area reply and read by the list builders.
     */
    private ArrayList<City> city = null;
    /**
     * True when the pending address pick is for the city and false when it is for the service
     * area; onActivityResult reads it to decide which field to fill.
     */
    private Boolean iscity = true;
    public String choseContent = null;
    /**
     * Last parsed upload reply; its data id is copied into the field that photo_click selects.
     */
    private UpPictures uploadFile = null;
    /**
     * Application object passed in by the previous screen; the form copies its entries into it,
     * and it supplies the category id.
     */
    private IntoTeaFaeryInfo info;
    /**
     * Uploaded work-photo ids in slot order, sent as a JSON array.
     */
    private ArrayList<Integer> image_ids = new ArrayList<Integer>();
    /**
     * Flags set to 1 once a work-photo slot has an id in image_ids, so a re-upload replaces that
     * slot instead of appending.
     */
    private int work_image_1_set = 0;
    private int work_image_2_set = 0;
    private int work_image_3_set = 0;
    private boolean isphoto1 = false;//身份证照片是否上传
    private boolean isphoto2 = false;//执照照片是否上传
    /**
     * Server file id of the uploaded ID photo, sent as photo_id.
     */
    private int photo_id_idnums; //photo_id<身份证正面照user_file_id>
    /**
     * Server file id of the uploaded licence photo, sent as certificate_image_id.
     */
    private int photo_id_certificate; //certificate_image_id<执照照片user_file_id>

    /**
     * Readings from the last pinyin lookup; getCharacterPinYin overwrites it on every call.
     */
    private String[] pinyin;
    /**
     * Pinyin output format with tones stripped, so area names sort and search by plain letters.
     */
    private HanyuPinyinOutputFormat format;

    /**
     * The views are bound and the listeners attached before the "info" extra is read; the extra
     * must be present, because the next-step handlers write into it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_tea_faery_personinfo);
        hashMap = new HashMap<String, String>();
        format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        db = DbUtils.create(this);
        find();
        onclick();
        info = (IntoTeaFaeryInfo) getIntent().getSerializableExtra("info");
    }

    /**
     * Sends every clickable view to onClick, which dispatches on the view id.
     */
    private void onclick() {
        iv_back.setOnClickListener(this);
        rl_personinfo_next.setOnClickListener(this);
        iv_personinfo_photograph.setOnClickListener(this);
        rl_personinfo_faery_level.setOnClickListener(this);
        rl_aptitudeinfo_next.setOnClickListener(this);
        rl_personinfo_city.setOnClickListener(this);
        rl_personinfo_service_area.setOnClickListener(this);
        iv_aptitudeinfo_certificate1.setOnClickListener(this);
        iv_tea_faery_1.setOnClickListener(this);
        iv_tea_faery_2.setOnClickListener(this);
        iv_tea_faery_3.setOnClickListener(this);
    }

    /**
     * Binds the views, sets the title and sizes the three work-photo slots as equal squares.
     */
    private void find() {
        tv_title = (TextView) findViewById(R.id.textview_action_bar_title1);
        tv_title.setText(R.string.tea_faery_attestation);
        iv_back = (ImageButton) findViewById(R.id.button_home_up1);
        personal_info = (LinearLayout) findViewById(R.id.ll_personal_info);
        gradeInfo = (LinearLayout) findViewById(R.id.ll__info);
        rl_personinfo_next = (RelativeLayout) findViewById(R.id.rl_personinfo_next);
        rl_personinfo_faery_level = (RelativeLayout) findViewById(R.id.rl_personinfo_faery_level);
        et_personinfo_name = (EditText) findViewById(R.id.et_personinfo_name);
        rl_personinfo_city = (RelativeLayout) findViewById(R.id.rl_personinfo_city);
        tv_personinfo_getcity = (TextView) findViewById(R.id.tv_personinfo_getcity);

        rl_personinfo_service_area = (RelativeLayout) findViewById(R.id.rl_personinfo_service_area);
        tv_personinfo_getservice_area = (TextView) findViewById(R.id.tv_personinfo_getservice_area);
        iv_personinfo_photograph = (ImageView) findViewById(R.id.iv_personinfo_photograph);
        et_personinfo_service_price = (EditText) findViewById(R.id.et_personinfo_service_price);
        tv_faery_level = (TextView) findViewById(R.id.tv_personinfo_faerylevel_show);
        sl_personinfo = (ScrollView) findViewById(R.id.sl_tea_faery_personinfo);
        sl_aptitudeinfo = (ScrollView) findViewById(R.id.sl_tea_faery_aptitudeinfo);
        rl_aptitudeinfo_next = (RelativeLayout) findViewById(R.id.rl_aptitudeinfo_next);
        et_personinfo_id_num = (EditText) findViewById(R.id.et_personinfo_id_num);
        et_personinfo_train_school = (EditText) findViewById(R.id.et_personinfo_train_school);
        iv_aptitudeinfo_certificate1 = (ImageView) findViewById(R.id.iv_aptitudeinfo_certificate1);
        iv_tea_faery_1 = (ImageView) findViewById(R.id.iv_tea_faery_1);
        iv_tea_faery_2 = (ImageView) findViewById(R.id.iv_tea_faery_2);
        iv_tea_faery_3 = (ImageView) findViewById(R.id.iv_tea_faery_3);

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Each slot takes a third of the screen width after 50dp of margins; for example, with a
        // 1080px screen and 50dp = 150px, each square is (1080 - 150) / 3 = 310px.
        int w = (width - PixelUtil.dp2px(this, 50.0F)) / 3;
        ViewGroup.LayoutParams params1 = iv_tea_faery_1.getLayoutParams();
        params1.height = w;
        params1.width = w;
        iv_tea_faery_1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = iv_tea_faery_2.getLayoutParams();
        params2.height = w;
        params2.width = w;
        iv_tea_faery_2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = iv_tea_faery_3.getLayoutParams();
        params3.height = w;
        params3.width = w;
        iv_tea_faery_3.setLayoutParams(params3);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each click only records the target (photo_click or iscity) and then starts a dialog or
     * request; the real result arrives later in onActivityResult or resultCode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_home_up1:
                // On page two the back button restores page one and clears isback; only on page
                // one does it leave the screen.
                if (isback) {
                    sl_aptitudeinfo.setVisibility(View.GONE);
                    sl_personinfo.setVisibility(View.VISIBLE);
                    personal_info.setVisibility(View.VISIBLE);
                    gradeInfo.setVisibility(View.GONE);
                    isback = false;
                }

                else
                    onBackPressed();
                break;
            case R.id.rl_personinfo_faery_level:
                String[] item_faery_level = new String[]{getString(R.string.tea_faery_level_first), getString(R.string.tea_faery_level_two), getString(R.string.tea_faery_level_three)};
                // The chosen level's text goes straight into tv_faery_level, which is sent as
                // level on submit; until a pick is made, the field holds whatever the layout sets.
                Dialog.showListDialog(this, getString(R.string.tea_faery_level_attestation), item_faery_level, new Dialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        if (result.equals(getString(R.string.tea_faery_level_first)))
                            tv_faery_level.setText(getString(R.string.tea_faery_level_first));
                        else if (result.equals(getString(R.string.tea_faery_level_two)))
                            tv_faery_level.setText(getString(R.string.tea_faery_level_two));
                        else if (result.equals(getString(R.string.tea_faery_level_three)))
                            tv_faery_level.setText(getString(R.string.tea_faery_level_three));
                    }
                });
                break;
            case R.id.iv_personinfo_photograph: //身份证正面照
                // photo_click must be set before chose_photo, because the crop and upload
                // callbacks read it to route the image and its id.
                photo_click = 0;
                chose_photo();
                break;
            case R.id.rl_personinfo_city:
                iscity = true;
                getCityCodeRequest();
                break;
            case R.id.rl_personinfo_service_area:
                // The area list is filtered by the chosen city name, so a city has to be picked
                // first.
                if (TextUtils.isEmpty(tv_personinfo_getcity.getText().toString())) {
                    DialogHint(this, getString(R.string.chose_city));
                    return;
                }
                iscity = false;
                getCityCodeRequest();
                break;
            case R.id.rl_personinfo_next:
                personinfo();
                break;
            case R.id.iv_aptitudeinfo_certificate1: //执照照片
                photo_click = 1;
                chose_photo();
                break;
            case R.id.iv_tea_faery_1: //工作照
                photo_click = 2;
                chose_photo();
                break;
            case R.id.iv_tea_faery_2: //工作照
                photo_click = 3;
                chose_photo();
                break;
            case R.id.iv_tea_faery_3: //工作照
                photo_click = 4;
                chose_photo();
                break;
            case R.id.rl_aptitudeinfo_next:
                aptitudeinfo();
                break;
        }
    }

    /**
     * 选择图片来源（相册或拍照）
     */
    private void chose_photo() {
        // The selected source opens a picker or the camera through ImageUtils; the picture comes
        // back in onActivityResult, which crops it and then uploads it.
        String[] item_photo = new String[]{getString(R.string.photo_album), getString(R.string.photograph)};
        Dialog.showListDialog(this, getString(R.string.uploading_picture_path), item_photo, new Dialog.DialogItemClickListener() {
            @Override
            public void confirm(String result) {
                if (result.equals(getString(R.string.photo_album)))
                    ImageUtils.openLocalImage(ActivityRecruitTeaFaeryPersoninfo.this);
                else if (result.equals(getString(R.string.photograph)))
                    ImageUtils.openCameraImage(ActivityRecruitTeaFaeryPersoninfo.this);
            }
        });
    }

    /**
     * 获取城市和区域
     */
    private void getCityCodeRequest() {
        // Sets click_state to 1 so resultCode parses the reply as the city list; iscity must
        // already be set by the caller.
        click_state = 1;
        getCataCodeJson(ActivityRecruitTeaFaeryPersoninfo.this);
    }

    /**
     * 个人信息认证下一步
     */
    private void personinfo() {
        // Checks run in order and only the first failure is shown; every field must pass before
        // the form moves to page two.
        if (TextUtils.isEmpty(et_personinfo_name.getText().toString())) {
            toast("姓名不能为空！");
        } else if (!checkNameChese(et_personinfo_name.getText().toString())) {
            toast("请输入正确的姓名！");
        } else if (TextUtils.isEmpty(tv_personinfo_getcity.getText().toString())) {
            toast("城市不能为空！");
        } else if (TextUtils.isEmpty(tv_personinfo_getservice_area.getText().toString())) {
            toast("区域不能为空！");
        } else if (TextUtils.isEmpty(et_personinfo_service_price.getText().toString())) {
            toast("价格不能为空！");
        } else if (!isphoto1) {
            toast("请上传身份证照片！");
        } else {
            // Switches to page two and marks isback, so the back button can return to this page.
            personal_info.setVisibility(View.GONE);
            gradeInfo.setVisibility(View.VISIBLE);
            isback = true;

            // Copies page-one values into info; the price setter name is used as it stands.
            info.setName(et_personinfo_name.getText().toString());
            info.setCity(tv_personinfo_getcity.getText().toString());
            info.setCounty(tv_personinfo_getservice_area.getText().toString());
            info.setPrive(et_personinfo_service_price.getText().toString());

            sl_aptitudeinfo.setVisibility(View.VISIBLE);
            sl_personinfo.setVisibility(View.GONE);
        }

    }

    /**
     * 茶仙子资质认证提交
     */
    private void aptitudeinfo() {
        // Validates page two in order; only the first work-photo slot is required, and slots 2 and
        // 3 are optional.
        if (TextUtils.isEmpty(et_personinfo_id_num.getText().toString())) {
            toast("身份证号不能为空！");
        } else if (!isidnum(et_personinfo_id_num.getText().toString())) {
            toast("请输入正确的身份证号码！");
        } else if (TextUtils.isEmpty(et_personinfo_train_school.getText().toString())) {
            toast("学校不能为空！");
        } else if (!checkNameChese(et_personinfo_train_school.getText().toString())) {
            toast("请输入正确的学校名称！");
        } else if (!isphoto2) {
            toast("请上传执照照片！");
        } else if (work_image_1_set == 0) {
            toast("请上传工作照片！");
        } else {
            // Stores the page-two values in info and then sends the full application.
            info.setId_card(et_personinfo_id_num.getText().toString());
            info.setSchool(et_personinfo_train_school.getText().toString());
            getCertificationCodeRequest();
        }
    }

    /**
     * Builds the certification POST from every form value and queues it; a non-null parsed reply
     * shows a submitted hint.
     */
    private void getCertificationCodeRequest() {
        GetFaeryCertificationRequest certificationRequest = new GetFaeryCertificationRequest(this, "https://www.teaapp.example/api/service.ashx", new Response.Listener<TeaFaeryCertification>() {
            @Override
            public void onResponse(TeaFaeryCertification certification) {
                if (certification != null) {
                    DialogHint(ActivityRecruitTeaFaeryPersoninfo.this, getString(R.string.tea_room_attestation_submit));
                }
            }
        });
        // The area text comes from getAddressListArea as "<district>区 <sub-area>", so splitting on
        // the space gives the county in slot 0 and the area in slot 1.
        String[] areaParts = tv_personinfo_getservice_area.getText().toString().split(" ");
        try {
            // The payload is hand-assembled with unquoted keys; text values pass through
            // jsonString, the photo ids are quoted by hand, and image_ids is inserted via its list
            // text, e.g. [12, 34], giving a JSON array.
            certificationRequest.addParam("data", "{" +
                    "member_id:" + jsonString(db.findAll(DbUser.class).get(0).MemberID) + "," +
                    "token:" + jsonString(db.findAll(DbUser.class).get(0).Token) + "," +
                    "name:" + jsonString(et_personinfo_name.getText().toString()) + "," +
                    "photo_id:\"" + photo_id_idnums + "\"," +
                    "city:" + jsonString(tv_personinfo_getcity.getText().toString()) + "," +
                    "county:" + jsonString(areaParts[0]) + "," +
                    "area:" + jsonString(areaParts[1]) + "," +
                    "id_card:" + jsonString(et_personinfo_id_num.getText().toString()) + "," +
                    "school:" + jsonString(et_personinfo_train_school.getText().toString()) + "," +
                    "certificate_image_id:\"" + photo_id_certificate + "\"," +
                    "tea_fairy_category_id:" + jsonString(info.getTea_fairy_category_id()) + "," +
                    "work_image_id:" + image_ids + "," + //工作照片
                    "level:" + jsonString(tv_faery_level.getText().toString()) + "," +
                    "price:" + jsonString(et_personinfo_service_price.getText().toString()) +
                    "}");
        } catch (DbException e) {
            // If reading the user row fails, no data param is added, but the request is still
            // queued below.
            e.printStackTrace();
        }
        getRequestQueue().add(certificationRequest);
    }

    /**
     * Converts any value to text and returns it as a quoted, escaped JSON string; for example, 5
     * becomes "5" and a quote inside a name is escaped. A null value becomes the quoted text
     * "null".
     */
    private static String jsonString(Object value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * Handles three kinds of results: the address picker result, the image source result that
     * leads to a crop, and the crop result that leads to an upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the address picker; "result" holds the chosen city or area text.
        if (requestCode == 1000 && resultCode == AddressListActivity.RESULT_ADDRESS) { //地区编码
            choseContent = data.getStringExtra("result");
            if (iscity) {
                tv_personinfo_getcity.setText(choseContent);
                // A new city clears the area, because areas belong to the previously chosen city.
                tv_personinfo_getservice_area.setText("");
            } else
                tv_personinfo_getservice_area.setText(choseContent);
            System.out.println("onresume:" + choseContent);
        }

        // A cancelled picker, camera or crop stops here, so nothing is uploaded.
        if (resultCode == RESULT_CANCELED) {
            // 用户取消了图像选择
            return;
        }

        switch (requestCode) {
            case ImageUtils.GET_IMAGE_BY_CAMERA: //拍照
                // The camera writes to a URI kept in ImageUtils, so the crop uses that URI rather
                // than the returned intent.
                if (ImageUtils.imageUriFromCamera != null)
                    ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera);
                break;
            case ImageUtils.GET_IMAGE_FROM_PHONE: //相册
                // The gallery returns the picked image URI in the intent data, which is then
                // cropped.
                if (data != null)
                    if (data.getData() != null)
                        ImageUtils.cropImage(this, data.getData());
                break;
            case ImageUtils.CROP_IMAGE: //裁剪
                // The cropped image is shown in the view for the current photo_click before the
                // upload finishes.
                if (ImageUtils.cropImageUri != null) {
                    switch (photo_click) {
                        case 0: //身份证照片
                            iv_personinfo_photograph.setImageURI(ImageUtils.cropImageUri);
                            break;
                        case 1: //执照照片
                            iv_aptitudeinfo_certificate1.setImageURI(ImageUtils.cropImageUri);
                            break;
                        case 2: //工作照片
                            iv_tea_faery_1.setImageURI(ImageUtils.cropImageUri);
                            break;
                        case 3: //工作照片
                            iv_tea_faery_2.setImageURI(ImageUtils.cropImageUri);
                            break;
                        case 4: //工作照片
                            iv_tea_faery_3.setImageURI(ImageUtils.cropImageUri);
                    }
                }
                // Sets click_state to 0 so resultCode treats the reply as an upload; a progress
                // dialog stays up until the reply arrives.
                click_state = 0;
                dialogShow(this);
                // Uploads the cropped file as "files" through the upload_file action; the reply
                // comes back in resultCode.
                getPhotoCodeJsontwo(hashMap, this, "upload_file", "files",
                        uriToFile(ImageUtils.cropImageUri)); //照片
                break;
        }

    }

    /**
     * Shared callback for both request kinds; click_state, set just before each request, picks the
     * parser.
     */
    @Override
    public void resultCode(String json) {
        Gson gson = new Gson();
        switch (click_state) {
            case 0: //照片
                System.out.println("lhp:caijian:" + json);
                uploadFile = gson.fromJson(json, UpPictures.class);
                // On success the new file id goes to the slot chosen by photo_click; on failure
                // the server message is shown and no flags change.
                if (uploadFile.isSuccess()) {
                    dialogDismiss();
                    switch (photo_click) {   //userfileid<user_file_id>
                        case 0: //正面照片id
                            System.out.println("lhp:id:" + uploadFile.getData().getID());
                            photo_id_idnums = uploadFile.getData().getID();
                            isphoto1 = true;
                            break;
                        case 1: //执照照片
                            System.out.println("lhp:photo_id_certificateid:" + uploadFile.getData().getID());
                            photo_id_certificate = uploadFile.getData().getID();
                            isphoto2 = true;
                            break;
                        case 2: //工作照片
                            // Filling work slot 1 reveals slot 2, and slot 2 reveals slot 3, so
                            // the slots appear one at a time.
                            iv_tea_faery_2.setVisibility(View.VISIBLE);
                            // The first upload for a slot appends its id, and later uploads
                            // overwrite its index; for example, uploading slot 1, then slot 2,
                            // then slot 1 again leaves [newId1, id2].
                            if (work_image_1_set == 0)
                                image_ids.add(uploadFile.getData().getID());
                            else
                                image_ids.set(0, uploadFile.getData().getID());
                            work_image_1_set = 1;
                            break;
                        case 3: //工作照片
                            iv_tea_faery_3.setVisibility(View.VISIBLE);
                            if (work_image_2_set == 0)
                                image_ids.add(uploadFile.getData().getID());
                            else
                                image_ids.set(1, uploadFile.getData().getID());
                            work_image_2_set = 1;
                            break;
                        case 4: //工作照片
                            // Slot 3 is the last one, so no further view is revealed.
                            if (work_image_3_set == 0)
                                image_ids.add(uploadFile.getData().getID());
                            else
                                image_ids.set(2, uploadFile.getData().getID());
                            work_image_3_set = 1;
                            break;
                    }
                } else {
                    dialogDismiss();
                    DialogHint(this, uploadFile.getError_message());
                }
                break;
            case 1: //城市编码和区域编码
                System.out.println("lhp:" + json);
                // The reply is a JSON array of City objects, each with nested sub-lists of
                // districts and their sub-areas.
                city = gson.fromJson(json, new TypeToken<ArrayList<City>>() {
                }.getType());

                arrayListPersons = new ArrayList<Person>();

                Intent intent = new Intent(getApplicationContext(), AddressListActivity.class); //地址列表
                // The picker receives either the list of city names or the areas of the chosen
                // city, depending on iscity; its reply returns to onActivityResult under code
                // 1000.
                if (!arrayListPersons.isEmpty()) {
                    intent.putExtra("persons", arrayListPersons);
                } else
                if (iscity)
                    intent.putExtra("persons", getAddressListCity());
                else
                    intent.putExtra("persons", getAddressListArea());
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * Builds area entries for the city whose name matches the city field; every sub-area of every
     * district becomes one entry.
     */
    private ArrayList<Person> getAddressListArea() {
        arrayListPersons = new ArrayList<Person>();
        Person person;
        ArrayList<Person> persons = new ArrayList<Person>();

        for (int i = 0; i < city.size(); i++) {
            System.out.println("SDG" + "第" + i + "组");
            System.out.println(city.get(i).getName() + " "); //name=市
            if (tv_personinfo_getcity.getText().toString() != null) {
                if (city.get(i).getName().equals(tv_personinfo_getcity.getText().toString())) { //名字为市区
                    for (int j = 0; j < city.get(i).getSub().size(); j++) { //遍历区域
                        for (int k = 0; k < city.get(i).getSub().get(j).getSub().size(); k++) {
                            person = new Person();
                            System.out.println("lhp:area:" + city.get(i).getSub().get(j).getName());
                            System.out.println("lhp:area:" + city.get(i).getSub().get(j).getName() + "区 " + city.get(i).getSub().get(j).getSub().get(k));
                            // Each entry reads "<district>区 <sub-area>"; the space is the
                            // separator that the submit step splits on.
                            person.setName(city.get(i).getSub().get(j).getName() + "区 " + city.get(i).getSub().get(j).getSub().get(k));
                            // Pinyin is taken from the district name alone, so all entries of one
                            // district share the same sort key.
                            person.setPinyin(getStringPinYin(city.get(i).getSub().get(j).getName()));
                            persons.add(person);
                        }
                    }
                }
            }
        }
        arrayListPersons = persons;
        return persons;
    }

    /**
     * Turns each top-level city into a picker entry, using its name with tone-free pinyin.
     */
    private ArrayList<Person> getAddressListCity() {
        arrayListPersons = new ArrayList<Person>();
        Person person;
        ArrayList<Person> persons = new ArrayList<Person>();
        for (int i = 0; i < city.size(); i++) {
            person = new Person();
            System.out.println("SDG" + "第" + i + "组");
            System.out.println(city.get(i).getName() + " ");
            person.setName(city.get(i).getName());
            person.setPinyin(getStringPinYin(city.get(i).getName()));
            persons.add(person);
        }
        arrayListPersons = persons;
        return persons;
    }

    /**
     * Returns the first toneless pinyin reading of a character, or null when pinyin4j has no
     * reading, which is the case for non-Chinese characters.
     */
    public String getCharacterPinYin(char c) {
        try {
            //将汉字转换为全拼
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin == null ? null : pinyin[0];
    }

    /**
     * Joins the pinyin of each character and keeps characters without a reading as they are; for
     * example, "杭州A" becomes "hangzhouA".
     */
    public String getStringPinYin(String str) {
        StringBuilder sb = new StringBuilder();
        String tempPinyin = null;
        for (int i = 0; i < str.length(); ++i) {
            tempPinyin = getCharacterPinYin(str.charAt(i));
            if (tempPinyin == null) {
                // 如果str.charAt(i)非汉字，则保持原样
                sb.append(str.charAt(i));
            } else {
                sb.append(tempPinyin);
            }
        }
        return sb.toString();
    }

}
