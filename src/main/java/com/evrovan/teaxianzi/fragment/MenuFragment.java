/*
 * Builds a side menu whose header shows the stored user's avatar, nickname and phone, and whose
 * entries open other screens. onActivityCreated opens the local database first, then each onResume
 * finds the views again, fills the header from the first stored DbUser row or from placeholder
 * resources, and sets which role entries are visible from MemberCategoryID. onClick routes each
 * entry: most of them open their screen only when logged in, and otherwise start the login screen
 * through the host activity with request code 1000. While logged in, the database reads expect at
 * least one stored user row.
 */
package com.evrovan.teaxianzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.ActivityPersonCenterSet;
import com.evrovan.teaxianzi.activity.ActivityRecruitTeaFaery;
import com.evrovan.teaxianzi.activity.ActivitySetTeaFaeryWeb;
import com.evrovan.teaxianzi.activity.LoginAcitivty;
import com.evrovan.teaxianzi.activity.MyAcountActivity;
import com.evrovan.teaxianzi.activity.MyOrderActivity;
import com.evrovan.teaxianzi.activity.MyTeaGoodActivity;
import com.evrovan.teaxianzi.activity.PersonalInfoActivity;
import com.evrovan.teaxianzi.activity.TeaFairyMyOrderActivity;
import com.evrovan.teaxianzi.activity.TeaFairyPersonalFirstAvtivity;
import com.evrovan.teaxianzi.activity.TeaMallActivity;
import com.evrovan.teaxianzi.activity.TeaRoomFirstPagerActivity;
import com.evrovan.teaxianzi.activity.TeaTrainActivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

