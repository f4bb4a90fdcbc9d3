/*
 * Edits which notification sources the connected Bluetooth device is told about, and walks the
 * user through the permissions and notification-listener access that depend on them. initView
 * first hides each row the stored DeviceModel does not support. It then seeds every switch from
 * the stored DeviceConfig and wires each switch to update that config, save it through SPHelper
 * and write a fresh command through BluetoothLe. Permission handling is a chain of SMS, then call,
 * then contacts, then notification-listener access, ending by starting AssistService.
 * requestPermissionsSuccess, requestPermissionsFail and onActivityResult each resume that chain at
 * the step named by their request code.
 */
package com.valvavia.android.ui.device.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvavia.android.R;
import com.valvavia.android.app.AppApplication;
import com.valvavia.android.base.BaseActivity;
import com.valvavia.android.model.bean.AppNotice;
import com.valvavia.android.model.bean.BaseMessage;
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.sevice.AssistService;
import com.valvavia.android.sevice.IntelligentNotificationService;
import com.valvavia.android.ui.main.activity.MainActivityNew;
import com.valvavia.android.ui.main.activity.SetPhoneWenActivity;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.SharePreferenceUtils;
import com.valvavia.android.util.ble.ByteDataConvertUtil;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.ItemToggleLayout;

/**
 * 设备提醒
 */
public class NoticeActivity extends BaseActivity {

    /**
     * Each ItemToggleLayout row from here to itOther is seeded in initView from config or
     * appNotice. Each has a matching ll* container that is hidden when the stored device model
     * lacks that source.
     */
    @BindView(R.id.itMessage)
    ItemToggleLayout itMessage;

    @BindView(R.id.itCall)
    ItemToggleLayout itCall;

    @BindView(R.id.itQQ)
    ItemToggleLayout itQQ;

    @BindView(R.id.itFacebook)
    ItemToggleLayout itFacebook;

    @BindView(R.id.itVK)
    ItemToggleLayout itVK;

    @BindView(R.id.itWhatsApp)
    ItemToggleLayout itWhatsApp;

    @BindView(R.id.itWeChat)
    ItemToggleLayout itWeChat;

    @BindView(R.id.itLine)
    ItemToggleLayout itLine;

    @BindView(R.id.itTwitter)
    ItemToggleLayout itTwitter;

    @BindView(R.id.itSkype)
    ItemToggleLayout itSkype;

    @BindView(R.id.itLinked)
    ItemToggleLayout itLinked;

    @BindView(R.id.itInstagram)
    ItemToggleLayout itInstagram;
    /**
     * Do-not-disturb switch bound to config.isDisturbMode. Its listener resends the device-state
     * command instead of the notice command and repaints the artwork of all eighteen rows.
     */
    @BindView(R.id.itNoNotice)
    ItemToggleLayout itNoNotice;
    @BindView(R.id.itMessenger)
    ItemToggleLayout itMessenger;
    @BindView(R.id.itEmial)
    ItemToggleLayout itEmial;
    @BindView(R.id.itKakao)
    ItemToggleLayout itKakao;
    @BindView(R.id.itViber)
    ItemToggleLayout itViber;
    @BindView(R.id.itTelegram)
    ItemToggleLayout itTelegram;
    @BindView(R.id.itOther)
    ItemToggleLayout itOther;

