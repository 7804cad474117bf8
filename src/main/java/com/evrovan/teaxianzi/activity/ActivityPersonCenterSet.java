/*
 * Settings screen of the personal center. It shows the current cache size, and every tap on its
 * four rows goes through one onClick switch. The two info rows open the same web-page activity
 * with different extras. The clear-cache row asks for confirmation through a dialog whose answer
 * comes back in resultDialog, which empties the cache and resets the size label. The logout row
 * builds its own AlertDialog; on confirm it logs out, sets RESULT_OK, leaves this screen and
 * starts MainActivity.
 */
package com.evrovan.teaxianzi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.teaxianzi.MainActivity;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.commen.CommonMethod;
import com.evrovan.teaxianzi.commen.DataCleanManager;
import com.evrovan.teaxianzi.commen.DialogCallback;

/**
 * 个人中心里的设置界面
 */
public class ActivityPersonCenterSet extends BaseActivity implements View.OnClickListener, DialogCallback {
    private RelativeLayout rl_personcenter_set_lawer;//法律条款
    private RelativeLayout rl_personcenter_set_about;//关于我们
    private RelativeLayout rl_personcenter_set_about_clear;//清除缓存
    private TextView cashData;

    private RelativeLayout loginOut;//退出登陆

    /**
     * Shared by every navigation branch; it always holds the most recently built intent.
     */
    private Intent it;
    private AlertDialog loginOutDialog;
    private ImageButton returnBar;
    private TextView titelBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcenter_set);
        // onfind must run before onclick, because onclick calls methods on the row fields that
        // onfind assigns; in the reverse order they would still be null.
        onfind();
        onclick();
    }

    private void onfind() {
        //返回键actionbar
        returnBar = (ImageButton) findViewById(R.id.button_home_up1);
        returnBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //titel
        titelBar = (TextView) findViewById(R.id.textview_action_bar_title1);
        titelBar.setText(getString(R.string.set_label));


        cashData = (TextView) findViewById(R.id.tv_personcenter_set_about_clear);
        // Any exception while measuring the cache is only printed, so the label keeps whatever
        // text the layout gave it.
        try {
            cashData.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        rl_personcenter_set_lawer = (RelativeLayout) findViewById(R.id.rl_personcenter_set_lawer);
        rl_personcenter_set_about = (RelativeLayout) findViewById(R.id.rl_personcenter_set_about);
        rl_personcenter_set_about_clear = (RelativeLayout) findViewById(R.id.rl_personcenter_set_about_clear);

        loginOut = (RelativeLayout) findViewById(R.id.out_login_rel);
    }

    private void onclick() {
        rl_personcenter_set_lawer.setOnClickListener(this);
        rl_personcenter_set_about.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        rl_personcenter_set_about_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_personcenter_set_lawer:
                // Both info rows open ActivitySetTeaFaeryWeb, passing the page address under
                // "imagUrl" and a translated label under "name"; only these two values differ
                // between the rows.
                it = new Intent(this, ActivitySetTeaFaeryWeb.class);
                it.putExtra("imagUrl", "https://www.teaapp.example/Setting/privacy.html");
                it.putExtra("name", getString(R.string.private_deal_label));
                startActivity(it);
                break;
            case R.id.rl_personcenter_set_about:
                it = new Intent(this, ActivitySetTeaFaeryWeb.class);
                it.putExtra("imagUrl", "https://www.teaapp.example/Setting/about.html");
                it.putExtra("name", getString(R.string.about_teafairy_label));
                startActivity(it);
                break;
            case R.id.rl_personcenter_set_about_clear:
                // Passing this activity as the DialogCallback routes the user's choice to
                // resultDialog.
                showSelectDialogHint(this, getString(R.string.clear_cash_label), this);
                break;
            case R.id.out_login_rel:
                // A new dialog is built on every tap and kept in loginOutDialog only so it can be
                // shown.
                loginOutDialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(getString(R.string.confirm_logout_label))
                        .setPositiveButton(getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // The steps run in order: log out, set RESULT_OK before
                                        // leaving so the calling screen can see it, back out of
                                        // this screen, then open MainActivity.
                                        CommonMethod.loginOut(ActivityPersonCenterSet.this);
                                        ActivityPersonCenterSet.this.setResult(RESULT_OK);
                                        ActivityPersonCenterSet.this.onBackPressed();

                                        it = new Intent(ActivityPersonCenterSet.this, MainActivity.class);
                                        startActivity(it);
                                    }
                                })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                loginOutDialog.show();
                break;
        }
    }

    @Override
    public void resultDialog(String result) {
        // The shown code reacts only to "confirm" and "cancel"; any other result string does
        // nothing.
        if (result.equals("confirm")) {
            // "0.00k" is the text this method writes after clearing, so an already-cleared label
            // skips a second clear. For example, a label showing "3.20M" is cleared and set to
            // "0.00k", and a later confirm does nothing.
            if (!cashData.getText().toString().equals("0.00k")) {
                DataCleanManager.clearAllCache(this);
                cashData.setText("0.00k");
            }

        } else if (result.equals("cancel")) {
            toast(getString(R.string.cancel));
        }
    }
}