/**
 * 左侧拉出菜单
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the most recently built intent. Each click branch overwrites it, so it carries no
     * state from one click to the next.
     */
    private Intent it;

    private ImageView left_return, leftHead;//左边页的返回键和用户头像

    private LinearLayout llSet, llLink;//设置

    private RelativeLayout myOder, myBalance, myInfo,//我的订单 ，我的余额 我的信息
            teaMarket, teaTrain, recommed, teaEmployer, set,//茶超市 茶培训 推荐 招茶仙子 设置

    teaFairyFirst, teaRoomFirst, myTeaGood, taFairyGood;//首页 我的茶货

    //两个Textview显示用户名和电话号码
    private TextView leftUserName, leftPhone;

    //数据库
    private DbUtils db;


    /**
     * The layout is inflated without being attached. The views are looked up later in onResume,
     * because findViewById goes through getView(), which is set only after this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Opens the database here because onResume and onClick both read db, and onActivityCreated
        // runs before onResume.
        super.onActivityCreated(savedInstanceState);
        System.out.println("1111onactivitycreate");
        //创建数据库
        db = DbUtils.create(getActivity());

    }


    @Override
    public void onResume() {
        super.onResume();
        //加载页面视图
        initLeftView();
        // The logged-in branch only shows entries, apart from hiding teaEmployer for role 3. Any
        // entry made visible earlier therefore stays visible until a logged-out pass hides it
        // again.
        if (isLoginState()) {
            System.out.println("333 islogin");
            //权限配置
            userAuthorizationStation();
        } else {
            // While logged out, all five role-specific entries are hidden, whatever the previous
            // user's role was.
            teaFairyFirst.setVisibility(View.GONE);
            taFairyGood.setVisibility(View.GONE);
            teaRoomFirst.setVisibility(View.GONE);
            myTeaGood.setVisibility(View.GONE);
            teaEmployer.setVisibility(View.GONE);
        }
        System.out.println("222onresume");
    }


    /**
     * 页面初始化
     */
    private void initLeftView() {

        //找到控件
        left_return = (ImageView) findViewById(R.id.left_return1);
        // initLeftView runs on every onResume. Each setOnClickListener call replaces the previous
        // listener, so repeated passes do not stack handlers.
        left_return.setOnClickListener(this);

        llSet = (LinearLayout) findViewById(R.id.set1);
        llLink = (LinearLayout) findViewById(R.id.link1);
        llSet.setOnClickListener(this);
        llLink.setOnClickListener(this);

        myOder = (RelativeLayout) findViewById(R.id.my_order1);
        myBalance = (RelativeLayout) findViewById(R.id.my_balance1);
        myInfo = (RelativeLayout) findViewById(R.id.my_info1);
        teaMarket = (RelativeLayout) findViewById(R.id.my_tea_market1);
        teaTrain = (RelativeLayout) findViewById(R.id.my_tea_train1);
        recommed = (RelativeLayout) findViewById(R.id.my_recommend1);
        teaEmployer = (RelativeLayout) findViewById(R.id.my_tea_employer1);
        set = (RelativeLayout) findViewById(R.id.rela_topic1);


        teaFairyFirst = (RelativeLayout) findViewById(R.id.teafairy_first_pager1);
        teaRoomFirst = (RelativeLayout) findViewById(R.id.rel_tearoom_first1);
        leftHead = (ImageView) findViewById(R.id.imgleft_head1);
        leftUserName = (TextView) findViewById(R.id.left_username1);
        leftPhone = (TextView) findViewById(R.id.left_phonenuber1);
        myTeaGood = (RelativeLayout) findViewById(R.id.rel_tearoom_teagood1);
        taFairyGood = (RelativeLayout) findViewById(R.id.rel_fairy_teagood1);

        //从数据库中得到用户信息给页面赋值
        if (isLoginState()) {
            // Reads all DbUser rows three times and uses row 0 each time. An empty table raises
            // IndexOutOfBoundsException, which this DbException catch does not handle.
            try {
                // With the options below, a null or empty PhotoPath, a failed load, or an image
                // still loading all show headimg, and the loaded picture is drawn as a circle.
                ImageLoader.getInstance().displayImage(db.findAll(DbUser.class).get(0).PhotoPath, leftHead, options);
                leftUserName.setText(db.findAll(DbUser.class).get(0).Nickname);
                leftPhone.setText(db.findAll(DbUser.class).get(0).MobilePhone);
            } catch (DbException e) {
                // On a DbException the header keeps whatever it showed before, so a failed read
                // leaves the previous user's data or the layout defaults.
                e.printStackTrace();
            }
        } else {
            // Placeholder avatar and labels are shown when no one is logged in.
            leftHead.setImageResource(R.drawable.headimg);
            leftUserName.setText(R.string.user_name_label);
            leftPhone.setText(R.string.user_phone_label);
        }

        //设置事件
        myOder.setOnClickListener(this);
        myBalance.setOnClickListener(this);
        myInfo.setOnClickListener(this);
        teaMarket.setOnClickListener(this);
        teaTrain.setOnClickListener(this);
        recommed.setOnClickListener(this);
        teaEmployer.setOnClickListener(this);
        set.setOnClickListener(this);
        teaFairyFirst.setOnClickListener(this);
        teaRoomFirst.setOnClickListener(this);
        myTeaGood.setOnClickListener(this);
        taFairyGood.setOnClickListener(this);
        // The avatar is clickable too and is routed like the back arrow in onClick.
        leftHead.setOnClickListener(this);
    }


    /**
     * 用户权限的设置
     */
    @SuppressWarnings("unchecked")
    private void userAuthorizationStation() {

        // The stored row is read again for each comparison. For example, role 3 makes three reads
        // before its branch runs.
        try {


            // MemberCategoryID 1 shows teaEmployer (hidden while logged out). 2 shows it,
            // teaFairyFirst and taFairyGood. 3 shows teaRoomFirst and myTeaGood and hides
            // teaEmployer. Any other value changes nothing.
            if (db.findAll(DbUser.class).get(0).MemberCategoryID == 1) {
                //普通人
                teaEmployer.setVisibility(View.VISIBLE);
            } else if (db.findAll(DbUser.class).get(0).MemberCategoryID == 2) {
                //茶仙子
                System.out.println("MemberCategoryID == 2");
                teaFairyFirst.setVisibility(View.VISIBLE);
                taFairyGood.setVisibility(View.VISIBLE);
                teaEmployer.setVisibility(View.VISIBLE);
            } else if (db.findAll(DbUser.class).get(0).MemberCategoryID == 3) {
                //茶室
                teaRoomFirst.setVisibility(View.VISIBLE);
                myTeaGood.setVisibility(View.VISIBLE);
                teaEmployer.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            // On a database error no visibility changes are made, so the entries keep their state
            // from the previous pass.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Routes by the clicked view's id. Ids that are not listed fall to default and are
        // ignored.
        switch (v.getId()) {
            // Logged in, this opens personal info. Logged out, it opens login.
            case R.id.imgleft_head1://点击头像
                if (isLoginState()) {
                    startActivity(getActivity(), PersonalInfoActivity.class);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    // The login screen is started through the host activity, not the fragment, so
                    // its result with request code 1000 goes to the host's onActivityResult.
                    getActivity().startActivityForResult(it, 1000);
                }
                break;

            // The back arrow does the same as tapping the avatar.
            case R.id.left_return1:

                if (isLoginState()) {
                    startActivity(getActivity(), PersonalInfoActivity.class);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            ///////////////////////////////////////
            case R.id.teafairy_first_pager1://茶仙子首页
                // The role-specific entries do no login check here. They can be tapped only while
                // visible, and they are made visible only in the logged-in pass.
                it = new Intent(getActivity(), TeaFairyPersonalFirstAvtivity.class);
                startActivity(it);
                break;
            case R.id.rel_fairy_teagood1://我的茶货
                it = new Intent(getActivity(), MyTeaGoodActivity.class);
                startActivity(it);
                break;
            //////////////////////////////////////
            case R.id.rel_tearoom_first1://茶室首页
                it = new Intent(getActivity(), TeaRoomFirstPagerActivity.class);
                // The target activity receives flag as the String "2", not as an int.
                it.putExtra("flag", "2");
                startActivity(it);
                break;
            case R.id.rel_tearoom_teagood1://我的茶货
                it = new Intent(getActivity(), MyTeaGoodActivity.class);
                startActivity(it);
                break;
            //////////////////////////////////////
            /**
             * 我的订单  我的余额 我的信息 推荐 茶超市  茶培训  招茶仙子
             */
            case R.id.my_order1://我的订单
                // Picks the order screen by role. For example, role 1 opens MyOrderActivity, roles
                // 2 and 3 both open TeaFairyMyOrderActivity, and any other value opens nothing.
                if (isLoginState()) {
                    try {
                        if (db.findAll(DbUser.class).get(0).MemberCategoryID == 1) {
                            // 如果普通用户
                            startActivity(getActivity(), MyOrderActivity.class);
                        } else if (db.findAll(DbUser.class).get(0).MemberCategoryID == 2) {
                            //查看茶仙子的订单
                            startActivity(getActivity(), TeaFairyMyOrderActivity.class);
                        } else if (db.findAll(DbUser.class).get(0).MemberCategoryID == 3) {
                            //查看茶室的订单
                            startActivity(getActivity(), TeaFairyMyOrderActivity.class);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            case R.id.my_balance1://我的余额
                if (isLoginState()) {
                    startActivity(getActivity(), MyAcountActivity.class);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            case R.id.my_info1://我的信息
                if (isLoginState()) {
                    // Web pages share one activity: the page address goes in the imagUrl extra and
                    // the screen title goes in name. The recommend and help entries pass the same
                    // two extras.
                    Intent intent = new Intent(getActivity(), ActivitySetTeaFaeryWeb.class);
                    intent.putExtra("imagUrl", "http://www.teaapp.example/Setting/info-center.html");
                    intent.putExtra("name", getString(R.string.my_info_label));
                    startActivity(intent);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            case R.id.my_tea_market1://茶超市
                if (isLoginState()) {
                    startActivity(getActivity(), TeaMallActivity.class);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            case R.id.my_tea_train1://茶培训
                if (isLoginState()) {
                    startActivity(getActivity(), TeaTrainActivity.class);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }

                break;
            case R.id.my_recommend1://推荐
                if (isLoginState()) {
                    Intent intent = new Intent(getActivity(), ActivitySetTeaFaeryWeb.class);
                    intent.putExtra("imagUrl", "http://www.teaapp.example/Setting/recommend.html");
                    intent.putExtra("name", getString(R.string.recommend_label));
                    startActivity(intent);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            case R.id.my_tea_employer1://招募茶仙子
                if (isLoginState()) {
                    Intent intent = new Intent(getActivity(),
                            ActivityRecruitTeaFaery.class);
                    startActivity(intent);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            /////////////////////////////////////////////
            //设置 和其他说明
            case R.id.set1://设置
                if (isLoginState()) {
                    // Settings is also started for a result with request code 1000 through the
                    // host, so the host sees the same code after settings as after login.
                    it = new Intent(getActivity(), ActivityPersonCenterSet.class);
                    getActivity().startActivityForResult(it, 1000);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            case R.id.link1://说明
                if (isLoginState()) {
                    Intent intent = new Intent(getActivity(), ActivitySetTeaFaeryWeb.class);
                    intent.putExtra("imagUrl", "http://www.teaapp.example/Setting/help.html");
                    intent.putExtra("name", getString(R.string.costume_help_label));
                    startActivity(intent);
                } else {
                    it = new Intent(getActivity(), LoginAcitivty.class);
                    getActivity().startActivityForResult(it, 1000);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shared display options for the avatar: cached on disk and in memory, drawn by
     * CircleBitmapDisplayer, and falling back to headimg while loading, when the URI is empty, and
     * when loading fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
            .cacheInMemory(true).displayer(new CircleBitmapDisplayer())
            .showImageForEmptyUri(R.drawable.headimg)
            .showImageOnFail(R.drawable.headimg)
            .showImageOnLoading(R.drawable.headimg).build();

}
