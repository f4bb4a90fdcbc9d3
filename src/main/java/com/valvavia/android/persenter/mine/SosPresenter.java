/*
 * Uploads the user's full profile, including medals and SOS data, and tells the view whether the
 * upload worked. The request body is assembled the same way as the plain profile upload, with the
 * two extra fields appended. The stored map location is added when one exists. Once the request
 * finishes, the presenter disposes its subscriptions, and no loading state is shown.
 */
package com.valvavia.android.persenter.mine;

import com.google.gson.Gson;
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

public class SosPresenter extends BasePersenter<SosContract.View> implements SosContract.Presenter {
    /**
     * Holds the weight value written into the request; each call overwrites it.
     */
    private int mWeight;

    @Override
    public void updateUser(UserBean userBean) {
        Gson gson = new Gson();
        // Gson turns each value into JSON text, and a null value becomes "null". The results are
        // spliced in unquoted, so they appear as JSON arrays or objects, not strings.
        String medals = gson.toJson(userBean.getMedals());
        String sos = gson.toJson(userBean.getSos());
        // Above 301, the truncated weight is sent unchanged and also saved to the app instance and
        // preferences. Otherwise it is multiplied by 10. For example, 650 sends 650, while 70.5
        // sends 705.
        mWeight = (int) userBean.getWeight();
        if (mWeight > 301) {
            // Setting the truncated int drops any fraction; only this branch updates the app
            // instance and preferences.
            userBean.setWeight(mWeight);
            AppApplication.getInstance().setUserBean(userBean);
            SPHelper.saveUserBean(userBean);
        } else {
            mWeight = Math.round(userBean.getWeight() * 10);
        }
        String json;
        // The location fields are included only when a location is stored; otherwise the body has
        // just profile, unit, medals and sos.
        if (AppApplication.getInstance().getaMapLocation() != null) {
            LocationBean bean = AppApplication.getInstance().getaMapLocation();
            json = "{\"name\":\"" + userBean.getUserName() + "\",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":" +
                    "\"" + userBean.getYear() + "-" + String.format("%02d", userBean.getMonth()) + "-" + String.format("%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + mWeight +
                    "\",\"stepSize\":\"" + userBean.getStepDistance() + "\",\"appleHealth\":\"false\",\"lat\":\"" + bean.getLatitude() + "\",\"lon\":\"" + bean.getLongitude() +
                    "\",\"country\":\"" + bean.getCountry() + "\",\"city\":\"" + bean.getCity() + "\",\"unit\":\"" + userBean.getUnit() + "\",\"medals\":" + medals + ",\"sos\":" + sos + "}";
        } else {
            json = "{\"name\":\"" + userBean.getUserName() + "\",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":" +
                    "\"" + userBean.getYear() + "-" + String.format("%02d", userBean.getMonth()) + "-" + String.format("%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + mWeight +
                    "\",\"stepSize\":\"" + userBean.getStepDistance() + "\",\"appleHealth\":\"false\",\"unit\":\"" + userBean.getUnit() + "\",\"medals\":" + medals + ",\"sos\":" + sos + "}";
        }
        // The string is sent unchanged as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // This uses the same endpoint as the plain profile upload; only the body differs.
        UserHttp.setUserInfo(body, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.updateSuccess();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                mView.updateFaild();
            }

            @Override
            public void onFinish() {
                // Once the request ends, the base presenter's dispose is called, releasing what
                // onSubscribe registered.
                dispose();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription so the dispose call in onFinish can release it.
                addDisposable(d);
            }
        });
    }
}
