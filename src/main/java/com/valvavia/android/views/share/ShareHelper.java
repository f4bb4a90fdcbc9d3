package com.valvavia.android.views.share;

/**
 * The sharing engine the share menu holds (ShareDialog.shareHelper, on MobSDK). The menu declares
 * the field and calls none of its members, so there are none.
 */
public class ShareHelper {
}
