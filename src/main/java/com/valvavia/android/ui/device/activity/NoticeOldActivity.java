/*
 * Shows which phone notifications are forwarded to a connected wearable device and sends each
 * change to it over Bluetooth. Rows are shown or hidden from the device model's capabilities,
 * seeded from the saved device configuration, and every toggle persists the shared config or
 * notice object and then writes a command built by CmdHelper. On start, if call permissions are
 * missing, an explanation dialog starts a chain: SMS, then call, then contacts, and finally
 * notification-listener access. Each step moves on from requestPermissionsSuccess,
 * requestPermissionsFail or onActivityResult using the request codes. When the chain reaches the
 * end with listener access enabled, AssistService is started.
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
import com.valvavia.android.model.bean.DeviceConfig;
import com.valvavia.android.model.bean.DeviceModel;
import com.valvavia.android.sevice.AssistService;
import com.valvavia.android.sevice.IntelligentNotificationService;
import com.valvavia.android.ui.main.activity.SetPhoneWenActivity;
import com.valvavia.android.util.ButtonUtils;
import com.valvavia.android.util.DialogHelperNew;
import com.valvavia.android.util.IntentUtil;
import com.valvavia.android.util.SPHelper;
import com.valvavia.android.util.ble.CmdHelper;
import com.valvavia.android.util.ble.bluetooth.BluetoothLe;
import com.valvavia.android.views.ItemToggleLayout;

public class NoticeOldActivity extends BaseActivity {

    /**
     * Holds whichever dialog was created last. Each DialogHelperNew call overwrites it, so a
     * cancel handler's mDialog.dismiss() acts on the dialog assigned most recently when the click
     * happens, not necessarily on the one that created the handler.
     */
    private Dialog mDialog;
    public static final String CLASS_SMS_MANAGER = "com.android.internal.telephony.SmsApplication";
    public static final String METHOD_SET_DEFAULT = "setDefaultApplication";
    /**
     * First group in the permission chain. The chain checks SMS, then call, then contacts, before
     * it looks at notification-listener access.
     */
    private String [] permissionsMsg = new String[]{
            Manifest.permission.READ_SMS,
    };
    /**
     * Stays null until initView fills it by SDK level. Every check and request that uses it must
     * therefore run after initView.
     */
    private String  []permissionsCall ;
    private String [] permissionsCon = new String[]{
            Manifest.permission.READ_CONTACTS,
    };
    /**
     * These codes serve both requestPermissions and startActivityForResult. When the user comes
     * back from a system settings screen, onActivityResult can then resume the chain at the step
     * that sent them there. Each value must stay distinct from the others.
     */
    private static final int REQUEST_PHONE_PERMISSION = 17;
    private static final int REQUEST_NOTICE_PERMISSION_CODE = 18;
    private static final int REQUEST_MSG_PERMISSION = 19;

    private static final int REQUEST_CON_PERMISSION = 20;

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
    }

    /**
     * Toggle rows for each notification source. Their open state mirrors the flags in config and
     * appNotice, and their listeners write those flags back.
     */
    @BindView(R.id.itFacebook)
    ItemToggleLayout itFacebook;
    @BindView(R.id.itWhatsApp)
    ItemToggleLayout itWhatsApp;
    @BindView(R.id.itInstagram)
    ItemToggleLayout itInstagram;
    @BindView(R.id.itTwitter)
    ItemToggleLayout itTwitter;
    @BindView(R.id.itEmial)
    ItemToggleLayout itEmial;
    @BindView( R.id.itSkype )
    ItemToggleLayout itSkype;
    @BindView( R.id.itVK )
    ItemToggleLayout itVK;
    @BindView( R.id.itLine )
    ItemToggleLayout itLine;
    @BindView( R.id.itKakao )
    ItemToggleLayout itKakao;
    @BindView( R.id.itTelegram )
    ItemToggleLayout itTelegram;
    @BindView( R.id.itViber )
    ItemToggleLayout itViber;
    @BindView( R.id.itMessenger )
    ItemToggleLayout itMessenger;
    @BindView( R.id.itQQ )
    ItemToggleLayout itQQ;
    @BindView( R.id.itLinked )
    ItemToggleLayout itLinked;
    @BindView(R.id.itNoNotice)
    ItemToggleLayout itNoNotice;
    @BindView( R.id.itMessage )
    ItemToggleLayout itMessage;
    @BindView( R.id.itCall )
    ItemToggleLayout itCall;
    @BindView( R.id.btnNext )
    Button btnNext;
    @BindView(R.id.itWeChat)
    ItemToggleLayout itWeChat;
    @BindView(R.id.itOther)
    ItemToggleLayout itOther;

    /**
     * Wrapper layouts around the toggle rows. initView hides the ones whose source the connected
     * device model does not support.
     */
    @BindView(R.id.llWeChat)
    LinearLayout llWeChat;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.llOther)
    LinearLayout llOther;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.llQQ)
    LinearLayout llQQ;
    @BindView(R.id.llFacebook)
    LinearLayout llFacebook;
    @BindView(R.id.llTwitter)
    LinearLayout llTwitter;
    @BindView(R.id.llWhatsApp)
    LinearLayout llWhatsApp;
    @BindView(R.id.llInstagram)
    LinearLayout llInstagram;
    @BindView(R.id.llLinked)
    LinearLayout llLinked;
    @BindView(R.id.llMessenger)
    LinearLayout llMessenger;
    @BindView(R.id.llSkype)
    LinearLayout llSkype;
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

    /**
     * config is loaded from SPHelper in initView, and every listener in this screen reads it.
     * appNotice is set to config.notice, so both fields point to the same object and a change made
     * through one is seen through the other.
     */
    private DeviceConfig config;
    private AppNotice appNotice;

    /**
     * Wiring order matters here. Visibility comes first, then the do-not-disturb row, then the
     * message and call rows, then each app row's state and listener, then the images that follow
     * do-not-disturb, then the toggle callbacks, and last the permission prompts and the Next
     * button.
     */
    @Override
    public void initView() {
        titleName.setText(getResources().getString( R.string.tips_set ));
        config = SPHelper.getDeviceConfig( NoticeOldActivity.this );
        // When SPHelper returns no device model, the whole visibility block is skipped and every
        // wrapper keeps the visibility set in the layout file.
        final DeviceModel deviceModel = SPHelper.getDeviceModel();
        if (deviceModel != null){
            if (deviceModel.isSms()){
                llMessage.setVisibility(View.VISIBLE);
            }else {
                llMessage.setVisibility(View.GONE);
            }
            if (deviceModel.isIncoming()){
                llCall.setVisibility(View.VISIBLE);
            }else {
                llCall.setVisibility(View.GONE);
            }
            if (deviceModel.isEmail()){
                llEmail.setVisibility(View.VISIBLE);
            }else {
                llEmail.setVisibility(View.GONE);
            }
            if (deviceModel.isQq()){
                llQQ.setVisibility(View.VISIBLE);
            }else {
                llQQ.setVisibility(View.GONE);
            }
            if (deviceModel.isFacebook()){
                llFacebook.setVisibility(View.VISIBLE);
            }else {
                llFacebook.setVisibility(View.GONE);
            }
            if (deviceModel.isWechat()){
                llWeChat.setVisibility(View.VISIBLE);
            }else {
                llWeChat.setVisibility(View.GONE);
            }
            if (deviceModel.isTwitter()){
                llTwitter.setVisibility(View.VISIBLE);
            }else {
                llTwitter.setVisibility(View.GONE);
            }
            if (deviceModel.isWhatsapp()){
                llWhatsApp.setVisibility(View.VISIBLE);
            }else {
                llWhatsApp.setVisibility(View.GONE);
            }
            if (deviceModel.isInstagram()){
                llInstagram.setVisibility(View.VISIBLE);
            }else {
                llInstagram.setVisibility(View.GONE);
            }
            if (deviceModel.isLinkedin()){
                llLinked.setVisibility(View.VISIBLE);
            }else {
                llLinked.setVisibility(View.GONE);
            }
            if (deviceModel.isMessenger()){
                llMessenger.setVisibility(View.VISIBLE);
            }else {
                llMessenger.setVisibility(View.GONE);
            }
            if (deviceModel.isSkype()){
                llSkype.setVisibility(View.VISIBLE);
            }else {
                llSkype.setVisibility(View.GONE);
            }
            if (deviceModel.isLine()){
                llLine.setVisibility(View.VISIBLE);
            }else {
                llLine.setVisibility(View.GONE);
            }
            if (deviceModel.isVk()){
                llVK.setVisibility(View.VISIBLE);
            }else {
                llVK.setVisibility(View.GONE);
            }
            if (deviceModel.isKakaotalk()){
                llKakao.setVisibility(View.VISIBLE);
            }else {
                llKakao.setVisibility(View.GONE);
            }
            if (deviceModel.isViber()){
                llViber.setVisibility(View.VISIBLE);
            }else {
                llViber.setVisibility(View.GONE);
            }
            if (deviceModel.isTelegram()){
                llTelegram.setVisibility(View.VISIBLE);
            }else {
                llTelegram.setVisibility(View.GONE);
            }
            if (deviceModel.isOtherApp()){
                llOther.setVisibility(View.VISIBLE);
            }else {
                llOther.setVisibility(View.GONE);
            }


        }


        // The rows further down read their initial state from this alias. It is the same object
        // that config carries when saveDeviceConfig is called.
        appNotice = config.notice;
        boolean isMsg = config.isMessage;
        boolean isCall = config.isCall;
        itNoNotice.setOpen( config.isDisturbMode );
        // The flag is stored before the command is built, so the bytes sent carry the new
        // do-not-disturb value. The whole device state is resent from config, not only this one
        // flag.
        itNoNotice.setOnToggleListener( (view, on) -> {
            config.isDisturbMode = on;
            SPHelper.saveDeviceConfig( config );
            int language = config.deviceState.language;
            // Booleans and the clock format become ints in place. For example, a phone in 24-hour
            // mode with music on and do-not-disturb just turned on passes 0 for the clock format,
            // 1 for music and 1 for do-not-disturb. The rest of the values come unchanged from
            // config.deviceState and from the user's temperature unit.
            byte[] data = CmdHelper.setDeviceState( config.deviceState.screenLight, config.deviceState.screenTime,
                    config.deviceState.theme, language, config.deviceState.unit,
                    DateFormat.is24HourFormat( NoticeOldActivity.this ) ? 0 : 1, config.deviceState.upHander,
                    config.isMusic ? 1 : 0, config.isDisturbMode ? 1 : 0, config.deviceState.handHabits,
                    AppApplication.getInstance().getUserBean().getTemperatureUnit());
            BluetoothLe.getDefault().writeDataToCharacteristic( data );
            // Only the row images change here, not the stored per-app flags. The block further down
            // applies the same mapping on start, so the two must stay in sync.
            if (on) {
                itMessage.setImageBack( R.mipmap.toggle_on );
                itCall.setImageBack( R.mipmap.toggle_on );
                itQQ.setImageBack( R.mipmap.toggle_on );
                itFacebook.setImageBack( R.mipmap.toggle_on );
                itInstagram.setImageBack( R.mipmap.toggle_on );
                itLine.setImageBack( R.mipmap.toggle_on );
                itLinked.setImageBack( R.mipmap.toggle_on );
                itSkype.setImageBack( R.mipmap.toggle_on );
                itTwitter.setImageBack( R.mipmap.toggle_on );
                itVK.setImageBack( R.mipmap.toggle_on );
                itWeChat.setImageBack( R.mipmap.toggle_on );
                itWhatsApp.setImageBack( R.mipmap.toggle_on );
                itMessenger.setImageBack( R.mipmap.toggle_on );
                itEmial.setImageBack( R.mipmap.toggle_on );
                itKakao.setImageBack( R.mipmap.toggle_on );
                itViber.setImageBack( R.mipmap.toggle_on );
                itTelegram.setImageBack( R.mipmap.toggle_on );
                itOther.setImageBack( R.mipmap.toggle_on );
            } else {
                itMessage.setImageBack( R.mipmap.toggle_on_n );
                itCall.setImageBack( R.mipmap.toggle_on_n );
                itQQ.setImageBack( R.mipmap.toggle_on_n );
                itFacebook.setImageBack( R.mipmap.toggle_on_n );
                itInstagram.setImageBack( R.mipmap.toggle_on_n );
                itLine.setImageBack( R.mipmap.toggle_on_n );
                itLinked.setImageBack( R.mipmap.toggle_on_n );
                itSkype.setImageBack( R.mipmap.toggle_on_n );
                itTwitter.setImageBack( R.mipmap.toggle_on_n );
                itVK.setImageBack( R.mipmap.toggle_on_n );
                itWeChat.setImageBack( R.mipmap.toggle_on_n );
                itWhatsApp.setImageBack( R.mipmap.toggle_on_n );
                itMessenger.setImageBack( R.mipmap.toggle_on_n );
                itEmial.setImageBack( R.mipmap.toggle_on_n );
                itKakao.setImageBack( R.mipmap.toggle_on_n );
                itViber.setImageBack( R.mipmap.toggle_on_n );
                itTelegram.setImageBack( R.mipmap.toggle_on_n );
                itOther.setImageBack( R.mipmap.toggle_on_n );
            }
        } );

        // The message and call flags live on config itself, not on the notice object. So this
        // listener saves through saveDeviceConfig, then builds the notice command from
        // config.notice, which is the same object as appNotice.
        itMessage.setOpen( isMsg );
        itMessage.setOnToggleListener( (view, on) -> {
            config.isMessage = on;
            SPHelper.saveDeviceConfig( config );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( config.notice, NoticeOldActivity.this ) );
        } );

        itCall.setOpen( isCall );
        itCall.setOnToggleListener( (view, on) -> {
            config.isCall = on;
            SPHelper.saveDeviceConfig( config );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( config.notice, NoticeOldActivity.this ) );
        } );
        // The initial open states come from the saved notice flags. They are applied before any of
        // the app listeners below are attached.
        itQQ.setOpen( appNotice.qq );
        itFacebook.setOpen( appNotice.facebook );
        itInstagram.setOpen( appNotice.instagram );
        itLine.setOpen( appNotice.line );
        itLinked.setOpen( appNotice.linked );
        itSkype.setOpen( appNotice.skype );
        itTwitter.setOpen( appNotice.twitter );
        itVK.setOpen( appNotice.vk );
        itWeChat.setOpen( appNotice.wechat );
        itWhatsApp.setOpen( appNotice.whatsApp );
        itMessenger.setOpen( appNotice.messager );
        itEmial.setOpen( appNotice.email );
        itKakao.setOpen( appNotice.kakao );
        itViber.setOpen( appNotice.viber );
        itTelegram.setOpen( appNotice.telegram );
        itOther.setOpen( appNotice.otherApp );

        // Every app row follows the same three steps: set one flag on the shared notice object,
        // persist the whole object, then write a command built from that whole object. A new app
        // row needs all three steps, plus an entry in both image blocks and a toggle callback.
        itWhatsApp.setOnToggleListener( (view, on) -> {
            appNotice.whatsApp = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itInstagram.setOnToggleListener( (view, on) -> {
            appNotice.instagram = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itQQ.setOnToggleListener( (view, on) -> {
            appNotice.qq = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itFacebook.setOnToggleListener( (view, on) -> {
            appNotice.facebook = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itLine.setOnToggleListener( (view, on) -> {
            appNotice.line = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itLinked.setOnToggleListener( (view, on) -> {
            appNotice.linked = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itSkype.setOnToggleListener( (view, on) -> {
            appNotice.skype = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itTwitter.setOnToggleListener( (view, on) -> {
            appNotice.twitter = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itVK.setOnToggleListener( (view, on) -> {
            appNotice.vk = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itWeChat.setOnToggleListener( (view, on) -> {
            appNotice.wechat = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itMessenger.setOnToggleListener( (view, on) -> {
            appNotice.messager = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itEmial.setOnToggleListener( (view, on) -> {
            appNotice.email = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itKakao.setOnToggleListener( (view, on) -> {
            appNotice.kakao = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itViber.setOnToggleListener( (view, on) -> {
            appNotice.viber = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );

        itTelegram.setOnToggleListener( (view, on) -> {
            appNotice.telegram = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );
        itOther.setOnToggleListener( (view, on) -> {
            appNotice.otherApp = on;
            SPHelper.saveAppNotice( appNotice, NoticeOldActivity.this );
            BluetoothLe.getDefault().writeDataToCharacteristic( CmdHelper.setNotice( appNotice, NoticeOldActivity.this ) );
        } );
        // Initial images follow the saved do-not-disturb flag: toggle_on while it is set,
        // toggle_on_n otherwise. This matches the do-not-disturb listener above.
        if(config.isDisturbMode){
            itMessage.setImageBack( R.mipmap.toggle_on );
            itCall.setImageBack( R.mipmap.toggle_on );
            itQQ.setImageBack( R.mipmap.toggle_on );
            itFacebook.setImageBack( R.mipmap.toggle_on );
            itInstagram.setImageBack( R.mipmap.toggle_on );
            itLine.setImageBack( R.mipmap.toggle_on );
            itLinked.setImageBack( R.mipmap.toggle_on );
            itSkype.setImageBack( R.mipmap.toggle_on );
            itTwitter.setImageBack( R.mipmap.toggle_on );
            itVK.setImageBack( R.mipmap.toggle_on );
            itWeChat.setImageBack( R.mipmap.toggle_on );
            itWhatsApp.setImageBack( R.mipmap.toggle_on );
            itMessenger.setImageBack( R.mipmap.toggle_on );
            itEmial.setImageBack( R.mipmap.toggle_on );
            itKakao.setImageBack( R.mipmap.toggle_on );
            itViber.setImageBack( R.mipmap.toggle_on );
            itTelegram.setImageBack( R.mipmap.toggle_on );
            itOther.setImageBack( R.mipmap.toggle_on );
        }else{
            itMessage.setImageBack( R.mipmap.toggle_on_n );
            itCall.setImageBack( R.mipmap.toggle_on_n );
            itQQ.setImageBack( R.mipmap.toggle_on_n );
            itFacebook.setImageBack( R.mipmap.toggle_on_n );
            itInstagram.setImageBack( R.mipmap.toggle_on_n );
            itLine.setImageBack( R.mipmap.toggle_on_n );
            itLinked.setImageBack( R.mipmap.toggle_on_n );
            itSkype.setImageBack( R.mipmap.toggle_on_n );
            itTwitter.setImageBack( R.mipmap.toggle_on_n );
            itVK.setImageBack( R.mipmap.toggle_on_n );
            itWeChat.setImageBack( R.mipmap.toggle_on_n );
            itWhatsApp.setImageBack( R.mipmap.toggle_on_n );
            itMessenger.setImageBack( R.mipmap.toggle_on_n );
            itEmial.setImageBack( R.mipmap.toggle_on_n );
            itKakao.setImageBack( R.mipmap.toggle_on_n );
            itViber.setImageBack( R.mipmap.toggle_on_n );
            itTelegram.setImageBack( R.mipmap.toggle_on_n );
            itOther.setImageBack( R.mipmap.toggle_on_n );
        }
        // Each callback reads config.isDisturbMode when it is invoked, not when it is registered.
        // After the do-not-disturb listener changes the flag, every row's callback therefore
        // returns the new value (false while do-not-disturb is set) without being re-registered.
        itMessage.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itCall.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itQQ.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itFacebook.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itInstagram.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itLine.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itLinked.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itSkype.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itTwitter.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itVK.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itWeChat.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itWhatsApp.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itMessenger.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itEmial.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itKakao.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itViber.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itTelegram.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });
        itOther.setToggleButtonCallback(()->{
            return !config.isDisturbMode;
        });

        if (ContextCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1 );
        }
        // ANSWER_PHONE_CALLS exists only from API 26. On older systems the call group is just
        // phone state and call log, so requesting the larger set would not apply there.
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
                    Manifest.permission.READ_CALL_LOG,
            };
        }
        // The intro dialog appears whenever any call permission is missing. Its confirm button
        // opens a second dialog whose confirm starts the full chain at the SMS step, not at the
        // call step.
        if (!checkSelfPermission( permissionsCall )) {
            mDialog = DialogHelperNew.showNoticeOpenDialog( this, getResources().getString( R.string.turn_on_the_notification_switch ), getResources().getString( R.string.find_the_turn_on_the_switch )
                    , getResources().getString( R.string.understood ), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This reassignment makes mDialog point to the reminder, so its cancel
                            // handler dismisses the reminder and then closes the activity.
                            mDialog = DialogHelperNew.showRemindDialog( NoticeOldActivity.this, "", getResources().getString( R.string.after_permission_receive )
                                    , getResources().getString( R.string.dialog_sure ), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The first missing group is requested. If every group
                                            // is already granted, the chain goes straight to the
                                            // notification-listener check. The same cascade is
                                            // repeated in requestPermissionsSuccess and
                                            // onActivityResult, so a change to the order must be
                                            // made in all three places.
                                            if (!checkSelfPermission( permissionsMsg )) {
                                                requestPermissions( REQUEST_MSG_PERMISSION, permissionsMsg );
                                            }else if (!checkSelfPermission( permissionsCall )) {
                                                requestPermissions( REQUEST_PHONE_PERMISSION, permissionsCall );
                                            }else if (!checkSelfPermission( permissionsCon )) {
                                                requestPermissions( REQUEST_CON_PERMISSION, permissionsCon );
                                            } else {
                                                requestNotice();
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            finish();
                                        }
                                    } );
                        }
                    } );


        }

        // Next only opens SetPhoneWenActivity. It does not wait for the permission chain or for
        // notification access.
        btnNext.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToActivity( NoticeOldActivity.this, SetPhoneWenActivity.class );
            }
        } );

    }
    /**
     * Continues the chain from the group just granted, skipping any later group that is already
     * held. For example: SMS is granted, call permissions were already present and contacts are
     * missing, so REQUEST_CON_PERMISSION is requested next. A granted contacts request always ends
     * in requestNotice.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        if (requestCode == REQUEST_MSG_PERMISSION) {
            if (!checkSelfPermission( permissionsCall )) {
                requestPermissions( REQUEST_PHONE_PERMISSION, permissionsCall );
            }else if (!checkSelfPermission( permissionsCon )) {
                requestPermissions( REQUEST_CON_PERMISSION, permissionsCon );
            }else {
                requestNotice();
            }
        } else if (requestCode == REQUEST_PHONE_PERMISSION) {
            if (!checkSelfPermission( permissionsCon )) {
                requestPermissions( REQUEST_CON_PERMISSION, permissionsCon );
            } else {
                requestNotice();
            }
        } else if (requestCode == REQUEST_CON_PERMISSION) {
            requestNotice();
        }
    }
    /**
     * The branch follows the denied group. SMS goes to requestMsg. Call and contacts loop over
     * their permissions and decide, per permission, between a settings dialog and finishing the
     * activity.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
        if (requestCode == REQUEST_MSG_PERMISSION) {
            requestMsg();
        } else if (requestCode == REQUEST_PHONE_PERMISSION) {
            // On API 26 and later, READ_PHONE_STATE is left out of this loop, so only the other
            // call permissions decide what happens. On older systems every entry in the array is
            // checked.
            for (String permission : permissionsCall) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    continue;
                }

                // shouldShowRequestPermissionRationale is false when the system will not show its
                // own prompt again, for example after "don't ask again". In that case the only way
                // forward is the app-details settings page, reached through the dialog built here.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                    mDialog = DialogHelperNew.showRemindDialog(this,
                            getResources().getString(R.string.permisson_phone_title),
                            getResources().getString(R.string.permisson_phone_tips),
                            getResources().getString(R.string.permisson_location_open),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens this package's app-details settings. Using
                                    // REQUEST_PHONE_PERMISSION as the request code makes
                                    // onActivityResult recheck the call group when the user
                                    // returns.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    //根据包名打开对应的设置界面
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PHONE_PERMISSION);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    finish();
                                }
                            });
                    // Returning ends the loop after the first dialog, so at most one settings
                    // dialog is shown per failure.
                    return;
                } else {
                    // When a rationale could still be shown for this permission, the activity is
                    // closed instead of showing a dialog.
                    finish();
                }
            }

        }else if (requestCode == REQUEST_CON_PERMISSION) {
            // Same handling as the call group, using the contacts array. The settings screen is
            // opened with REQUEST_CON_PERMISSION, so the return resumes at the contacts step.
            for (String permission : permissionsCon) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                    mDialog = DialogHelperNew.showRemindDialog(this,
                            getResources().getString(R.string.permisson_phone_title),
                            getResources().getString(R.string.permisson_phone_tips),
                            getResources().getString(R.string.permisson_location_open),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    //根据包名打开对应的设置界面
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_CON_PERMISSION);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    finish();
                                }
                            });
                    return;
                } else {
                    finish();
                }
            }

        }

    }
    /**
     * Handles a denied SMS request. If no rationale can be shown, it offers the app-details
     * settings page with REQUEST_MSG_PERMISSION, and onActivityResult restarts the chain from SMS.
     * Otherwise it finishes the activity.
     */
    private void requestMsg() {
        for (String permission : permissionsMsg) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                mDialog = DialogHelperNew.showRemindDialog(this,
                        getResources().getString(R.string.permisson_sms_title),
                        getResources().getString(R.string.permisson_sms_tips),
                        getResources().getString(R.string.permisson_location_open),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                //根据包名打开对应的设置界面
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_MSG_PERMISSION);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                finish();
                            }
                        });
                // Stops after the first dialog so the loop never stacks several dialogs.
                break;
            } else {
                finish();
            }
        }

    }
    /**
     * Final step of the chain. Without listener access, the user is sent to the
     * notification-listener settings with REQUEST_NOTICE_PERMISSION_CODE, and onActivityResult
     * calls this method again on return. The prompt therefore repeats until access is enabled or
     * the user cancels, which finishes the activity.
     */
    private void requestNotice()  {
        if (!isNotificationEnabled()) {
            mDialog = DialogHelperNew.showRemindDialog( this, getResources().getString( R.string.permisson_notication_title ),
                    getResources().getString( R.string.permisson_notication_tips_keep ), getResources().getString( R.string.permisson_location_open ),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult( new Intent( "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS" ), REQUEST_NOTICE_PERMISSION_CODE );
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            finish();
                        }
                    } );

        } else {
            Log.d( "FF332", "监听手环广播..." );
            // From API 26 the platform restricts starting plain background services, so
            // startForegroundService is used there. That call requires the started service to call
            // startForeground soon after it starts.
            Intent serviceIntent = new Intent(this, AssistService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService( serviceIntent );
            }
        }
    }

    /**
     * The manual entry to the listener settings. isFastDoubleClick with a 1000 ms window drops
     * repeated taps, so a double tap does not open two settings screens. The shared request code
     * makes the return run requestNotice.
     */
    @OnClick(R.id.txtSetting)
    void toSetNoti() {

        if (!ButtonUtils.isFastDoubleClick( R.id.txtSetting, 1000L )) {
            startActivityForResult( new Intent( "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS" ), REQUEST_NOTICE_PERMISSION_CODE );
        }
    }


    /**
     * resultCode is never read. Each branch instead rechecks the live permission state after the
     * user comes back from a settings screen and resumes the chain at the first group still
     * missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        if (requestCode == REQUEST_NOTICE_PERMISSION_CODE) {
            requestNotice();
        }else if (requestCode == REQUEST_MSG_PERMISSION) {
            // If SMS is still missing after the settings visit, it is requested again. A denial
            // then comes back through requestPermissionsFail and requestMsg.
            if (!checkSelfPermission( permissionsMsg )) {
                requestPermissions( REQUEST_MSG_PERMISSION, permissionsMsg );
            }else if (!checkSelfPermission( permissionsCall )) {
                requestPermissions( REQUEST_PHONE_PERMISSION, permissionsCall );
            }else if (!checkSelfPermission( permissionsCon )) {
                requestPermissions( REQUEST_CON_PERMISSION, permissionsCon );
            }else {
                requestNotice();
            }

        }
        else if (requestCode == REQUEST_PHONE_PERMISSION) {
            // The return from call settings starts the recheck at the call group, because SMS was
            // already handled before this point in the chain.
            if (!checkSelfPermission( permissionsCall )) {
                requestPermissions( REQUEST_PHONE_PERMISSION, permissionsCall );
            }else if (!checkSelfPermission( permissionsCon )) {
                requestPermissions( REQUEST_CON_PERMISSION, permissionsCon );
            }else {
                requestNotice();
            }
        }else if (requestCode == REQUEST_CON_PERMISSION) {
            // The return from contacts settings either asks again for contacts or moves on to the
            // notification-listener check.
            if (!checkSelfPermission( permissionsCon )) {
                requestPermissions( REQUEST_CON_PERMISSION, permissionsCon );
            } else {
                requestNotice();
            }
        }
    }




    //是否获取通知监听权限
    private boolean isNotificationEnabled() {
        // The secure setting "enabled_notification_listeners" holds the flattened component names
        // of the enabled listeners, joined by colons. A substring search for the service's class
        // name checks whether this app's listener is among them. A null or empty value returns
        // false.
        final String flat = Settings.Secure.getString( getContentResolver(),
                "enabled_notification_listeners" );
        if (!TextUtils.isEmpty( flat )) {
            return flat.contains( IntelligentNotificationService.class.getName() );
        }
        return false;
    }

}
