/*
 * Sends the user's profile to the server and reports the outcome to the view. The profile, with
 * the stored map location when one exists, is built into a JSON string and posted as the request
 * body through UserHttp.setUserInfo. The view shows a loading state before the request and is told
 * of success or failure from the callback. No state outlives a call except mWeight, which each
 * call overwrites.
 */
package com.valvavia.android.persenter.mine;

import android.util.Log;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.LocationBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.util.SPHelper;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonPresenter extends BasePersenter<PersonContract.View> implements PersonContract.Presenter {

    /**
     * Holds the weight exactly as it goes into the request; it is overwritten on every call.
     */
    private int mWeight;

    @Override
    public void setUserInfo(UserBean userBean) {
        // The loading state is cleared in onFailure and in onFinish, not here.
        mView.showLoadingFalse();
        // The server takes the weight in tenths of a kg. Above 301 the bean already holds tenths:
        // they are sent as they are, and the bean, the app instance and preferences get the kg.
        // Otherwise the kg are sent times 10. For example, 650 is saved as 65 and sends 650,
        // while 70.5 sends 705.
        mWeight = (int) userBean.getWeight();
        if (mWeight > 301) {
            userBean.setWeight(mWeight / 10f);
            AppApplication.getInstance().setUserBean(userBean);
            SPHelper.saveUserBean(userBean);
        } else {
            mWeight = Math.round(userBean.getWeight() * 10);
        }
        String json;
        // The lat, lon, country and city fields are added only when the app instance holds a
        // location; otherwise the body omits them entirely.
        if (AppApplication.getInstance().getaMapLocation() != null) {
            LocationBean bean = AppApplication.getInstance().getaMapLocation();
            // Month and day are padded to two digits, so year 1990, month 3, day 7 gives
            // "1990-03-07"; height, weight and step size are sent as quoted strings.
            json = "{\"name\":\"" + userBean.getUserName() + "\",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":" +
                    "\"" + userBean.getYear() + "-" + String.format("%02d", userBean.getMonth()) + "-" + String.format("%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + mWeight +
                    "\",\"stepSize\":\"" + userBean.getStepDistance() + "\",\"appleHealth\":\"false\",\"lat\":\"" + bean.getLatitude() + "\",\"lon\":\"" + bean.getLongitude() +
                    "\",\"country\":\"" + bean.getCountry() + "\",\"city\":\"" + bean.getCity() + "\",\"unit\":\"" + userBean.getUnit() + "\"}";
        } else {
            json = "{\"name\":\"" + userBean.getUserName() + "\",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":" +
                    "\"" + userBean.getYear() + "-" + String.format("%02d", userBean.getMonth()) + "-" + String.format("%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + mWeight +
                    "\",\"stepSize\":\"" + userBean.getStepDistance() + "\",\"appleHealth\":\"false\",\"unit\":\"" + userBean.getUnit() + "\"}";
        }
        Log.d("GGG443","jsonStr:"+json);
        // The hand-built string is sent as the body unchanged, with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        UserHttp.setUserInfo(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.requestSuccess();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mView.hideLoading();
                // Failure hides the loading state itself before reporting, so the view is cleared
                // even without relying on onFinish.
                mView.requestFaild();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();

            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the base presenter through addDisposable.
                addDisposable(d);
            }
        });
    }
}
