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

/**
 * Sends the user's profile to the server as a hand-built JSON body. Every value, including
 * numbers, is sent as a quoted string.
 */
public class PersonPresenter extends BasePersenter<PersonContract.View> implements PersonContract.Presenter {

    private int mWeight;

    @Override
    public void setUserInfo(UserBean userBean) {
        mView.showLoadingFalse();
        // The weight is truncated to an int. Above 301 it is divided by 10, then written back to
        // the bean, the app instance and preferences. Otherwise it is multiplied by 10 before
        // sending. For example, 650 is saved as 65 and sends 65, while 70 sends 700.
        mWeight = (int) userBean.getWeight();
        if (mWeight > 301) {
            mWeight = mWeight / 10;
            userBean.setWeight((float) mWeight);
            AppApplication.getInstance().setUserBean(userBean);
            SPHelper.saveUserBean(userBean);
        } else {
            mWeight = mWeight * 10;
        }
        String json;
        // Lat, lon, country and city are included only when the app holds a cached location.
        // Otherwise those keys are left out.
        if (AppApplication.getInstance().getaMapLocation() != null) {
            LocationBean bean = AppApplication.getInstance().getaMapLocation();
            // Month and day are zero-padded, so the birthday reads like 2000-03-07.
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
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Failure and finish both hide the loading state. The subscription is registered so this
        // presenter can release it.
        UserHttp.setUserInfo(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.requestSuccess();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mView.hideLoading();
            }

            @Override
            public void onFinish() {
                mView.hideLoading();

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }
}
