/*
 * Drives an ApiCallback by hand through onNext and onError and records each onSuccess, onFailure
 * and onFinish call as a string in calls. Each test then compares that recorded order with the
 * expected one. Server replies are built as BaseBean values holding a message, a code and data,
 * and transport errors are real exception objects. The expired-session test launches the app
 * first, so the sign-in screen it expects has a running activity to open from.
 */
package com.valvavia.android.account;

import com.valvavia.android.AppRunner;
import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.ui.main.activity.LoginNewActivity;
import com.valvavia.android.util.SharePreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How ApiCallback turns the server's codes and transport errors into the callers' branches. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    /**
     * JUnit 4 builds a new test instance per method, so each test starts with an empty list.
     * Entries read "success <data>", "failure <code> <message>" or "finish".
     */
    private final List<String> calls = new ArrayList<>();

    private final ApiCallback<BaseBean<String>> callback = new ApiCallback<BaseBean<String>>() {
        @Override
        public void onSuccess(BaseBean<String> bean) {
            calls.add("success " + bean.getData());
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            calls.add("failure " + code + " " + errorMsg);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }

        @Override
        public void onSubscribe(Disposable d) {
        }
    };

    /**
     * Resolves a string resource in the app's locale, so the expectations follow the translated
     * texts rather than fixed English.
     */
    private String text(int id) {
        return AppApplication.getContext().getString(id);
    }

    @Test
    public void serverCodesGoToSuccessOrFailure() {
        // Code 200 hands the bean's data to onSuccess, and onFinish follows.
        callback.onNext(new BaseBean<>("ok", 200, "data"));
        callback.onNext(new BaseBean<>("wrong password", 3, null));
        assertEquals(text(R.string.error_code_3), ShadowToast.getTextOfLatestToast());
        // Code 12 toasts family_limit. As the expected list shows, it still passes the server's
        // own message to onFailure, unlike code 3, whose failure text is the localized
        // error_code_3.
        callback.onNext(new BaseBean<>("family full", 12, null));
        assertEquals(text(R.string.family_limit), ShadowToast.getTextOfLatestToast());
        // Any other code passes the code and the server message through unchanged. Each of the
        // four replies is followed by exactly one onFinish.
        callback.onNext(new BaseBean<>("something else", 99, null));
        assertEquals(List.of("success data", "finish", "failure 3 " + text(R.string.error_code_3), "finish",
                "failure 12 family full", "finish", "failure 99 something else", "finish"), calls);
    }

    @Test
    public void transportErrorsGiveTheirCodes() {
        // An HTTP 500 keeps its status as the failure code and gets the generic network-error
        // text.
        callback.onError(new HttpException(Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), ""))));
        // A timeout and any other exception get the fixed codes 1001 and 1002 with their own
        // texts. The exception's message "bad reply" does not reach onFailure.
        callback.onError(new SocketTimeoutException());
        callback.onError(new IllegalStateException("bad reply"));
        assertEquals(List.of("failure 500 " + text(R.string.state_network_error), "finish",
                "failure 1001 " + text(R.string.connection_timed_out), "finish",
                "failure 1002 " + text(R.string.httpConnError), "finish"), calls);
    }

    @Test
    public void anExpiredSessionSendsTheUserToSignIn() throws Exception {
        // The app is launched and run for two seconds before the reply arrives, so a current
        // activity exists for the redirect asserted at the end.
        AppRunner runner = new AppRunner();
        runner.launch();
        runner.runFor(2000);
        // A stored token and login flag give the 401 handling something to clear.
        SharePreferenceUtils.putString(AppApplication.getContext(), "USER_TOKEN", "old");
        SharePreferenceUtils.putBool(AppApplication.getContext(), "IS_LOGIN_STATE", true);
        callback.onNext(new BaseBean<>("token expired", 401, null));
        // A 401 calls none of the callback's methods, not even onFinish.
        assertTrue(calls.isEmpty());
        assertEquals(text(R.string.error_code_401), ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN"));
        assertFalse(SharePreferenceUtils.getBool(AppApplication.getContext(), "IS_LOGIN_STATE", true));
        // The current screen is checked only after another 100 ms of looper time has passed.
        runner.runFor(100);
        assertEquals(LoginNewActivity.class, runner.current.getClass());
        assertEquals("WelcomeActivity", runner.current.getIntent().getStringExtra("from"));
    }
}
