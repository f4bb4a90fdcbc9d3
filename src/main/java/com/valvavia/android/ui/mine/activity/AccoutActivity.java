/*
 * Runs the account settings screen: it shows or hides the reset-password, download, cancel-account
 * and email rows from the stored USER_TOKEN and LOGIN_TYPE preferences and the user bean held by
 * the application, and sends each row's tap to another screen, a confirm dialog or the presenter.
 * Signing out, by button or after the presenter answers the cancel-account request, wipes the
 * stored credentials, finishes every screen and opens the sign-in screen. Clearing data deletes
 * every row of the local health tables on confirm, and for signed-in users again when the
 * presenter's remote clear answers either way. Downloads set downloadStatus, which the back arrow
 * reads until hideLoading resets it.
 */
package com.valvavia.android.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseMvpActivity;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.persenter.mine.AccountContract;
import com.valvavia.android.persenter.mine.AccountPresenter;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.ui.main.activity.RegisterFirstActivity;
import com.valvavia.android.ui.main.activity.UpdatePasswordActivity;
import com.valvavia.android.ui.main.activity.VerificationEmailActivity;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.views.ItemLableValue;
import com.valvavia.android.views.dialog.CommonDialog;

public class AccoutActivity extends BaseMvpActivity<AccountPresenter> implements AccountContract.View {

    @BindView(R.id.ilResetPwd)
    ItemLableValue ilResetPwd;
    @BindView(R.id.ilDownload)
    ItemLableValue ilDownload;
    @BindView(R.id.btnLogOut)
    Button btnLogOut;
    @BindView(R.id.ilClearData)
    ItemLableValue ilClearData;


