/*
 * Groups the integer codes shared by the app's Bluetooth device code: measurement units, on/off
 * and sync states, sleep and ECG levels, command control flags, clear and reset types,
 * notification source types and reminder types. As interface fields, every constant is implicitly
 * public, static and final, so every caller reads the same fixed values.
 */
package com.valvavia.android.app;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BleContant {

    //计量单位 米制
    int UNIT_METRIC = 0;
    //计量单位 英制
    int UNIT_BRITISH = 1;

    int STATE_OFF = 0;
    int STATE_ON = 1;


    /**
     * Sync states run from 100 to 104, so they cannot be confused with the small 0-based codes
     * used elsewhere in this interface.
     */
    int SYNCH_STATE_NONE = 100;// 未同步，数据库没有同步
    int SYNCH_STATE_SYNING =101;//正在同步中
    int SYNCH_STATE_START = 102;//开始同步
    int SYNCH_STATE_SUCCESS = 103;//同步成功
    int SYNCH_STATE_FAILD = 104;//同步失败



    /**
     * 105 equals SYNCH_CONFIG_NONE, and 106 and 107 below repeat SYNCH_CONFIG_ING and
     * SYNCH_CONFIG_SUCCESS. A single switch cannot list both names of a pair as case labels, and a
     * stored value does not show which set it came from.
     */
    int SYNCH_STATE_CONFIG_START = 105;

    /**
     * 同步设置
     */
    int SYNCH_CONFIG_NONE = 105;
    int SYNCH_CONFIG_ING = 106;//正在同步中
    int SYNCH_CONFIG_SUCCESS = 107;//同步成功
    int SYNCH_CONFIG_FAILD = 108;//同步失败

    /**
     * Sleep stages start at 1, while the ECG signal levels below start at 0.
     */
    int SLEEP_START = 1;
    int SLEEP_LIGHT = 2;
    int SLEEP_DEEP = 3;
    int SLEEP_AWAKE = 4;
    int SLEEP_EYE = 5;


    int ECG_STATE_WEAK = 0;
    int ECG_STATE_NORMAL = 1;
    int ECG_STATE_GOOD = 2;

    int RESET_SET = 3;//恢复出厂设置
    int POWER_OFF = 4;//关机

    int SYNCH_STATE_CONFIG_CONTIUNE = 106;
    int SYNCH_STATE_CONFIG_END = 107;

    /* 控制字 开始 */
    int FLAG_CMD_NORMAL = 0x0;//普通回复
    int FLAG_CMD_START = 0x1;//第一条命令
    int FLAG_CMD_CONTIUNE = 0x2;// 继续命令
    int FLAG_CMD_END = 0x3;   //结束命令
    int FLAG_CMD_WAIT_COMPLETE = 0x4;//等待完成命令
    int FLAG_CMD_SYN = 0x5;//已同步数据命令
    /**
     * 200 lies outside the 0x0 to 0x5 range of the other control flags.
     */
    int FLAG_CMD_GET_MORE = 200;
    /* 控制字 结束 */



    /***
     * 清除数据
     */
    int TYPE_CLEAR_SPORT_DATA = 0;//清除所有运动
    int TYPE_RECOVER_SET     = 1;//恢复 出厂设置
    int TYPE_REBOOT_DEVICE       = 2;//重启设备


    /**
     * These codes overlap the TYPE_ values above: 1 means factory reset there but clearing all
     * data here, so the two sets must not be mixed.
     */
    int CLEAR_ALL_DATA      =1;//清除所有数据
    int CLEAR_SET       =2;//恢复出厂设置

    //消息推送
    public static final int MSG_TYPE_CALL = 0;
    public static final int MSG_TYPE_MSG  = 1;
    public static final int MSG_TYPE_WX   = 2;
    public static final int MSG_TYPE_QQ   = 3;
    public static final int MSG_TYPE_FACEBOOK = 4;
    public static final int MSG_TYPE_SKEY = 5;
    public static final int MSG_TYPE_TWITTER = 6;
    public static final int MSG_TYPE_WHATSAPP = 7;
    public static final int MSG_TYPE_LINE = 8;
    public static final int MSG_TYPE_EMAIL = 9;
    public static final int MSG_TYPE_INSTAGRAM = 10;
    public static final int MSG_TYPE_LINKEDIN = 11;
    public static final int MSG_TYPE_MESSENGER = 12;
    public static final int MSG_TYPE_VK = 13;
    public static final int MSG_TYPE_VIBER = 14;
    /**
     * No type uses 15; the numbering jumps from 14 to 16.
     */
    public static final int MSG_TYPE_TELEGRAM = 16;
    public static final int MSG_TYPE_WEIBO = 17;
    public static final int MSG_TYPE_KAKAO_TALK = 18;
    /**
     * 0xFF is 255 and 0xFE below is 254, set well apart from the 0 to 18 range of the named
     * sources.
     */
    public static final int MSG_TYPE_UNKNOW = 0xFF;
    public static final int MSG_TYPE_OTHER = 0xFE;

    //提醒
    public static final int ALARM_TYPE_NONE =  0;
    public static final int ALARM_TYPE_WATER = 1;
    public static final int ALARM_TYPE_PICK = 2;
    public static final int ALARM_TYPE_FOOD  = 3;
    public static final int ALARM_TYPE_SPORT = 4;
    public static final int ALARM_TYPE_SLEEP = 5;
    public static final int ALARM_TYPE_GET_UP = 6;
    public static final int ALARM_TYPE_HAVA_A_DATA = 7;
    public static final int ALARM_TYPE_JOIN = 8;
    public static final int ALARM_TYPE_MEET = 9;

    /**
     * With SOURCE retention the annotation exists only for lint checks on values marked ClearType
     * and is dropped from the compiled class, so nothing limits these values at runtime.
     */
    @IntDef({//0：清除所有运动数据 1：恢复出厂设置 2:重启设备
            TYPE_CLEAR_SPORT_DATA,
            TYPE_RECOVER_SET,
            TYPE_REBOOT_DEVICE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ClearType {
    }

}
