/*
 * Shows a bottom-anchored share menu whose grid holds one tile per installed target app and always
 * ends with a save tile. Both public constructors lead to init, which builds the list once, hands
 * it to the adapter and registers this dialog as the click listener. A tap closes the dialog and
 * passes the tapped tile's type number to the listener given through setListener.
 */
package com.valvavia.android.views.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valvavia.android.R;
import com.valvavia.android.base.BaseAdapter;
import com.valvavia.android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *显示社交平台分享菜单
 *
 */
public class ShareDialog extends Dialog implements BaseAdapter.OnItemClickListener {

    /**
     * Receives the chosen type; onItemClick calls it without a null check, so it must be set
     * before any tile can be tapped.
     */
    private OnShareSelectListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Tiles in display order; the adapter's click position indexes this same list, so it must not
     * be reordered after the adapter is built.
     */
    private List<ShareItem> shareItems = new ArrayList<>();
    /**
     * Refers to this same dialog once init runs, and stays null when the protected constructor is
     * used.
     */
    private Dialog dialog;
    public ShareHelper shareHelper;

    public ShareDialog(@NonNull Context context) {
        this(context, R.style.shareDialog2);
    }

    /**
     * The context is cast to Activity for init, so any other Context fails with a
     * ClassCastException.
     */
    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init((Activity) context);
    }

    /**
     * Skips init, so no content view, grid or tiles are set up.
     */
    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(OnShareSelectListener listener) {
        mListener = listener;
    }

    public void init(Activity mContext) {
        ButterKnife.bind(this);
        setContentView(R.layout.dialog_share2);
        dialog = this;
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Pins the window to the bottom edge and sets its width to the full display width, so the
        // menu spans the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().getAttributes().width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        dialog.findViewById(R.id.tvCanle).setOnClickListener(v -> dialog.dismiss());
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        // 仅添加已安装的平台
        if (AppUtil.isInstallAppByPackageName(mContext, "com.twitter.android")) {
            // Tiles are added in the fixed order of these checks; type numbers run 1 to 9, then 11
            // to 13, and no tile uses 10.
            ShareItem shareItem = new ShareItem(R.mipmap.share_twitte, "Twitter", 1);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "com.facebook.katana")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_facebook, "Facebook", 2);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "com.whatsapp")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_whatsapp, "WhatsApp", 3);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "com.instagram.android")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_instagram, "Instagram", 4);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "com.linkedin.android")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_linkedin, "Linkedin", 5);
            shareItems.add(shareItem);
        }
        // Either QQ package gives a single QQ tile.
        if (AppUtil.isInstallAppByPackageName(mContext, "com.tencent.mobileqq") || AppUtil.isInstallAppByPackageName(mContext, "com.tencent.qqlite")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_qq, "QQ", 6);
            shareItems.add(shareItem);
        }
        // WeChat gives two tiles, types 7 and 8, the second labelled from a string resource.
        if (AppUtil.isInstallAppByPackageName(mContext, "com.tencent.mm")) {
            ShareItem shareItem2 = new ShareItem(R.mipmap.share_wechat, "Wechat", 7);
            shareItems.add(shareItem2);
            ShareItem shareItem = new ShareItem(R.mipmap.share_wechatfriends, mContext.getResources().getString(R.string.wechat_friends), 8);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "com.vkontakte.android")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_vk, "VK", 9);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "jp.naver.line.android")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_line, "Line", 11);
            shareItems.add(shareItem);
        }
        if (AppUtil.isInstallAppByPackageName(mContext, "com.facebook.orca")) {
            ShareItem shareItem = new ShareItem(R.mipmap.share_messenger, "Messenger", 12);
            shareItems.add(shareItem);
        }
        // The save tile, type 13, is added whatever is installed, so the list is never empty and
        // save is always last.
        ShareItem shareItem = new ShareItem(R.mipmap.share_saveload, mContext.getResources().getString(R.string.save_down), 13);
        shareItems.add(shareItem);
        //设置适配器
        ShareLayoutAdapter adapter = new ShareLayoutAdapter(mContext, shareItems);
        // Taps on a tile reach onItemClick with that tile's adapter position.
        adapter.setOnItemClickListener(ShareDialog.this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Example: with only WhatsApp and WeChat installed, the list holds types 3, 7, 8 and 13, so a
     * tap at position 2 reports 8.
     */
    @Override
    public void onItemClick(View view, int position) {
        // The menu is closed before the listener acts on the choice.
        if (null != dialog) {
            dialog.dismiss();
        }
        ShareItem item = shareItems.get(position);
        mListener.onShareSelect(item.getIconTag());
    }
}
