package com.valvavia.android.util.ble;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.AppNotice;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.util.SPHelper;

public class NoticeDataHandler {
    /**
     * Bytes 3-6 are each split into eight flags, and a flag is on only when its bit is 1. Byte 6
     * supplies only its last flag and byte 5 only its first three. A fresh AppNotice replaces the
     * stored one. Message and call go to deviceConfig instead.
     */
    public void handlerNoticeData(byte[] value) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        AppNotice appNotice = new AppNotice();
        byte[] btb = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[3]));// twitter,facebook,email,短信,Incoming,whatsApp,line,skype
        byte[] btb2 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[4]));// qq,WECHAT,instagram,领英linked,messenger,vk,viber,dingtalk
        byte[] btb3 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[6]));// reserved,reserved,reserved,reserved,reserved,reserved,reserved,其它
        byte[] btb4 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[5]));// telegram/sina/kakao
        appNotice.twitter = btb[0]==1;
        appNotice.facebook= btb[1]==1;
        appNotice.email= btb[2]==1;
        deviceConfig.isMessage= btb[3]==1;
        deviceConfig.isCall= btb[4]==1;
        appNotice.whatsApp= btb[5]==1;
        appNotice.line= btb[6]==1;
        appNotice.skype= btb[7]==1;
        appNotice.qq= btb2[0]==1;
        appNotice.wechat= btb2[1]==1;
        appNotice.instagram= btb2[2]==1;
        appNotice.linked= btb2[3]==1;
        appNotice.messager= btb2[4]==1;
        appNotice.vk= btb2[5]==1;
        appNotice.viber= btb2[6]==1;
        appNotice.dingtalk= btb2[7]==1;
        appNotice.telegram= btb4[0]==1;
        appNotice.sina= btb4[1]==1;
        appNotice.kakao= btb4[2]==1;
        appNotice.otherApp= btb3[7]==1;
        deviceConfig.notice = appNotice;
        SPHelper.saveDeviceConfig(deviceConfig);
    }
}