    /**
     * Containers set visible or gone in initView from the matching DeviceModel flag. With no
     * stored model none are touched, so the layout's own visibility applies.
     */
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.llInstagram)
    LinearLayout llInstagram;
    @BindView(R.id.llMessenger)
    LinearLayout llMessenger;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.llWhatsApp)
    LinearLayout llWhatsApp;
    @BindView(R.id.llQQ)
    LinearLayout llQQ;
    @BindView(R.id.llWeChat)
    LinearLayout llWeChat;
    @BindView(R.id.llFacebook)
    LinearLayout llFacebook;
    @BindView(R.id.llTwitter)
    LinearLayout llTwitter;
    @BindView(R.id.llSkype)
    LinearLayout llSkype;
    @BindView(R.id.llLinked)
    LinearLayout llLinked;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.llLine)
    LinearLayout llLine;
    @BindView(R.id.llVK)
    LinearLayout llVK;
    @BindView(R.id.llKakao)
    LinearLayout llKakao;
    @BindView(R.id.llViber)
    LinearLayout llViber;
    @BindView(R.id.llTelegram)
    LinearLayout llTelegram;
    @BindView(R.id.llOther)
    LinearLayout llOther;

    /**
     * Loaded once in initView from SPHelper. Every listener mutates this same instance and saves
     * it back, so it is the screen's single in-memory copy.
     */
    private DeviceConfig config;
    /**
     * After initView this is the same object as config.notice, so edits through either name land
     * in one AppNotice. App toggles save it with saveAppNotice, while the message and call toggles
     * save the whole config.
     */
    private AppNotice appNotice;

    /**
     * Hidden only when the launching intent passes comeClass equal to deviceFragment; any other
     * value, including none, leaves it visible.
     */
    @BindView(R.id.lin_compli)
    LinearLayout lin_compli;

    @BindView(R.id.btnNext)
    Button btnNext;

    /**
     * Holds the value last read on a btnNext tap. Only the exact string had_set lets the tap go on
     * to the main screen instead of SetPhoneWenActivity.
     */
    private String had_set;

    /**
     * The four request codes are distinct, so the success, failure and activity-result callbacks
     * can tell which step is returning. The same code is reused when that step's settings page is
     * opened for result, so returning from settings resumes that step.
     */
    private static final int REQUEST_PHONE_PERMISSION = 17;
    private static final int REQUEST_MSG_PERMISSION = 19;
    private static final int REQUEST_CON_PERMISSION = 20;
    /**
     * Used only for the notification-listener settings screen; a result with this code always
     * re-enters requestNotice.
     */
    private static final int REQUEST_NOTICE_PERMISSION_CODE = 18;
    private String receivePhone;
    private String comeClass;
    /**
     * Holds the dialog shown most recently. The cancel handlers read this field at click time
     * rather than keeping their own reference to the dialog.
     */
    private Dialog mDialog;
    /**
     * Filled in initView because its contents depend on the API level, so it is null until
     * initView has run. The success and failure paths read it later.
     */
    private String[] permissionsCall;
    /**
     * These are one-element sets, so the loops over them in requestMsg and requestPermissionsFail
     * run exactly once.
     */
    private String[] permissionsMsg = {
            Manifest.permission.READ_SMS};

    private String[] permissionsCon = {
            Manifest.permission.READ_CONTACTS};

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
    }

    //系统短信应用管理类
    public static final String CLASS_SMS_MANAGER = "com.android.internal.telephony.SmsApplication";
    //默认短信应用设置方法
    public static final String METHOD_SET_DEFAULT = "setDefaultApplication";

    /**
     * Runs in a fixed order. It reads the extras and stored models, sets row visibility, seeds the
     * switches, attaches the listeners, paints the artwork from the disturb flag, then starts the
     * permission prompt and wires btnNext. Each setOpen call comes before that row's
     * setOnToggleListener, so no listener from this method exists yet when stored state is
     * applied.
     */
    @Override
    public void initView() {
        titleName.setText(getResources().getString(R.string.tips_set));
        // Both extras come from the launching intent and are null when the caller did not set
        // them.
        receivePhone = getIntent().getStringExtra("receivePhone");
        comeClass = getIntent().getStringExtra("comeClass");
        // A null or empty comeClass counts as not coming from the device fragment, so the block
        // stays visible.
        if (!TextUtils.isEmpty(comeClass) && comeClass.equals("deviceFragment")) {
            lin_compli.setVisibility(View.GONE);
        } else {
            lin_compli.setVisibility(View.VISIBLE);
        }
        // config is dereferenced below without a check (config.notice, config.deviceState), so
        // SPHelper.getDeviceConfig must return an object at this point.
        config = SPHelper.getDeviceConfig(this);
        DeviceModel deviceModel = SPHelper.getDeviceModel();
        // Each of the eighteen rows is shown or hidden from its own DeviceModel flag. For example,
        // a model whose isViber() is false hides llViber, while its switch is still seeded and
        // wired below.
        if (deviceModel != null) {
            if (deviceModel.isSms()) {
                llMessage.setVisibility(View.VISIBLE);
            } else {
                llMessage.setVisibility(View.GONE);
            }
            if (deviceModel.isIncoming()) {
                llCall.setVisibility(View.VISIBLE);
            } else {
                llCall.setVisibility(View.GONE);
            }
            if (deviceModel.isEmail()) {
                llEmail.setVisibility(View.VISIBLE);
            } else {
                llEmail.setVisibility(View.GONE);
            }
            if (deviceModel.isQq()) {
                llQQ.setVisibility(View.VISIBLE);
            } else {
                llQQ.setVisibility(View.GONE);
            }
            if (deviceModel.isFacebook()) {
                llFacebook.setVisibility(View.VISIBLE);
            } else {
                llFacebook.setVisibility(View.GONE);
            }
            if (deviceModel.isWechat()) {
                llWeChat.setVisibility(View.VISIBLE);
            } else {
                llWeChat.setVisibility(View.GONE);
            }
            if (deviceModel.isTwitter()) {
                llTwitter.setVisibility(View.VISIBLE);
            } else {
                llTwitter.setVisibility(View.GONE);
            }
            if (deviceModel.isWhatsapp()) {
                llWhatsApp.setVisibility(View.VISIBLE);
            } else {
                llWhatsApp.setVisibility(View.GONE);
            }
            if (deviceModel.isInstagram()) {
                llInstagram.setVisibility(View.VISIBLE);
            } else {
                llInstagram.setVisibility(View.GONE);
            }
            if (deviceModel.isLinkedin()) {
                llLinked.setVisibility(View.VISIBLE);
            } else {
                llLinked.setVisibility(View.GONE);
            }
            if (deviceModel.isMessenger()) {
                llMessenger.setVisibility(View.VISIBLE);
            } else {
                llMessenger.setVisibility(View.GONE);
            }
            if (deviceModel.isSkype()) {
                llSkype.setVisibility(View.VISIBLE);
            } else {
                llSkype.setVisibility(View.GONE);
            }
            if (deviceModel.isLine()) {
                llLine.setVisibility(View.VISIBLE);
            } else {
                llLine.setVisibility(View.GONE);
            }
            if (deviceModel.isVk()) {
                llVK.setVisibility(View.VISIBLE);
            } else {
                llVK.setVisibility(View.GONE);
            }
            if (deviceModel.isKakaotalk()) {
                llKakao.setVisibility(View.VISIBLE);
            } else {
                llKakao.setVisibility(View.GONE);
            }
            if (deviceModel.isViber()) {
                llViber.setVisibility(View.VISIBLE);
            } else {
                llViber.setVisibility(View.GONE);
            }
            if (deviceModel.isTelegram()) {
                llTelegram.setVisibility(View.VISIBLE);
            } else {
                llTelegram.setVisibility(View.GONE);
            }
            if (deviceModel.isOtherApp()) {
                llOther.setVisibility(View.VISIBLE);
            } else {
                llOther.setVisibility(View.GONE);
            }
        }
        // isMessage and isCall are copied before any listener exists, so they carry the stored
        // values only for seeding.
        appNotice = config.notice;
        boolean isMessage = config.isMessage;
        boolean isCall = config.isCall;
        itNoNotice.setOpen(config.isDisturbMode);
        // The listener saves the new disturb flag, then rebuilds the complete device-state
        // command, because the flag is one of the setDeviceState arguments. The other arguments
        // must be resent with it.
        itNoNotice.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            config.isDisturbMode = isSwitchOn;
            SPHelper.saveDeviceConfig(config);
            // Language and unit are passed back unchanged from the stored state. Only the hour
            // system is taken from the phone's current setting, read again on each toggle.
            int deviceLanguage = config.deviceState.language;
            int deviceUnitSystem = config.deviceState.unit;
            // The phone's clock format becomes 1 for 12-hour display and 0 for 24-hour display.
            // For example, a phone set to 12-hour time sends 1.
            int deviceHourSystem = !DateFormat.is24HourFormat(NoticeActivity.this) ? 1 : 0;
            // The music and disturb flags are turned into 1 or 0. The temperature unit comes from
            // AppApplication's current user bean, so a user must be loaded when this runs.
            byte[] bytes = CmdHelper.setDeviceState(
                    config.deviceState.screenLight,
                    config.deviceState.screenTime,
                    config.deviceState.theme,
                    deviceLanguage,
                    deviceUnitSystem,
                    deviceHourSystem,
                    config.deviceState.upHander,
                    config.isMusic ? 1 : 0,
                    config.isDisturbMode ? 1 : 0,
                    config.deviceState.handHabits,
                    AppApplication.getInstance().getUserBean().getTemperatureUnit());
            // Written right after saveDeviceConfig, so the stored config and the command sent
            // carry the same disturb value.
            BluetoothLe.getDefault().writeDataToCharacteristic(bytes);

            Log.d("FFD34", "bytes：" + ByteDataConvertUtil.bytesToHexString2(bytes));
            Log.d("FFD34", "isSwitchOn：" + isSwitchOn);
            // Repaints all eighteen rows: toggle_on while disturb is on, toggle_on_n while it is
            // off. The same mapping is applied at load further down.
            if (isSwitchOn) {
                itMessage.setImageBack(R.mipmap.toggle_on);
                itCall.setImageBack(R.mipmap.toggle_on);
                itQQ.setImageBack(R.mipmap.toggle_on);
                itFacebook.setImageBack(R.mipmap.toggle_on);
                itInstagram.setImageBack(R.mipmap.toggle_on);
                itLine.setImageBack(R.mipmap.toggle_on);
                itLinked.setImageBack(R.mipmap.toggle_on);
                itSkype.setImageBack(R.mipmap.toggle_on);
                itTwitter.setImageBack(R.mipmap.toggle_on);
                itVK.setImageBack(R.mipmap.toggle_on);
                itWeChat.setImageBack(R.mipmap.toggle_on);
                itWhatsApp.setImageBack(R.mipmap.toggle_on);
                itMessenger.setImageBack(R.mipmap.toggle_on);
                itEmial.setImageBack(R.mipmap.toggle_on);
                itKakao.setImageBack(R.mipmap.toggle_on);
                itViber.setImageBack(R.mipmap.toggle_on);
                itTelegram.setImageBack(R.mipmap.toggle_on);
                itOther.setImageBack(R.mipmap.toggle_on);
            } else {
                itMessage.setImageBack(R.mipmap.toggle_on_n);
                itCall.setImageBack(R.mipmap.toggle_on_n);
                itQQ.setImageBack(R.mipmap.toggle_on_n);
                itFacebook.setImageBack(R.mipmap.toggle_on_n);
                itInstagram.setImageBack(R.mipmap.toggle_on_n);
                itLine.setImageBack(R.mipmap.toggle_on_n);
                itLinked.setImageBack(R.mipmap.toggle_on_n);
                itSkype.setImageBack(R.mipmap.toggle_on_n);
                itTwitter.setImageBack(R.mipmap.toggle_on_n);
                itVK.setImageBack(R.mipmap.toggle_on_n);
                itWeChat.setImageBack(R.mipmap.toggle_on_n);
                itWhatsApp.setImageBack(R.mipmap.toggle_on_n);
                itMessenger.setImageBack(R.mipmap.toggle_on_n);
                itEmial.setImageBack(R.mipmap.toggle_on_n);
                itKakao.setImageBack(R.mipmap.toggle_on_n);
                itViber.setImageBack(R.mipmap.toggle_on_n);
                itTelegram.setImageBack(R.mipmap.toggle_on_n);
                itOther.setImageBack(R.mipmap.toggle_on_n);
            }

        });
        itMessage.setOpen(isMessage);
        // Message and call flags live directly on config, so these two save the whole config. They
        // send the notice command built from config.notice, the same object as appNotice.
        itMessage.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            config.isMessage = isSwitchOn;
            SPHelper.saveDeviceConfig(config);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(config.notice, NoticeActivity.this));
        });
        itCall.setOpen(isCall);
        itCall.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            config.isCall = isSwitchOn;
            SPHelper.saveDeviceConfig(config);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(config.notice, NoticeActivity.this));
        });
        Log.d("gff33f3","444:"+appNotice.qq);
        itQQ.setOpen(appNotice.qq);
        itFacebook.setOpen(appNotice.facebook);
        itInstagram.setOpen(appNotice.instagram);
        itLine.setOpen(appNotice.line);
        itLinked.setOpen(appNotice.linked);
        itSkype.setOpen(appNotice.skype);
        itTwitter.setOpen(appNotice.twitter);
        itVK.setOpen(appNotice.vk);
        itWeChat.setOpen(appNotice.wechat);
        itWhatsApp.setOpen(appNotice.whatsApp);
        itMessenger.setOpen(appNotice.messager);
        itEmial.setOpen(appNotice.email);
        itKakao.setOpen(appNotice.kakao);
        itViber.setOpen(appNotice.viber);
        itTelegram.setOpen(appNotice.telegram);
        itOther.setOpen(appNotice.otherApp);
        // Every app toggle follows one pattern: set its own AppNotice flag, persist with
        // saveAppNotice, then write a notice command. That command is built from the whole
        // appNotice object, not from the single flag that changed.
        itWhatsApp.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {

            appNotice.whatsApp = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itInstagram.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.instagram = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itQQ.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.qq = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itFacebook.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.facebook = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itLine.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.line = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itLinked.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.linked = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itSkype.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.skype = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itTwitter.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.twitter = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itVK.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.vk = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itWeChat.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.wechat = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itMessenger.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            // The AppNotice field for this row is named messager, not messenger.
            appNotice.messager = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itEmial.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.email = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itKakao.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.kakao = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itViber.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.viber = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itTelegram.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.telegram = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });
        itOther.setOnToggleListener((itemToggleLayout, isSwitchOn) -> {
            appNotice.otherApp = isSwitchOn;
            SPHelper.saveAppNotice(appNotice, NoticeActivity.this);
            BluetoothLe.getDefault().writeDataToCharacteristic(CmdHelper.setNotice(appNotice, NoticeActivity.this));
        });

        Log.d("gff333","config.isDisturbMode:"+config.isDisturbMode);
        // Applies the disturb artwork at load with the same mapping as the itNoNotice listener, so
        // the rows match the stored flag before anything is touched.
        if (config.isDisturbMode){
            itMessage.setImageBack(R.mipmap.toggle_on);
            itCall.setImageBack(R.mipmap.toggle_on);
            itQQ.setImageBack(R.mipmap.toggle_on);
            itFacebook.setImageBack(R.mipmap.toggle_on);
            itInstagram.setImageBack(R.mipmap.toggle_on);
            itLine.setImageBack(R.mipmap.toggle_on);
            itLinked.setImageBack(R.mipmap.toggle_on);
            itSkype.setImageBack(R.mipmap.toggle_on);
            itTwitter.setImageBack(R.mipmap.toggle_on);
            itVK.setImageBack(R.mipmap.toggle_on);
            itWeChat.setImageBack(R.mipmap.toggle_on);
            itWhatsApp.setImageBack(R.mipmap.toggle_on);
            itMessenger.setImageBack(R.mipmap.toggle_on);
            itEmial.setImageBack(R.mipmap.toggle_on);
            itKakao.setImageBack(R.mipmap.toggle_on);
            itViber.setImageBack(R.mipmap.toggle_on);
            itTelegram.setImageBack(R.mipmap.toggle_on);
            itOther.setImageBack(R.mipmap.toggle_on);
        }else {
            itMessage.setImageBack(R.mipmap.toggle_on_n);
            itCall.setImageBack(R.mipmap.toggle_on_n);
            itQQ.setImageBack(R.mipmap.toggle_on_n);
            itFacebook.setImageBack(R.mipmap.toggle_on_n);
            itInstagram.setImageBack(R.mipmap.toggle_on_n);
            itLine.setImageBack(R.mipmap.toggle_on_n);
            itLinked.setImageBack(R.mipmap.toggle_on_n);
            itSkype.setImageBack(R.mipmap.toggle_on_n);
            itTwitter.setImageBack(R.mipmap.toggle_on_n);
            itVK.setImageBack(R.mipmap.toggle_on_n);
            itWeChat.setImageBack(R.mipmap.toggle_on_n);
            itWhatsApp.setImageBack(R.mipmap.toggle_on_n);
            itMessenger.setImageBack(R.mipmap.toggle_on_n);
            itEmial.setImageBack(R.mipmap.toggle_on_n);
            itKakao.setImageBack(R.mipmap.toggle_on_n);
            itViber.setImageBack(R.mipmap.toggle_on_n);
            itTelegram.setImageBack(R.mipmap.toggle_on_n);
            itOther.setImageBack(R.mipmap.toggle_on_n);


        }

        // Each callback returns the negation of config.isDisturbMode, read at call time. Flipping
        // itNoNotice therefore changes the answer for every row without registering the callbacks
        // again.
        itMessage.setToggleButtonCallback(() -> !config.isDisturbMode);
        itCall.setToggleButtonCallback(() -> !config.isDisturbMode);
        itQQ.setToggleButtonCallback(() -> !config.isDisturbMode);
        itFacebook.setToggleButtonCallback(() -> !config.isDisturbMode);
        itInstagram.setToggleButtonCallback(() -> !config.isDisturbMode);
        itLine.setToggleButtonCallback(() -> !config.isDisturbMode);
        itLinked.setToggleButtonCallback(() -> !config.isDisturbMode);
        itSkype.setToggleButtonCallback(() -> !config.isDisturbMode);
        itTwitter.setToggleButtonCallback(() -> !config.isDisturbMode);
        itVK.setToggleButtonCallback(() -> !config.isDisturbMode);
        itWeChat.setToggleButtonCallback(() -> !config.isDisturbMode);
        itWhatsApp.setToggleButtonCallback(() -> !config.isDisturbMode);
        itMessenger.setToggleButtonCallback(() -> !config.isDisturbMode);
        itEmial.setToggleButtonCallback(() -> !config.isDisturbMode);
        itKakao.setToggleButtonCallback(() -> !config.isDisturbMode);
        itViber.setToggleButtonCallback(() -> !config.isDisturbMode);
        itTelegram.setToggleButtonCallback(() -> !config.isDisturbMode);
        itOther.setToggleButtonCallback(() -> !config.isDisturbMode);
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        boolean phoneStateDenied = (permissionCheck != PackageManager.PERMISSION_GRANTED);
        if (!phoneStateDenied) {
            String[] perms = {Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions(this, perms, 1);
        }
        // From Android 8 (API 26) the call set adds ANSWER_PHONE_CALLS and CALL_PHONE, four
        // permissions in all. Below that it has two, since ANSWER_PHONE_CALLS only exists from API
        // 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionsCall = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS,
                    Manifest.permission.CALL_PHONE
            };
        } else {
            permissionsCall = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CALL_LOG};
        }
        // The intro dialog appears only when the call set is not held. If that set is already
        // held, nothing here prompts for SMS, contacts or notification access.
        if (!checkSelfPermission(permissionsCall)) {
            mDialog = DialogHelperNew.showNoticeOpenDialog(NoticeActivity.this,
                    getResources().getString(R.string.turn_on_the_notification_switch),
                    getResources().getString(R.string.find_the_turn_on_the_switch),
                    getResources().getString(R.string.understood),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The intro dialog's button replaces it with a second dialog and
                            // stores that one in mDialog. Its confirm button starts the chain at
                            // the first missing set, in the order SMS, call, contacts; its cancel
                            // button closes the screen.
                            mDialog = DialogHelperNew.showRemindDialog(NoticeActivity.this,
                                    "",
                                    getResources().getString(R.string.after_permission_receive),
                                    getResources().getString(R.string.dialog_sure),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Example: with SMS held but the call log not held,
                                            // the request goes to REQUEST_PHONE_PERMISSION. With
                                            // all three sets held, the chain goes straight to
                                            // requestNotice.
                                            if (!checkSelfPermission(permissionsMsg)) {
                                                // 请求权限
                                                requestPermissions(REQUEST_MSG_PERMISSION, permissionsMsg);
                                            } else if (!checkSelfPermission(permissionsCall)) {
                                                requestPermissions(REQUEST_PHONE_PERMISSION, permissionsCall);
                                            } else if (!checkSelfPermission(permissionsCon)) {
                                                requestPermissions(REQUEST_CON_PERMISSION, permissionsCon);
                                            } else {
                                                //有权限，直接do anything.
                                                requestNotice();
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();

                                            NoticeActivity.this.finish();
                                        }
                                    });


                        }
                    });
        }
        // When had_set matches but fromActivity is null, empty or some other name, or when the
        // device is not connected, a tap does nothing. Only the branches below move on.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at each tap, so a phone saved on SetPhoneWenActivity meanwhile counts.
                had_set = SharePreferenceUtils.getString(NoticeActivity.this, "had_set");
                if (!TextUtils.isEmpty(had_set) && had_set.equals("had_set")) {
                    if (AppApplication.fromActivity != null && !AppApplication.fromActivity.equals("")) {
                        // From PersonInfoActivity the main screen opens with isConnect set to
                        // "true" and firstConnect set to 1. This activity is not finished, so it
                        // stays on the back stack.
                        if (AppApplication.fromActivity.equals("PersonInfoActivity")) {
                            if (BluetoothLe.getDefault().getConnected()) {
                                Intent intent = new Intent(NoticeActivity.this, MainActivityNew.class);
                                intent.putExtra("isConnect", "true");
                                startActivity(intent);
                                AppApplication.firstConnect = 1;

                            }
                        } else if (AppApplication.fromActivity.equals("MainActivity")) {
                            // From MainActivity the main screen is started, and result code 200 is
                            // set before finish so the caller that started this screen for a
                            // result receives it.
                            if (BluetoothLe.getDefault().getConnected()) {
                                Intent intent = new Intent(NoticeActivity.this, MainActivityNew.class);
                                startActivity(intent);
                                setResult(200);
                                finish();
                            }
                        } else if (AppApplication.fromActivity.equals("AddMemberActivity")) {
                            // From AddMemberActivity, IntentUtil opens the main screen and
                            // finishes this one.
                            if (BluetoothLe.getDefault().getConnected()) {
                                IntentUtil.goToActivityAndFinish(NoticeActivity.this, MainActivityNew.class);
                            }
                        }
                    }
                } else {
                    // With no saved marker the tap opens SetPhoneWenActivity. The next tap here
                    // reads the preference again.
                    IntentUtil.goToActivity(NoticeActivity.this, SetPhoneWenActivity.class);
                }
            }
        });
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        msg.getType();
    }

    /**
     * Continues the chain after a granted request. Each step re-checks rather than assumes, so a
     * set that is already held is skipped. Example: SMS granted, the call set held and contacts
     * missing leads to a REQUEST_CON_PERMISSION request next.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        if (requestCode == REQUEST_MSG_PERMISSION) {
            if (!checkSelfPermission(permissionsCall)) {
                requestPermissions(REQUEST_PHONE_PERMISSION, permissionsCall);
            } else if (!checkSelfPermission(permissionsCon)) {
                requestPermissions(REQUEST_CON_PERMISSION, permissionsCon);
            } else {
                requestNotice();
            }
        } else if (requestCode == REQUEST_PHONE_PERMISSION) {
            if (!checkSelfPermission(permissionsCon)) {
                requestPermissions(REQUEST_CON_PERMISSION, permissionsCon);
            } else {
                requestNotice();
            }
        } else if (requestCode == REQUEST_CON_PERMISSION) {
            requestNotice();
        }
    }

    /**
     * Runs when the SMS request is refused. If the system would show no rationale, a dialog offers
     * this app's details settings page, opened with REQUEST_MSG_PERMISSION so onActivityResult
     * resumes at the SMS step. Otherwise the screen finishes.
     */
    private void requestMsg() {
        for (String perm : permissionsMsg) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                mDialog = DialogHelperNew.showRemindDialog(this,
                        getResources().getString(R.string.permisson_sms_title),
                        getResources().getString(R.string.permisson_sms_tips),
                        getResources().getString(R.string.permisson_location_open),
                        view -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package-scheme URI with this app's own package name makes the
                            // settings page open this app's details rather than a list.
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_MSG_PERMISSION);
                        },
                        view -> {
                            mDialog.dismiss();
                            finish();
                        });
                return;
            } else {
                finish();
            }
        }
    }

    /**
     * Last step of the chain. Without listener access, a dialog opens the notification-listener
     * settings; that result comes back as REQUEST_NOTICE_PERMISSION_CODE and calls this method
     * again. The dialog therefore returns until access is granted or the user cancels. With
     * access, AssistService is started, as a foreground service from Android 8 on.
     */
    private void requestNotice() {
        if (!isNotificationEnabled()) {
            mDialog = DialogHelperNew.showRemindDialog(this,
                    getResources().getString(R.string.permisson_notication_title),
                    getResources().getString(R.string.permisson_notication_tips_keep),
                    getResources().getString(R.string.permisson_location_open),
                    view -> {
                        // The settings page is opened for result before the dialog is dismissed;
                        // returning from it re-enters requestNotice.
                        Intent intent1 = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        startActivityForResult(intent1, REQUEST_NOTICE_PERMISSION_CODE);
                        mDialog.dismiss();
                    },
                    view -> {
                        mDialog.dismiss();
                        finish();
                    });
        } else {
            Log.d("FF332","监听手环广播...");
            Intent i = new Intent(NoticeActivity.this, AssistService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i);
            } else {
                startService(i);
            }
        }
    }

    /**
     * The secure setting lists enabled listener components as flattened names separated by colons,
     * and the check is a substring match on IntelligentNotificationService's class name. A null or
     * empty setting means no listener is enabled and yields false.
     */
    private boolean isNotificationEnabled() {
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            return flat.contains(IntelligentNotificationService.class.getName());
        }
        return false;

    }

    /**
     * Opens notification-listener settings directly. Returning lands in onActivityResult, which
     * runs requestNotice and may start AssistService. A tap that ButtonUtils flags as a fast
     * double click within the 1000 window is ignored.
     */
    @OnClick({R.id.txtSetting})
    void toSetNoti() {
        if (!ButtonUtils.isFastDoubleClick(R.id.txtSetting, 1000)) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivityForResult(intent, REQUEST_NOTICE_PERMISSION_CODE);
        }
    }

    /**
     * Each settings page was opened with the request code of its step, so returning re-checks that
     * step from the current permission state rather than from resultCode. A set still missing is
     * requested again, and a held set moves the chain to the next step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTICE_PERMISSION_CODE) {
            requestNotice();
        } else if (requestCode == REQUEST_MSG_PERMISSION) {
            // Coming back from the SMS settings page restarts at SMS and walks forward in the same
            // order as the second dialog's confirm button.
            if (!checkSelfPermission(permissionsMsg)) {
                // 请求权限
                requestPermissions(REQUEST_MSG_PERMISSION, permissionsMsg);
            } else if (!checkSelfPermission(permissionsCall)) {
                requestPermissions(REQUEST_PHONE_PERMISSION, permissionsCall);
            } else if (!checkSelfPermission(permissionsCon)) {
                requestPermissions(REQUEST_CON_PERMISSION, permissionsCon);
            } else {
                //有权限，直接do anything.
                requestNotice();
            }
        } else if (requestCode == REQUEST_PHONE_PERMISSION) {
            // Coming back from the call settings page does not re-check SMS; the walk starts at
            // the call set.
            if (!checkSelfPermission(permissionsCall)) {
                // 请求权限
                requestPermissions(REQUEST_PHONE_PERMISSION, permissionsCall);
            } else if (!checkSelfPermission(permissionsCon)) {
                requestPermissions(REQUEST_CON_PERMISSION, permissionsCon);
            } else {
                requestNotice();
            }
        } else if (requestCode == REQUEST_CON_PERMISSION) {
            // Coming back from the contacts settings page checks only contacts before
            // requestNotice.
            if (!checkSelfPermission(permissionsCon)) {
                // 请求权限
                requestPermissions(REQUEST_CON_PERMISSION, permissionsCon);
            } else {
                requestNotice();
            }
        }
    }

    /**
     * Handles a refused set by its request code, and SMS is handed to requestMsg. Call and
     * contacts use one inline pattern: the first permission with no rationale shows a dialog
     * pointing to the app details page with that step's code, then stops the loop. A permission
     * that still has a rationale calls finish.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
        if (requestCode == REQUEST_MSG_PERMISSION) {
            requestMsg();
        } else if (requestCode == REQUEST_PHONE_PERMISSION) {
            // Example on Android 8 or later: READ_PHONE_STATE is skipped, so READ_CALL_LOG is the
            // first permission tested. Below Android 8, READ_PHONE_STATE is tested first.
            for (String perm : permissionsCall) {
                // Android 8 及以上跳过 READ_PHONE_STATE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && perm.equals(Manifest.permission.READ_PHONE_STATE)) {
                    continue;
                }
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    mDialog = DialogHelperNew.showRemindDialog(this,
                            getResources().getString(R.string.permisson_phone_title),
                            getResources().getString(R.string.permisson_phone_tips),
                            getResources().getString(R.string.permisson_location_open),
                            view -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PHONE_PERMISSION);
                            },
                            view -> {
                                mDialog.dismiss();
                                finish();
                            });
                    return;
                } else {
                    finish();
                }
            }
        } else if (requestCode == REQUEST_CON_PERMISSION) {
            for (String perm : permissionsCon) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    // The contacts dialog reuses the phone permission's title and tip strings, and
                    // its settings page returns with REQUEST_CON_PERMISSION.
                    mDialog = DialogHelperNew.showRemindDialog(this,
                            getResources().getString(R.string.permisson_phone_title),
                            getResources().getString(R.string.permisson_phone_tips),
                            getResources().getString(R.string.permisson_location_open),
                            view -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_CON_PERMISSION);
                            },
                            view -> {
                                mDialog.dismiss();
                                finish();
                            });
                    return;
                } else {
                    finish();
                }
            }
        }
    }
}
