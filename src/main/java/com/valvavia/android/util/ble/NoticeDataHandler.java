/*
 * Decodes a notification-settings packet into per-app switches and saves them in the stored device
 * config. Int2Bit8 expands each of bytes 3 to 6 into eight flags, and a switch is on when its flag
 * equals 1. Flags 3 and 4 of byte 3 go to the config's message and call switches instead of the
 * AppNotice. Only three flags of byte 5 and the last flag of byte 6 are read. A fresh AppNotice
 * replaces the stored one, so fields not set here keep their defaults.
 */
package com.valvavia.android.util.ble;

import com.valvavia.android.app.AppApplication;
import com.valvavia.android.model.bean.AppNotice;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.util.SPHelper;

public class NoticeDataHandler {
    public void handlerNoticeData(byte[] value) {
        DeviceConfig deviceConfig = SPHelper.getDeviceConfig(AppApplication.getContext());
        AppNotice appNotice = new AppNotice();
        byte[] bits3 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[3]));// twitter,facebook,email,短信,Incoming,whatsApp,line,skype
        byte[] bits4 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[4]));// qq,WECHAT,instagram,领英linked,messenger,vk,viber,dingtalk
        byte[] bits6 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[6]));// reserved,reserved,reserved,reserved,reserved,reserved,reserved,其它
        byte[] bits5 = ByteDataConvertUtil.Int2Bit8(ByteDataConvertUtil.Byte2Int(value[5]));// telegram/sina/kakao
        appNotice.twitter = bits3[0]==1;
        appNotice.facebook= bits3[1]==1;
        appNotice.email= bits3[2]==1;
        deviceConfig.isMessage= bits3[3]==1;
        deviceConfig.isCall= bits3[4]==1;
        appNotice.whatsApp= bits3[5]==1;
        appNotice.line= bits3[6]==1;
        appNotice.skype= bits3[7]==1;
        appNotice.qq= bits4[0]==1;
        appNotice.wechat= bits4[1]==1;
        appNotice.instagram= bits4[2]==1;
        appNotice.linked= bits4[3]==1;
        appNotice.messager= bits4[4]==1;
        appNotice.vk= bits4[5]==1;
        appNotice.viber= bits4[6]==1;
        appNotice.dingtalk= bits4[7]==1;
        appNotice.telegram= bits5[0]==1;
        appNotice.sina= bits5[1]==1;
        appNotice.kakao= bits5[2]==1;
        appNotice.otherApp= bits6[7]==1;
        deviceConfig.notice = appNotice;
        SPHelper.saveDeviceConfig(deviceConfig);
    }
}
