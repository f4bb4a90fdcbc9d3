/*
 * Profile page that, each time it becomes visible, shows the avatar and name from the app-wide
 * UserBean. With a stored token it hides the login link and shows up to five achieved medals from
 * the local database. It then fetches the user's info from the server and merges email,
 * verification flag, country code and weight back into the shared UserBean. Without a token it
 * shows the login link and hides the medals. The click handlers open the account, settings, FAQ,
 * feedback, about and medal screens, some guarded by login, sync state or a double-click check.
 */
package com.valvavia.android.ui.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valvavia.android.BuildConfig;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseFragment;
import com.valvavia.android.greendao.bean.UserInfoBean;
import com.valvavia.android.greendao.gen.MedalDataDao;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.ui.ecg.activity.WebViewEcgActivity;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.mine.activity.AboutActivity;
import com.valvavia.android.ui.mine.activity.AccoutActivity;
import com.valvavia.android.ui.mine.activity.FeedbackActivity;
import com.valvavia.android.ui.mine.activity.MedalActivity;
import com.valvavia.android.ui.mine.activity.MineInfoActivity;
import com.valvavia.android.ui.mine.activity.SystemSetActivity;
import com.valvavia.android.ui.mine.adapter.MineMedalAdapter;
import com.valvavia.android.ui.mine.bean.MedalData;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ScreenUtil;
import com.valvavia.android.util.SharePreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineFragmentNew extends BaseFragment {
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.tvToLogin)
    TextView tvToLogin;
    @BindView(R.id.bar_bg_title)
    RelativeLayout barBgTitle;
    @BindView(R.id.medalRecycle)
    RecyclerView medalRecycle;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.medalUnachieve)
    LinearLayout medalUnachieve;
    @BindView(R.id.layoutMedal)
    RelativeLayout layoutMedal;

    /**
     * Whole-kg part of the stored weight, used only to decide whether it needs scaling.
     */
    private int mWeight;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置状态栏到顶部

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barBgTitle.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.getStatusHeight(requireActivity());
        barBgTitle.setLayoutParams(params);
    }

    @Override
    protected void onVisiable() {
        super.onVisiable();
        UserBean mUserBean = AppApplication.getInstance().getUserBean();
        // A non-empty token counts as logged in; both branches read mUserBean without a null
        // check.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {


            // The cast requires this fragment to be hosted by MainActivityNew, whose image loader
            // shows the default avatar while loading and on error.
            if (mUserBean.getHeaderUrl() != null) {
                ((MainActivityNew) requireActivity()).getImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header).loadPortrait(getActivity(), ivHeader, mUserBean.getHeaderUrl());
            } else {
                ivHeader.setImageResource(R.mipmap.default_header);
            }
            if (TextUtils.isEmpty(mUserBean.getUserName())) {
                tvUserName.setText(getResources().getString(R.string.nosetting));
            } else {
                tvUserName.setText(mUserBean.getUserName());

            }
            tvToLogin.setVisibility(View.GONE);
            layoutMedal.setVisibility(View.VISIBLE);

            MedalDataDao medalDataDao = AppApplication.getInstance().getDaoSession().getMedalDataDao();
            // Achieved medals only, highest Id first, at most five.
            List<MedalData> list = medalDataDao.queryBuilder().where(MedalDataDao.Properties.Achieve.eq(true)).orderDesc(MedalDataDao.Properties.Id).limit(5).list();
            // Five columns match the limit of five, so the medals fit on one row.
            medalRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            if (null != list && list.size() > 0) {

                medalRecycle.setVisibility(View.VISIBLE);
                medalUnachieve.setVisibility(View.GONE);


                MineMedalAdapter medalAdapter = new MineMedalAdapter(getActivity(), list);
                medalRecycle.setAdapter(medalAdapter);
                medalRecycle.setLayoutFrozen(true);
                //禁用惯性滑动

            } else {
                medalRecycle.setVisibility(View.GONE);
                medalUnachieve.setVisibility(View.VISIBLE);
            }
            // Sent on every visit; the failure and finish callbacks are empty, so a failed request
            // leaves the local user data as it was.
            UserHttp.getUserInfo(new ApiCallback<BaseBean<UserInfoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseBean<UserInfoBean> baseBean) {
                    // Only code 200 with a body counts as success.
                    if (baseBean != null && baseBean.getCode() == 200) {
                        UserInfoBean userInfoBean = baseBean.getData();
                        if (BuildConfig.DEBUG) {
                            Log.d("FFDD221", "我的获取个人信息:" + new Gson().toJson(baseBean));
                        }
                        UserBean userBean = AppApplication.getInstance().getUserBean();
                        // Email and country code are overwritten only with non-empty values, while
                        // the email-verified flag is copied as is.
                        if (userInfoBean != null) {
                            if (!TextUtils.isEmpty(userInfoBean.getEmail())) {
                                userBean.setEmail(userInfoBean.getEmail());
                            }
                            userBean.setEmailVerified(userInfoBean.isEmailVerified());
                            if (!TextUtils.isEmpty(userInfoBean.getCountryCode())) {
                                userBean.setCountryCode(userInfoBean.getCountryCode());
                            }
                            // A weight above 301 is in tenths of a kg: it is divided by 10 and
                            // saved, so 650 becomes 65. A weight in kg, such as 65.7, stays.
                            mWeight = (int) userBean.getWeight();
                            if (mWeight > 301) {
                                userBean.setWeight(mWeight / 10f);
                                // Only this case writes to preferences; the other merged fields
                                // are kept in memory through setUserBean.
                                SPHelper.saveUserBean(userBean);
                            }
                            // Puts the same object read from the application back as the current
                            // user.
                            AppApplication.getInstance().setUserBean(userBean);
                        }

                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {

                }
            });


        } else {

            // Logged out, the same avatar and name rules apply, but the medals stay hidden and no
            // request is sent.
            if (mUserBean.getHeaderUrl() != null) {
                ((MainActivityNew) requireActivity()).getImageLoader().setError(R.mipmap.default_header).setPlaceholder(R.mipmap.default_header).loadPortrait(getActivity(), ivHeader, mUserBean.getHeaderUrl());
            } else {
                ivHeader.setImageResource(R.mipmap.default_header);
            }
            if (TextUtils.isEmpty(mUserBean.getUserName())) {
                tvUserName.setText(getResources().getString(R.string.nosetting));
            } else {
                tvUserName.setText(mUserBean.getUserName());

            }
            tvToLogin.setVisibility(View.VISIBLE);
            layoutMedal.setVisibility(View.GONE);


        }
        // Applied in both branches so the name is drawn bold whether or not the user is logged in.
        tvUserName.getPaint().setFakeBoldText(true); //加粗

    }


    @OnClick(R.id.layoutPersonalData)
    void layoutClick() {
        // Opens the personal info screen without checking for a token.
        IntentUtil.goToActivity(getActivity(), MineInfoActivity.class);

    }

    @OnClick(R.id.tvToLogin)
    void toLoginActivity() {
        Bundle mBundle = new Bundle();
        // Tells the login screen it was opened with "from" set to MainActivity.
        mBundle.putString("from", "MainActivity");
        IntentUtil.goToActivity(getActivity(), LoginNewActivity.class, mBundle);

    }

    @OnClick(R.id.layoutMoreMedal)
    void toMedal() {
        IntentUtil.goToActivity(getActivity(), MedalActivity.class);

    }

    @OnClick(R.id.accoutManager)
    void accountManager() {
        IntentUtil.goToActivity(getActivity(), AccoutActivity.class);
    }


    @OnClick(R.id.systemSet)
    void systemSet() {
        // Settings stay closed while data is syncing or an ECG is running; a toast explains why.
        if (AppApplication.getInstance().isSysndata() || AppApplication.isRunningEcg) {
            showToast(getResources().getString(R.string.server_sync_data));

        } else {
            IntentUtil.goToActivity(getActivity(), SystemSetActivity.class);
        }
    }


    @OnClick(R.id.ilFAQ)
    void toFaq() {
        // The fast double-click check is keyed by view id, so a quick second tap is ignored.
        if (!ButtonUtils.isFastDoubleClick(R.id.ilFAQ)) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("loadType", 4);
            IntentUtil.goToActivity(getActivity(), WebViewEcgActivity.class, mBundle);
        }
    }

    @OnClick(R.id.ilFeedBack)
    void toFeedBack() {
        // Feedback needs a token; without one only a login reminder toast is shown.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getString(getContext(), "USER_TOKEN", ""))) {
            IntentUtil.goToActivity(getActivity(), FeedbackActivity.class);

        } else {
            showToast(getResources().getString(R.string.to_login));
        }

    }

    @OnClick(R.id.ilAbout)
    void aboutUs() {
        if (!ButtonUtils.isFastDoubleClick(R.id.ilAbout)) {
            IntentUtil.goToActivity(getActivity(), AboutActivity.class);
        }

    }
}