    @BindView(R.id.lineView1)
    View lineView1;
    @BindView(R.id.lineView2)
    View lineView2;
    @BindView(R.id.ilCancelAccount)
    ItemLableValue ilCancelAccount;
    @BindView(R.id.lineView3)
    View lineView3;

    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvEmailStatus)
    TextView tvEmailStatus;
    @BindView(R.id.img_right)
    ImageView img_right;
    /**
     * 0 means idle, and the back arrow finishes the screen. 1 is set when a download starts, and
     * until the downloads end (hideLoading) the back arrow only shows the wait dialog again. Any
     * other value makes the back arrow do nothing.
     */
    private int downloadStatus = 0; //开始下载数据后为 1，返回键改为显示等待框

    // 获取用户信息
    UserBean userBean;

    /**
     * Decides each row's visibility once, when the screen is built. The token is read from
     * preferences on each check, and userBean is cached in the field for the click handlers below.
     * An empty USER_TOKEN is taken as signed out.
     */
    @Override
    public void initView() {
        titleName.setText(getResources().getString(R.string.accout_title));
        userBean = AppApplication.getInstance().getUserBean();
        if(!TextUtils.isEmpty(SharePreferenceUtils.getString(AccoutActivity.this, "USER_TOKEN", ""))){
            btnLogOut.setText(R.string.mine_exit_login);
        }else{
            btnLogOut.setText(R.string.login_register);
        }
        //邮箱重置密码：本地用户全显示；订餐用户判断是否绑定邮箱
        if (SharePreferenceUtils.getInt(AccoutActivity.this, "LOGIN_TYPE", 1) == 1 && !TextUtils.isEmpty(SharePreferenceUtils.getString(AccoutActivity.this, "USER_TOKEN", ""))) {
            // LOGIN_TYPE defaults to 1 when unset, so a signed-in user with no stored type is
            // treated as type 1 and always sees the reset row.
            ilResetPwd.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(userBean.getEmail())) {
                ilResetPwd.setVisibility(View.GONE);
                lineView1.setVisibility(View.GONE);
            } else if (userBean.getEmail().equals("null")) {
                ilResetPwd.setVisibility(View.GONE);
                lineView1.setVisibility(View.GONE);
            } else {
                ilResetPwd.setVisibility(View.VISIBLE);
                lineView1.setVisibility(View.VISIBLE);
            }
        }

        //如果未登录不显示下载
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(AccoutActivity.this, "USER_TOKEN", ""))) {
            // This block runs after the reset-row check and overrides lineView1: signed in, it is
            // visible even when the reset row was hidden; signed out, it is hidden. lineView3 is
            // only ever made visible here, never hidden.
            ilDownload.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.VISIBLE);
            ilCancelAccount.setVisibility(View.VISIBLE);
            lineView3.setVisibility(View.VISIBLE);
        } else {
            lineView1.setVisibility(View.GONE);
            ilDownload.setVisibility(View.GONE);
            ilCancelAccount.setVisibility(View.GONE);
        }

        if (userBean != null) {
            //邮箱
            if (TextUtils.isEmpty(userBean.getEmail()) && userBean.isEmailVerified() == false) {
                // No email and unverified shows only the status text, set to the bind prompt. An
                // empty email marked verified matches no branch, so the layout's own visibility
                // stays.
                tvEmail.setVisibility(View.GONE);
                tvEmailStatus.setVisibility(View.VISIBLE);
                tvEmailStatus.setText(getResources().getString(R.string.to_bind));
            } else if (!TextUtils.isEmpty(userBean.getEmail())) {
                // With an email, unverified shows the address plus the verify prompt; verified
                // shows the address alone and hides the right arrow with INVISIBLE, so its space
                // is kept.
                if (userBean.isEmailVerified() == false) {
                    tvEmail.setVisibility(View.VISIBLE);
                    tvEmailStatus.setVisibility(View.VISIBLE);
                    tvEmailStatus.setText(getResources().getString(R.string.to_verify));
                    tvEmail.setText(userBean.getEmail());
                } else {
                    tvEmail.setVisibility(View.VISIBLE);
                    tvEmailStatus.setVisibility(View.GONE);
                    tvEmail.setText(userBean.getEmail());
                    img_right.setVisibility(View.INVISIBLE);
                }
            }
        }

        //返回键
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadStatus == 1) {
                    DialogHelperNew.buildWaitDialog(AccoutActivity.this, false);
                } else if (downloadStatus == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Only ilClearData is bound to this method, so the id check always passes. Taps that
     * ButtonUtils reports as repeated within 1000 ms on the same id are ignored before the confirm
     * dialog opens.
     */
    @OnClick(R.id.ilClearData)
    public void onClick(View view) {
        if (view.getId() == R.id.ilClearData) {
            if (!ButtonUtils.isFastDoubleClick(R.id.ilClearData, 1000)) {
                new CommonDialog.Builder(this)
                        .setMessage(R.string.clear_data_tips)
                        .setLeftButton(R.string.cancel)
                        .setRightButton(R.string.dialog_sure, (dialog, which) -> {
                            // The remote clear is requested only when signed in; its answer
                            // reaches clearSuccess or clearFaild, which both wipe local data
                            // again.
                            if (!TextUtils.isEmpty(SharePreferenceUtils.getString(AccoutActivity.this, "USER_TOKEN", ""))) {
                                mPresenter.clearUserData();
                            }
                            // Local tables are wiped at once, without waiting for the server, so a
                            // signed-out user's data is cleared too.
                            cleanLocalData();

                        }).create().show();
            }

        }
    }

    /**
     * Deletes every row of each listed table through the application's DAO session, resets the
     * water goal to 1800 and turns the water switch off, posts event 1007 through EventBusHelper
     * and zeroes LAST_SYNCH_TIME, then confirms with a toast. It makes no server call of its own.
     */
    private void cleanLocalData() {
        AppApplication.getInstance().getDaoSession().getEcgRecordInfoDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getECGItemInfoDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthActivityDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthSportDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthSportItemDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthSleepItemDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthSleepDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthHeartRateDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthHeartRateItemDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthGpsItemDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getTempDayInfoDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getTempInfoDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthBloodDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getHealthBloodItemDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getDrinkWaterDayBeanDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getDrinkWaterDayItemDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getWomenHealthBeanDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getPreMenstrualDao().deleteAll();
        // The water goal and switch live in SPHelper rather than a table, so they are reset by
        // value; the goal table is emptied right after.
        SPHelper.saveWaterGoal(1800);
        SPHelper.saveWaterSwitch(this, false);
        AppApplication.getInstance().getDaoSession().getDrinkWaterGoalDao().deleteAll();
        AppApplication.getInstance().getDaoSession().getWeightDataDao().deleteAll();
        EventBusHelper.post(1007);
        SharePreferenceUtils.putLong(AccoutActivity.this, "LAST_SYNCH_TIME", 0l);

        showToast(getResources().getString(R.string.clear_data_success));
    }

    /**
     * Signed in, asks for confirmation and then signs out locally with no server call. Signed out,
     * opens the sign-in screen on top of this one with from=MainActivity and finishes nothing.
     */
    @OnClick(R.id.btnLogOut)
    void loginClick() {
        if (!ButtonUtils.isFastDoubleClick(R.id.btnLogOut, 1000)) {
            if (!TextUtils.isEmpty(SharePreferenceUtils.getString(AccoutActivity.this, "USER_TOKEN", ""))) {
                new CommonDialog.Builder(this)
                        .setMessage(R.string.login_out_tips)
                        .setLeftButton(R.string.cancel)
                        .setRightButton(R.string.dialog_sure, (dialog, which) -> {
                            // Sign-out order: clear the login state and credentials, drop the
                            // menu-set rows and the saved user bean, then close every screen
                            // before opening sign-in with from=WelcomeActivity. Unlike
                            // loginOutSuccess, USER_NAME and bing_time are kept and isLoginOut is
                            // not set.
                            SharePreferenceUtils.putBool(AccoutActivity.this, "IS_LOGIN_STATE", false);
                            SharePreferenceUtils.putString(AccoutActivity.this, "USER_PASSWORD", "");
                            SharePreferenceUtils.putString(AccoutActivity.this, "USER_TOKEN", "");
                            SharePreferenceUtils.putString(AccoutActivity.this, "USER_TOKEN_BASE", "");
                            SharePreferenceUtils.putString(AccoutActivity.this, "IS_TO_LOGIN", "1");
                            AppApplication.getInstance().getDaoSession().getMainMenuSetDao().deleteAll();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "WelcomeActivity");
                            SPHelper.saveUserBean(null);
                            // Inside the lambda, this still refers to the activity. Every screen
                            // is finished here, so the sign-in screen is the only one left.
                            AppApplication.finishAll();
                            IntentUtil.goToActivityAndFinish(this, LoginNewActivity.class, bundle);
                        }).create().show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("from", "MainActivity");
                IntentUtil.goToActivity(this, LoginNewActivity.class, bundle);
            }
        }

    }

    @OnClick(R.id.ilResetPwd)
    void toRestPassword() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilResetPwd, 1000)) {
            // Re-reads the bean from the application instead of using the field set in initView,
            // so the email passed is whatever the application holds at tap time.
            userBean = AppApplication.getInstance().getUserBean();
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.reset_pwd));
            bundle.putString("email", userBean.getEmail());
            IntentUtil.goToActivity(this, UpdatePasswordActivity.class, bundle);
        }

    }

    /**
     * 注销账号
     */
    @OnClick(R.id.ilCancelAccount)
    void cancelAccout() {
        showCancelDialog();
    }

    /**
     * Confirming calls the presenter's loginOut, whose answer comes back to loginOutSuccess or
     * loginOutFaild. The second listener is the cancel action and adds nothing to what the dialog
     * does itself.
     */
    private void showCancelDialog() {
        DialogHelperNew.showRemindDialog(this, getResources().getString(R.string.tips_title), getResources().getString(R.string.cancel_account_tips), getResources().getString(R.string.dialog_sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.loginOut();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }


    @OnClick(R.id.ilDownload)
    void toDownloadData() {
        // The dialog is shown and downloadStatus set before any request starts, so back does not
        // close the screen until the downloads end.
        DialogHelperNew.buildWaitDialog(this, false);
        downloadStatus = 1;
        // The seven requests are started one after another without waiting for any to finish, and
        // event 1007 is posted right after they start, not when they end.
        mPresenter.downloadBlood();//血压
        mPresenter.downloadSteps();//分时步数
        mPresenter.downloadHeart();//心率
        mPresenter.downloadSleep();//睡眠
        mPresenter.downloadTemp();//体温
        mPresenter.downloadEcg();//ecg
        mPresenter.downloadSport();//运动
        EventBusHelper.post(1007);
    }

    /**
     * 绑定邮箱或去验证邮箱
     */
    @OnClick(R.id.rlEmail)
    void tvEmailStatus() {
        // Branches on the userBean cached by initView, not on the application's current bean. A
        // verified email, or an empty one marked verified, opens nothing.
        if (userBean != null) {
            Log.d("FFF333", "userBean:" + new Gson().toJson(userBean));
            if (TextUtils.isEmpty(userBean.getEmail()) && userBean.isEmailVerified() == false) {
                AppApplication.getInstance().getUserBean();
                Bundle bundle = new Bundle();
                bundle.putString("email", "email");
                bundle.putString("title", "main");
                bundle.putString("info", "info");
                IntentUtil.goToActivity(AccoutActivity.this, RegisterFirstActivity.class, bundle);
            } else if (!TextUtils.isEmpty(userBean.getEmail()) && userBean.isEmailVerified() == false) {
                // Shadows the field with the application's current bean; its email is sent as
                // username to the verification screen.
                UserBean userBean = AppApplication.getInstance().getUserBean();
                Bundle bundle = new Bundle();
                bundle.putString("username", userBean.getEmail().isEmpty() ? "" : userBean.getEmail());
                IntentUtil.goToActivity(AccoutActivity.this, VerificationEmailActivity.class, bundle);
            }
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_accout;
    }


    /** The presenter closes the wait dialog when the downloads end: back leaves the screen again. */
    @Override
    public void hideLoading() {
        super.hideLoading();
        downloadStatus = 0;
    }

    /**
     * Answer to the loginOut request from the cancel dialog. Besides what loginClick clears, it
     * also empties USER_NAME, zeroes bing_time and sets AppApplication.isLoginOut, then closes
     * every screen and opens sign-in with from=WelcomeActivity.
     */
    @Override
    public void loginOutSuccess() {
        SharePreferenceUtils.putBool(AccoutActivity.this, "IS_LOGIN_STATE", false);
        SharePreferenceUtils.putString(this, "USER_NAME", "");
        Log.d("gff333", "存储4");
        SharePreferenceUtils.putString(this, "USER_PASSWORD", "");
        SharePreferenceUtils.putString(AccoutActivity.this, "USER_TOKEN", "");
        SharePreferenceUtils.putString(AccoutActivity.this, "USER_TOKEN_BASE", "");
        SharePreferenceUtils.putString(AccoutActivity.this, "IS_TO_LOGIN", "1");
        SharePreferenceUtils.putLong(AccoutActivity.this, "bing_time", 0L);
        AppApplication.isLoginOut = true;
        SPHelper.saveUserBean(null);
        AppApplication.getInstance().getDaoSession().getMainMenuSetDao().deleteAll();
        Bundle bundle = new Bundle();
        bundle.putString("from", "WelcomeActivity");
        AppApplication.finishAll();
        IntentUtil.goToActivityAndFinish(this, LoginNewActivity.class, bundle);
    }

    @Override
    public void loginOutFaild(int code) {

    }

    /**
     * Local data is wiped whether the remote clear succeeds or fails.
     */
    @Override
    public void clearSuccess() {
        cleanLocalData();
    }

    /**
     * The failure code is ignored, and the wipe runs just as on success.
     */
    @Override
    public void clearFaild(int code) {
        cleanLocalData();
    }

}
