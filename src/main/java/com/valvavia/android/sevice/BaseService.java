package com.valvavia.android.sevice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valvavia.android.base.BasePersenter;
import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.util.EventBusHelper;
import com.valvavia.android.util.ObjectUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseService<P extends BasePersenter> extends Service {
    protected P mPersenter;
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        initPresenter();
    }

    private void initPresenter() {
        //获取泛型P的class对象，并将其实例化，为父类BasePresenter声明的变量mPresenter赋值
        //getClass()返回该对象的运行时类，例如，如果该对象类型为MainActivity.class,
        // 则getClass()返回MainActivity.class；如果该对象类型BaseActivity.class,
        // 那么就返回BaseActivity.class。
        mPersenter = (P) ObjectUtil.getParameterizedType(getClass());
        if (mPersenter != null) {
            mPersenter.attachView((IBaseView) this);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageInner(BaseMessage event)
    {
        handleMessage(event);
    }

    protected void handleMessage(BaseMessage message){}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPersenter != null) {
            mPersenter.detachView();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
