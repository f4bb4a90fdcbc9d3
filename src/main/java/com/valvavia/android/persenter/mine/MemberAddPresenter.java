/*
 * Adds a family member on the server and uploads images for that member. addMember turns a
 * UserBean into a JSON body, clearing a missing avatar first, and posts it. It then hands the view
 * the server's bean, with imperial height and weight and the submitted unit added, through
 * addReplay with 0, or the failure code with null. uploadImage posts a multipart form and passes
 * the view the returned avatar URL, or an empty string on failure. Each request's Disposable goes
 * to the base presenter.
 */
package com.valvavia.android.persenter.mine;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.bean.ImageResult;
import com.valvavia.android.model.bean.UserBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.FamilyHttp;
import com.valvavia.android.model.net.http.FileHttp;
import com.valvavia.android.util.UnitUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MemberAddPresenter extends BasePersenter<MemberAddContract.View> implements MemberAddContract.Presenter {
    /**
     * Avatar URL for the member being added; each addMember call sets it, and the JSON body then
     * reads it.
     */
    String headerurl;


    @Override
    public void addMember(UserBean userBean) {
        mView.showLoading();
        Log.d("FF5433", "headerUrl:" + userBean.getHeaderUrl());
        headerurl = userBean.getHeaderUrl();
        // TextUtils.isEmpty is true for null, so equals is reached only for non-empty text; the
        // literal text "null" is then sent as an empty avatar.
        if (!TextUtils.isEmpty(userBean.getHeaderUrl())&&userBean.getHeaderUrl().equals("null")){
            Log.d("FF5433","====");
            headerurl = "";
        }
        // A null URL also becomes ""; otherwise string concatenation would write the word null
        // into the avatar field.
        if (userBean.getHeaderUrl()==null){
            Log.d("FF5433","==null==");
            headerurl = "";
        }
        // Locale.ENGLISH keeps the padded digits ASCII, e.g. 2000, 3, 7 gives "2000-03-07". The
        // weight goes in tenths of a kg, so 65.7 is sent as 657. Gson quotes and escapes the name.
        String jsonStr = "{\"name\":" + new Gson().toJson(userBean.getUserName()) + ",\"sex\":\"" + userBean.getGender() + "\",\"birthday\":\"" + userBean.getYear() + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getMonth()) + "-" + String.format(Locale.ENGLISH, "%02d", userBean.getDay()) + "\",\"height\":\"" + userBean.getHeight() + "\",\"weight\":\"" + Math.round(userBean.getWeight() * 10) + "\",\"avatar\":\"" + headerurl + "\"}";
        RequestBody jsonRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Log.d("FF5433", "jsonStr:" + jsonStr);
        // Loading is shown at the start of addMember and hidden in onFinish, not in onSuccess or
        // onFailure.
        FamilyHttp.addMember(jsonRequestBody, new ApiCallback<BaseBean<UserBean>>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(final BaseBean<UserBean> model) {
                // The imperial fields are derived from the server bean's own metric height and
                // weight, and its unit is copied from the submitted bean.
                model.getData().setHeightLb(UnitUtil.cm2inchs(model.getData().getHeight()));
                model.getData().setWeightLb(UnitUtil.kg2lb(model.getData().getWeight()));
                model.getData().setUnit(userBean.getUnit());
                Log.d("FF5433", "userBean.getUnit():" + userBean.getUnit() + "添加成员:" + new Gson().toJson(model.getData()));

                // Result 0 means success; onFailure passes the server's code with a null bean
                // instead.
                mView.addReplay(0, model.getData());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.addReplay(code, null);
                Log.d("FF5433", "onFailure:" + code + "----" + msg);

            }
        });
    }


    @Override
    public void uploadImage(File file, int type) {

        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "" + type)
                .addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        FileHttp.uploadImage(body, new ApiCallback<BaseBean<ImageResult>>() {
            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<ImageResult> model) {
                ImageResult data = model.getData();
                mView.updateHeaderComplete(data.getAvatar());
                Log.d("FF5433", "加载图片成功:" + data.getAvatar());
            }
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the view still gets updateHeaderComplete, with an empty URL, rather
                // than a separate error call.
                mView.updateHeaderComplete("");
                Log.d("FF5433", "onFailure:" + code + " msg:" + msg);
            }
        });
    }
}
