/*
 * Sends account requests through UserHttp and writes downloaded records into the local greenDAO
 * tables. Each public download method starts one or two table downloads through download. download
 * counts each one in downloads and lets its callback count itself down once; when the count
 * reaches zero the view's hideLoading is called. Account deletion hides the view's loading state
 * on both success and failure, while clearing the data shows none. Every request passes its
 * Disposable to addDisposable.
 */
package com.valvavia.android.persenter.mine;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.greendao.bean.ECGItemInfo;
import com.valvavia.android.greendao.bean.EcgRecordInfo;
import com.valvavia.android.greendao.bean.HealthActivity;
import com.valvavia.android.greendao.bean.HealthBlood;
import com.valvavia.android.greendao.bean.HealthBloodItem;
import com.valvavia.android.greendao.bean.HealthGpsItem;
import com.valvavia.android.greendao.bean.HealthHeartRate;
import com.valvavia.android.greendao.bean.HealthHeartRateItem;
import com.valvavia.android.greendao.bean.HealthSleep;
import com.valvavia.android.greendao.bean.HealthSleepItem;
import com.valvavia.android.greendao.bean.HealthSport;
import com.valvavia.android.greendao.bean.HealthSportItem;
import com.valvavia.android.greendao.bean.TempDayInfo;
import com.valvavia.android.greendao.bean.TempInfo;
import com.valvavia.android.greendao.gen.DaoSession;
import com.valvavia.android.model.BaseBean;
import com.valvavia.android.model.net.ApiCallback;
import com.valvavia.android.model.net.http.UserHttp;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The account screen's server work: cancelling the account, clearing the stored records, and
 * downloading them back into the local tables. Downloads of one table each run side by side; the
 * wait dialog the screen opened is closed when the last one ends.
 */
public class AccountPresenter extends BasePersenter<AccountContract.View> implements AccountContract.Presenter {
    /** Downloads still running. */
    private int downloads;

    @Override
    public void loginOut() {
        mView.showLoadingFalse();
        UserHttp.deleteAccount(new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // Loading is hidden on both outcomes before the view is told the result.
                mView.hideLoading();
                mView.loginOutSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.hideLoading();
                mView.loginOutFaild(code);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void clearUserData() {
        // Unlike loginOut, this request neither shows nor hides a loading state.
        UserHttp.clearUserData(new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mView.clearSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mView.clearFaild(code);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    @Override
    public void downloadHeart() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        // Each pair fetches a summary table and its item table; both raise the count, so it stays
        // above zero until the second one ends.
        download(HealthHeartRate.class, session.getHealthHeartRateDao());
        download(HealthHeartRateItem.class, session.getHealthHeartRateItemDao());
    }

    @Override
    public void downloadEcg() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        download(EcgRecordInfo.class, session.getEcgRecordInfoDao());
        download(ECGItemInfo.class, session.getECGItemInfoDao());
    }

    @Override
    public void downloadSteps() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        download(HealthSport.class, session.getHealthSportDao());
        download(HealthSportItem.class, session.getHealthSportItemDao());
    }

    @Override
    public void downloadTemp() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        download(TempDayInfo.class, session.getTempDayInfoDao());
        download(TempInfo.class, session.getTempInfoDao());
    }

    @Override
    public void downloadBlood() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        download(HealthBlood.class, session.getHealthBloodDao());
        download(HealthBloodItem.class, session.getHealthBloodItemDao());
    }

    /** Blood oxygen is kept in the blood items. */
    @Override
    public void downloadOxygen() {
        // Only one table here, so the count goes from 0 to 1 and back.
        download(HealthBloodItem.class, AppApplication.getInstance().getDaoSession().getHealthBloodItemDao());
    }

    @Override
    public void downloadSport() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        download(HealthActivity.class, session.getHealthActivityDao());
        download(HealthGpsItem.class, session.getHealthGpsItemDao());
    }

    @Override
    public void downloadSleep() {
        DaoSession session = AppApplication.getInstance().getDaoSession();
        download(HealthSleep.class, session.getHealthSleepDao());
        download(HealthSleepItem.class, session.getHealthSleepItemDao());
    }

    /** Downloads the stored rows of one table (named as its entity) and writes them over the local ones. */
    private <T> void download(final Class<T> entity, final AbstractDao<T, ?> dao) {
        // The count is raised before the request starts. For downloadHeart it goes 0, 1, 2; the
        // first finish brings it to 1, and only the second one hides the loading state.
        downloads++;
        // The table is named by the entity's simple class name, for example HealthHeartRate.
        UserHttp.download(entity.getSimpleName(), new ApiCallback<BaseBean<JsonArray>>() {
            // Each callback object has its own flag, so one download's repeated onFinish cannot
            // count down another's.
            private boolean done;

            @Override
            public void onSuccess(BaseBean<JsonArray> model) {
                // With no data, nothing is written and the local rows stay as they are.
                if (model.getData() == null) {
                    return;
                }
                Gson gson = new Gson();
                List<T> rows = new ArrayList<>();
                for (JsonElement row : model.getData()) {
                    // Gson fills one entity from each JSON object by matching field names.
                    rows.add(gson.fromJson(row, entity));
                }
                // All rows go in one transaction. A row whose primary key already exists is
                // replaced, and local rows missing from the download are kept.
                dao.insertOrReplaceInTx(rows);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onFinish() {
                // onFinish comes from onNext and again from onComplete: count it once.
                if (done) {
                    return;
                }
                done = true;
                downloads--;
                // Only the download that finishes last hides the loading state.
                if (downloads == 0) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }
}
