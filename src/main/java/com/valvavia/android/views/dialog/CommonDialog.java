/*
 * create() inflates R.layout.dialog_common, fills the title, message and both buttons from the
 * builder's fields, and hides any of them whose text stayed unset. It then sizes the window to 80%
 * of the screen width. Each create() returns a new dialog that the caller still has to show.
 */
package com.valvavia.android.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.android.R;

/**
 * Confirm dialog with an optional title and message and a left and a right button, built with
 * {@link Builder}. A button runs its listener, if any, and then closes the dialog.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        // Every dialog uses the center_dialog style.
        super(context, R.style.center_dialog);
    }

    /**
     * Collects the texts (string resources), colours (colour resources) and listeners, then
     * create() builds the dialog without showing it. Buttons are stacked unless isVertical(false).
     */
    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean vertical = true;
        /**
         * The title, message and button texts are string resource ids; 0, the default, hides that
         * view.
         */
        private int title;
        private int message;
        private int leftText;
        private int rightText;
        /**
         * Colours are resource ids that are resolved in create(), not colour values.
         */
        private int leftTextColor = R.color.normal_font_color;
        private int rightTextColor = R.color.color_52D0CF;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setLeftTextColor(int colorRes) {
            this.leftTextColor = colorRes;
            return this;
        }

        public Builder setRightTextColor(int colorRes) {
            this.rightTextColor = colorRes;
            return this;
        }

        /** A left button that only closes the dialog. */
        public Builder setLeftButton(int text) {
            return setLeftButton(text, null);
        }

        public Builder setLeftButton(int text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        /**
         * A right button is shown only if this is called with a text.
         */
        public Builder setRightButton(int text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            setText(v.findViewById(R.id.dialogTitle), title);
            setText(v.findViewById(R.id.tvTips), message);
            LinearLayout buttons = v.findViewById(R.id.llButtons);
            buttons.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // The left button reports BUTTON_NEGATIVE to its listener and the right one reports
            // BUTTON_POSITIVE.
            bindButton(dialog, v.findViewById(R.id.tvCanle), leftText, leftTextColor, leftListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, v.findViewById(R.id.tvSure), rightText, rightTextColor, rightListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(v);
            dialog.setCancelable(cancelable);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // For example, a 1080 px wide display gives an 864 px dialog.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            dialogWindow.setAttributes(params);
            return dialog;
        }

        private static void setText(TextView view, int text) {
            // A zero id means unset, so the view leaves the layout (GONE) instead of showing
            // empty.
            if (text == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private void bindButton(CommonDialog dialog, TextView button, int text, int colorRes,
                                DialogInterface.OnClickListener listener, int which) {
            setText(button, text);
            button.setTextColor(context.getResources().getColor(colorRes));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            // Stacked buttons fill the width. Side by side, they get width 0 and weight 1 so they
            // share the row equally.
            params.width = vertical ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
            params.weight = vertical ? 0 : 1;
            // The listener runs before the dialog is dismissed; with a null listener the button
            // only closes it.
            button.setOnClickListener(b -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            });
        }
    }
}
