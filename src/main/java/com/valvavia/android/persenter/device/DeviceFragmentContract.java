package com.valvavia.android.persenter.device;

import com.valvavia.android.base.IBaseView;
import com.valvavia.android.model.bean.DialCenterB;
import com.valvavia.android.model.bean.DicalDataBean;

/**
 * Contract of the device tab: the watch's battery and firmware, and the dial previews of its model.
 */
public interface DeviceFragmentContract {
    interface View extends IBaseView {
        /** The battery in percent, or a negative value while charging. */
        void returnPower(int power);

        /** The watch's firmware version was checked against the server's newest, or its model stored. */
        void returnFirmware();

        void getDialCenterDetail(DicalDataBean dicalDataBean);

        void getDialCenterDetailA(DialCenterB dialCenterB);

        void getDialCenterFail();
    }

    interface Presenter {
        void getPower();

        void checkFirmware();

        void findDevice();

        void reSetDevice();

        void cleanDeviceInfo();

        void getDialCenter(String model);

        void getDialCenterA(String model);
    }
}
