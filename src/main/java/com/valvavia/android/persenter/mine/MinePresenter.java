/*
 * Saves the user's profile to the server and to a connected Bluetooth band, and uploads profile
 * images. sendUserToBle first puts the weight, in tenths of a kg, into mWeight. Then it either
 * writes only to the band when no USER_TOKEN is stored, or posts the full profile as JSON and,
 * once the server accepts it, writes the same values to the band. Results go to the view through
 * saveUserBean(1), saveFaild and updateHeaderComplete, and request Disposables go to the base
 * presenter.
 */
package com.valvavia.android.persenter.mine;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.ImageResult;
import com.valvavia.android.model.bean.LocationBean;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.FileHttp;
import com.valvavia.android.model.net.http.UserHttp;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.util.ble.bluetooth.OnLeWriteCharacteristicListener;
import com.valvavia.android.util.ble.bluetooth.exception.WriteBleException;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MinePresenter extends GetUserPresenter<IMineView> {

    /**
     * Weight in tenths of a kg sent to the server and the band; each sendUserToBle call sets it at
     * its start, and its callbacks read it again.
     */
    private int mWeight;

    public void sendUserToBle(final UserBean userBean) {
        //上传服务器并设置到手环
        // The server and the band take the weight in tenths of a kg. Above 301 the bean already
        // holds tenths (as the server sent them): they are sent as they are and kept as kg.
        mWeight = (int) userBean.getWeight();
        // Examples: 65.7 gives mWeight 65, which is not above 301, so 657 is sent. 657 gives
        // mWeight 657, so the bean becomes 65.7, is saved to the app and SPHelper, and 657 is
        // sent. 301 itself counts as kg and becomes 3010.
        if (mWeight > 301) {
            userBean.setWeight(mWeight / 10f);
            AppApplication.getInstance().setUserBean(userBean);
            SPHelper.saveUserBean(userBean);
        } else {
            mWeight = Math.round(userBean.getWeight() * 10);
        }


        // This token decides between the band-only path and the server path; without it no network
        // call is made.
        String token = SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN", "");
        //token为空说明未登录不上传服务器只设定手环数据
        if (TextUtils.isEmpty(token)) {
            // Without a connection the view is told of the save at once; with one, only after a
            // successful write, and a failed write reaches the view not at all.
            if (BluetoothLe.getDefault().getConnected()) {
                BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.getUserInfo(userBean.getGender(), userBean.getAge(), userBean.getHeight(), mWeight, userBean.getStepDistance()), new OnLeWriteCharacteristicListener() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        mView.saveUserBean(1);
                    }

                    @Override
                    public void onFailed(WriteBleException exception) {
                    }
                });
            } else {
                mView.saveUserBean(1);
            }

            return;
        }

        Gson gson = new Gson();
        // These values and the name, country and city are inserted as Gson output, not
        // hand-quoted. A string comes out quoted and escaped, and null comes out as null.
        String medals = gson.toJson(userBean.getMedals());
        String sos = gson.toJson(userBean.getSos());
        String countryCode = gson.toJson(userBean.getCountryCode());
        String jsonStr;
        // With a stored location the body adds lat, lon, country and city; otherwise those keys
        // are left out entirely.
        if (AppApplication.getInstance().getaMapLocation() != null) {
            LocationBean location = AppApplication.getInstance().getaMapLocation();
            // sex, height, weight, stepSize and unit are wrapped in quotes, so the server receives
            // them as strings, and appleHealth is always the string false.
            jsonStr = "{\"name\":" + gson.toJson(userBean.getUserName()) + ",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":\"" + userBean.getYear() + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getMonth()) + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + mWeight + "\",\"stepSize\":\"" + userBean.getStepDistance() + "\",\"appleHealth\":\"false\",\"lat\":\"" + location.getLatitude() + "\",\"lon\":\"" + location.getLongitude()
                    + "\",\"country\":" + gson.toJson(location.getCountry()) + ",\"city\":" + gson.toJson(location.getCity()) + ",\"unit\":\"" + userBean.getUnit() + "\",\"medals\":" + medals + ",\"sos\":" + sos + ",\"countryCode\":" + countryCode + "}";

        } else {
            jsonStr = "{\"name\":" + gson.toJson(userBean.getUserName()) + ",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":\"" + userBean.getYear() + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getMonth()) + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + mWeight + "\",\"stepSize\":\"" + userBean.getStepDistance() + "\",\"appleHealth\":\"false\",\"unit\":\"" + userBean.getUnit() + "\",\"medals\":" + medals + ",\"sos\":" + sos + ",\"countryCode\":" + countryCode + "}";

        }
        Log.e("FF433", "WEIGHT:" + mWeight);
        Log.e("FFDD221", "jsonStr:" + jsonStr);
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        UserHttp.setUserInfo(jsonRequestBody, new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                Log.e("FFDD221", "设置国家区域成功:" + model.getCode());
                //手环也同时设定
                mView.saveUserBean(1);
                if (BluetoothLe.getDefault().getConnected()) {
                    BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.getUserInfo(userBean.getGender(), userBean.getAge(), userBean.getHeight(), mWeight, userBean.getStepDistance()), new OnLeWriteCharacteristicListener() {
                        @Override
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            mView.saveUserBean(1);
                            AppApplication.isGetUserinfo = true;
                        }

                        @Override
                        public void onFailed(WriteBleException exception) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("FFDD221", "设置国家区域失败:" + code + "---" + msg);
                // A server failure hides loading, and the band is not written.
                mView.saveFaild();
                mView.hideLoading();
            }

            @Override
            public void onFinish() {
                dispose();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }
        });




    }




    //上传服务器
    public void uploadImage(final File file, final int type) {
        // Without a token the method returns at once: no loading is shown and the view gets no
        // callback.
        String token = SharePreferenceUtils.getString(AppApplication.getContext(), "USER_TOKEN", "");
        //token为空说明未登录不上传服务器
        if (TextUtils.isEmpty(token)) {
            return;
        }
        mView.showLoadingFalse();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "" + type)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        FileHttp.uploadImage(body, new ApiCallback<BaseBean<ImageResult>>() {
            @Override
            public void onSuccess(BaseBean<ImageResult> model) {
                ImageResult data = model.getData();
                mView.hideLoading();
                // Type 1 returns the avatar URL and type 2 the cover image URL; for any other type
                // loading is hidden, but updateHeaderComplete is not called.
                if (type == 1) {

                    mView.updateHeaderComplete(type, data.getAvatar());
                } else if (type == 2) {

                    mView.updateHeaderComplete(type, data.getCoverImage());
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure reuses saveFaild, the same call a failed profile save makes.
                mView.saveFaild();
                mView.hideLoading();
            }
        });
    }


}
