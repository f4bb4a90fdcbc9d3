/*
 * Runs the launch screen. onCreate installs the system splash screen before the base class builds
 * the layout. initView keeps the splash showing while keep is true and posts goToNextScreen after
 * DELAY milliseconds. That method picks the next screen from stored preferences. A stored privacy
 * version other than 14 leads straight to login. Otherwise a logged-in user reaches the main
 * screen after the current user and database are loaded, and anyone else reaches login.
 * startSplashScreenExit fades the splash view and slides its icon down, then removes the splash
 * and opens login.
 */
package com.valvavia.android.ui.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.util.AppStatusManager;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ThreadUtil;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    private SplashScreen splashScreen;
    private boolean keep = true;
    /**
     * Delay in milliseconds before the next screen is chosen. The chosen branch may then wait a
     * further 500 ms.
     */
    private final int DELAY = 1000;


    private void goToNextScreen() {
        // A missing value reads as 2, which is not 14, so a first run with nothing stored takes
        // the login branch right away.
        int privacyVersion = SharePreferenceUtils.getInt(this, "PRIVACY_VERSION", 2);
        if (privacyVersion != 14) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "WelcomeActivity");
            IntentUtil.goToActivityAndFinish(this, LoginNewActivity.class, bundle);
        } else {
            boolean isLogingIn = SharePreferenceUtils.getBool(this, "IS_LOGIN_STATE", false);
            if (isLogingIn) {
                // The user and database are set inside the delayed task, just before the main
                // screen is opened.
                ThreadUtil.delayTask(() -> {
                    UserBean userBean = SPHelper.getCurrentUserBean();
                    AppApplication.getInstance().setUserBean(userBean);
                    AppApplication.getInstance().setDatabase();
                    AppApplication.firstComming = 1;
                    IntentUtil.goToActivityAndFinish(WelcomeActivity.this, MainActivityNew.class);
                }, 500);
            } else {
                ThreadUtil.delayTask(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "WelcomeActivity");
                    IntentUtil.goToActivityAndFinish(WelcomeActivity.this, LoginNewActivity.class, bundle);
                }, 500);
            }
        }
    }


    @Override
    protected int getContentView() {
        return (R.layout.activity_welcome);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(2);
        // installSplashScreen is called before super.onCreate, the order the androidx splash
        // screen library requires.
        splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        if (layoutTitle != null) {
            layoutTitle.setVisibility(View.GONE);
        }
        AppApplication.firstComming = 1;
        // The splash stays drawn over the activity for as long as this lambda returns true.
        splashScreen.setKeepOnScreenCondition(() -> keep);

        // A Handler built without a looper uses the current thread's looper, here the main thread,
        // so goToNextScreen runs on the UI thread.
        new Handler().postDelayed(() -> goToNextScreen(), DELAY);

    }

    private void startSplashScreenExit(SplashScreenViewProvider splashScreenViewProvider) {
        View view = splashScreenViewProvider.getView();

        View iconAnimationView = splashScreenViewProvider.getIconView();

        // 执行背景色/透明度的变化动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        alpha.setDuration(500L);
        // 加速插值器：缓慢地开始，然后加速
        alpha.setInterpolator(new FastOutLinearInInterpolator());

        // 启动图标做位移动画
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                iconAnimationView, View.TRANSLATION_Y,
                iconAnimationView.getTranslationY(), view.getHeight());

        // Both animations last 500 ms. The icon animation moves the icon from its current offset
        // down by the splash view's full height.
        objectAnimator.setDuration(500L);
        // 加速插值器：缓慢地开始，然后加速
        objectAnimator.setInterpolator(new FastOutLinearInInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts the fade and the slide at once, so the whole exit takes 500 ms.
        animatorSet.playTogether(objectAnimator, alpha);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The splash is removed only once both animations have ended, so it does not
                // vanish mid-fade.
                onAnimEnd(splashScreenViewProvider);
            }
        });
        animatorSet.start();
    }

    /**
     * Removes the splash view first, then opens login with the same "from" extra that
     * goToNextScreen sets.
     */
    private void onAnimEnd(SplashScreenViewProvider splashScreenViewProvider) {
        // 开始启动下一页
        splashScreenViewProvider.remove();
        Bundle bundle = new Bundle();
        bundle.putString("from", "WelcomeActivity");
        IntentUtil.goToActivityAndFinish(this, LoginNewActivity.class, bundle);
        // Called right after starting the next screen: 0 gives no enter animation, and this screen
        // leaves with slide_left_out.
        overridePendingTransition(0, R.anim.slide_left_out);
    }
}
