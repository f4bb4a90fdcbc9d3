/*
 * Connects NoticeOldActivity's layout to its fields the same way NoticeActivity's binding does. It
 * binds the same app toggles and rows in another order and has no lin_compli. Everything is looked
 * up once, in the constructor. unbind nulls the same fields in the same order and removes the
 * single click listener on txtSetting, which calls toSetNoti. Removing or retyping any of these
 * ids in the layout makes construction throw.
 */
package com.valvavia.android.ui.device.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvavia.android.R;
import com.valvavia.android.views.ItemToggleLayout;

/**
 * Binds the views and click handlers of NoticeOldActivity (written as ButterKnife would generate it).
 */
public class NoticeOldActivity_ViewBinding implements Unbinder {
  private NoticeOldActivity target;

  /**
   * Kept only so unbind can detach the txtSetting listener, because the activity has no field for
   * that view.
   */
  private View txtSettingView;

  public NoticeOldActivity_ViewBinding(NoticeOldActivity target) {
    // The decor view holds the layout only after setContentView, so the binding must be created
    // after that or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view whose subtree contains all the ids below will do. target is final so the
   * anonymous listener can capture it.
   */
  public NoticeOldActivity_ViewBinding(final NoticeOldActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field from its description,
    // when the id is missing or the view is not the expected type. The activity fields are written
    // directly and therefore cannot be private.
    target.itFacebook = Utils.findRequiredViewAsType(source, R.id.itFacebook, "field 'itFacebook'", ItemToggleLayout.class);
    target.itWhatsApp = Utils.findRequiredViewAsType(source, R.id.itWhatsApp, "field 'itWhatsApp'", ItemToggleLayout.class);
    target.itInstagram = Utils.findRequiredViewAsType(source, R.id.itInstagram, "field 'itInstagram'", ItemToggleLayout.class);
    target.itTwitter = Utils.findRequiredViewAsType(source, R.id.itTwitter, "field 'itTwitter'", ItemToggleLayout.class);
    target.itEmial = Utils.findRequiredViewAsType(source, R.id.itEmial, "field 'itEmial'", ItemToggleLayout.class);
    target.itSkype = Utils.findRequiredViewAsType(source, R.id.itSkype, "field 'itSkype'", ItemToggleLayout.class);
    target.itVK = Utils.findRequiredViewAsType(source, R.id.itVK, "field 'itVK'", ItemToggleLayout.class);
    target.itLine = Utils.findRequiredViewAsType(source, R.id.itLine, "field 'itLine'", ItemToggleLayout.class);
    target.itKakao = Utils.findRequiredViewAsType(source, R.id.itKakao, "field 'itKakao'", ItemToggleLayout.class);
    target.itTelegram = Utils.findRequiredViewAsType(source, R.id.itTelegram, "field 'itTelegram'", ItemToggleLayout.class);
    target.itViber = Utils.findRequiredViewAsType(source, R.id.itViber, "field 'itViber'", ItemToggleLayout.class);
    target.itMessenger = Utils.findRequiredViewAsType(source, R.id.itMessenger, "field 'itMessenger'", ItemToggleLayout.class);
    target.itQQ = Utils.findRequiredViewAsType(source, R.id.itQQ, "field 'itQQ'", ItemToggleLayout.class);
    target.itLinked = Utils.findRequiredViewAsType(source, R.id.itLinked, "field 'itLinked'", ItemToggleLayout.class);
    target.itNoNotice = Utils.findRequiredViewAsType(source, R.id.itNoNotice, "field 'itNoNotice'", ItemToggleLayout.class);
    target.itMessage = Utils.findRequiredViewAsType(source, R.id.itMessage, "field 'itMessage'", ItemToggleLayout.class);
    target.itCall = Utils.findRequiredViewAsType(source, R.id.itCall, "field 'itCall'", ItemToggleLayout.class);
    // btnNext sits among the toggles here but is typed Button; a layout view of another type fails
    // the cast.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.itWeChat = Utils.findRequiredViewAsType(source, R.id.itWeChat, "field 'itWeChat'", ItemToggleLayout.class);
    target.itOther = Utils.findRequiredViewAsType(source, R.id.itOther, "field 'itOther'", ItemToggleLayout.class);
    // The ll rows are typed LinearLayout, so their layout views must be LinearLayout or a
    // subclass.
    target.llWeChat = Utils.findRequiredViewAsType(source, R.id.llWeChat, "field 'llWeChat'", LinearLayout.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.llOther, "field 'llOther'", LinearLayout.class);
    target.llCall = Utils.findRequiredViewAsType(source, R.id.llCall, "field 'llCall'", LinearLayout.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    target.llQQ = Utils.findRequiredViewAsType(source, R.id.llQQ, "field 'llQQ'", LinearLayout.class);
    target.llFacebook = Utils.findRequiredViewAsType(source, R.id.llFacebook, "field 'llFacebook'", LinearLayout.class);
    target.llTwitter = Utils.findRequiredViewAsType(source, R.id.llTwitter, "field 'llTwitter'", LinearLayout.class);
    target.llWhatsApp = Utils.findRequiredViewAsType(source, R.id.llWhatsApp, "field 'llWhatsApp'", LinearLayout.class);
    target.llInstagram = Utils.findRequiredViewAsType(source, R.id.llInstagram, "field 'llInstagram'", LinearLayout.class);
    target.llLinked = Utils.findRequiredViewAsType(source, R.id.llLinked, "field 'llLinked'", LinearLayout.class);
    target.llMessenger = Utils.findRequiredViewAsType(source, R.id.llMessenger, "field 'llMessenger'", LinearLayout.class);
    target.llSkype = Utils.findRequiredViewAsType(source, R.id.llSkype, "field 'llSkype'", LinearLayout.class);
    target.llLine = Utils.findRequiredViewAsType(source, R.id.llLine, "field 'llLine'", LinearLayout.class);
    target.llVK = Utils.findRequiredViewAsType(source, R.id.llVK, "field 'llVK'", LinearLayout.class);
    target.llKakao = Utils.findRequiredViewAsType(source, R.id.llKakao, "field 'llKakao'", LinearLayout.class);
    target.llViber = Utils.findRequiredViewAsType(source, R.id.llViber, "field 'llViber'", LinearLayout.class);
    target.llTelegram = Utils.findRequiredViewAsType(source, R.id.llTelegram, "field 'llTelegram'", LinearLayout.class);
    // txtSetting is found without a cast because only its click matters. The description names the
    // method it triggers.
    view = Utils.findRequiredView(source, R.id.txtSetting, "method 'toSetNoti'");
    txtSettingView = view;
    // Debouncing drops repeated clicks until the main thread has handled pending work, so a fast
    // double tap calls toSetNoti once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetNoti();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeOldActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so the binding counts as spent even if a
    // later step fails.
    this.target = null;

    // After clearing, the activity holds no views from the layout, and its code must not use these
    // fields again.
    target.itFacebook = null;
    target.itWhatsApp = null;
    target.itInstagram = null;
    target.itTwitter = null;
    target.itEmial = null;
    target.itSkype = null;
    target.itVK = null;
    target.itLine = null;
    target.itKakao = null;
    target.itTelegram = null;
    target.itViber = null;
    target.itMessenger = null;
    target.itQQ = null;
    target.itLinked = null;
    target.itNoNotice = null;
    target.itMessage = null;
    target.itCall = null;
    target.btnNext = null;
    target.itWeChat = null;
    target.itOther = null;
    target.llWeChat = null;
    target.llMessage = null;
    target.llOther = null;
    target.llCall = null;
    target.llEmail = null;
    target.llQQ = null;
    target.llFacebook = null;
    target.llTwitter = null;
    target.llWhatsApp = null;
    target.llInstagram = null;
    target.llLinked = null;
    target.llMessenger = null;
    target.llSkype = null;
    target.llLine = null;
    target.llVK = null;
    target.llKakao = null;
    target.llViber = null;
    target.llTelegram = null;

    // Detaching the listener drops the view's reference, through the anonymous class, back to the
    // activity.
    txtSettingView.setOnClickListener(null);
    txtSettingView = null;
  }
}
