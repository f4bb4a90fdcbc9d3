/*
 * Maps alarm types to display texts and icon resources. A type is a position 0 to 7 in the
 * alarmType string array. getAlarmSupportTypes lists which positions are offered, and getAlarmText
 * turns those positions into labels. setAlaryTypeIdByAlarmText finds a label's position. The two
 * setAlarmIcon overloads map a label or a position to the same mipmap icon, falling back to
 * alarm_icon.
 */
package com.valvavia.android.util;

import android.app.Activity;

import com.valvavia.android.R;
import com.valvavia.android.util.log.DebugLog;

public class AlarmUtil {


    /**
     * 获取闹钟类型：String[]
     * **
     * @param context
     * @return
     */
    public static String[] getAlarmText(Activity context){
        // The full label array is read first; the supported indices then pick entries out of it by
        // position.
        String[] alamType=getAlarmTexts(context);
        int[] supportTypes=getAlarmSupportTypes();
        DebugLog.d("alarmSupportTypes长度："+supportTypes.length);
        String[] text=new String[supportTypes.length];
        for (int i=0;i<supportTypes.length;i++) {
            // Each supported index picks its label, so the array must hold an entry at every
            // supported index. With all eight flags true, text holds the first eight entries of
            // alarmType in their order.
            text[i]=alamType[supportTypes[i]];
        }
        return text;
    }

    /**
     * 根据闹钟文字获取其在数组中的下标，未找到返回-1
     * **
     * @param context
     * @param strings
     * @param string
     * @return
     */
    public static int setAlaryTypeIdByAlarmText(Activity context, String[] strings, String string) {
        int alarmId=-1;
        // The loop does not break, so with a repeated label the last matching index wins; no match
        // leaves -1.
        for(int i=0;i<strings.length;i++){
            if (string.equals(strings[i])){
                alarmId=i;
            }
        }
        return alarmId;
    }

    /**
     * 设置闹钟ICON:通过闹钟类型（String）
     * **
     * @param context
     * @param string
     * @return
     */
    public static int setAlarmIcon(Activity context, String string) {
        String[] alamType=getAlarmTexts(context);
        int id= R.mipmap.alarm_icon;
        // Labels are compared in position order 0 to 7, so the order of alarmType decides which
        // icon a label gets. A label that appears twice gets the icon of its first position, and
        // any other text gets alarm_icon.
        if(string.equals(alamType[0])){
            id=R.mipmap.device_alarm_wakeup;
        }else if(string.equals(alamType[1])){
            id=R.mipmap.device_alarm_sleep;
        }else if(string.equals(alamType[2])){
            id=R.mipmap.device_alarm_sport;
        }else if(string.equals(alamType[3])){
            id=R.mipmap.device_alarm_pill;
        }else if(string.equals(alamType[4])){
            id=R.mipmap.device_alarm_dating;
        }else if(string.equals(alamType[5])){
            id=R.mipmap.device_alarm_together;
        }else if(string.equals(alamType[6])){
            id=R.mipmap.device_alarm_meeting;
        }else if(string.equals(alamType[7])){
            id=R.mipmap.device_alarm_customize;
        }else { id = R.mipmap.alarm_icon;  }
        return id;
    }

    /**
     * 获取支持的闹钟类型下标
     * **
     * @return
     */
    public static int[] getAlarmSupportTypes() {
        // One flag per type 0 to 7; all eight are set true, so every type is offered.
        Boolean[] supported=new Boolean[8];
        supported[0]=true;
        supported[1]=true;
        supported[2]=true;
        supported[3]=true;
        supported[4]=true;
        supported[5]=true;
        supported[6]=true;
        supported[7]=true;
        StringBuilder sb=new StringBuilder("");
        // Each supported index is appended followed by a comma, giving "0,1,2,3,4,5,6,7," when all
        // are true.
        for(int i=0;i<8;i++){
            DebugLog.d("闹钟类型，是否支持："+supported[i]);
            if(supported[i].booleanValue()){
                sb.append(i+",");
            }
        }
        // Cutting the last character drops the trailing comma, turning "0,...,7," into
        // "0,1,2,3,4,5,6,7". This needs at least one true flag, since an empty builder has no
        // comma to cut.
        String str=sb.toString().substring(0,sb.toString().length()-1);
        DebugLog.d("支持的类型="+str);
        String[] parts=str.split(",");
        int[] types=new int[parts.length];
        for(int i=0;i<parts.length;i++){
            // Splitting gives eight parts here, so types becomes {0,1,2,3,4,5,6,7}.
            types[i]= NumUtil.parseInt(parts[i]);
        }
        return types;
    }

    /**
     * 获取闹钟类型：String[]
     * **
     * @param context
     * @return
     */
    public static String[] getAlarmTexts(Activity context) {
        return context.getResources().getStringArray(R.array.alarmType);
    }

    /**
     * 设置闹钟ICON:通过闹钟类型（Int）
     * **
     * @param type
     * @return
     */
    public static int setAlarmIcon(int type) {
        int icon=0;
        // Uses the same index-to-icon table as the String overload, so a type index and its label
        // at that index give one icon. Any value outside 0 to 7 gets alarm_icon.
        switch (type) {
            case 0:
                icon = R.mipmap.device_alarm_wakeup;
                break;
            case 1:
                icon = R.mipmap.device_alarm_sleep;
                break;
            case 2:
                icon = R.mipmap.device_alarm_sport;
                break;
            case 3:
                icon = R.mipmap.device_alarm_pill;
                break;
            case 4:
                icon = R.mipmap.device_alarm_dating;
                break;
            case 5:
                icon = R.mipmap.device_alarm_together;
                break;
            case 6:
                icon = R.mipmap.device_alarm_meeting;
                break;
            case 7:
                icon = R.mipmap.device_alarm_customize;
                break;
            default:
                icon= R.mipmap.alarm_icon;           break;

        }
        return icon;
    }

}
