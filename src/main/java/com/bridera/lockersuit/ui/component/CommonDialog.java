/*
 * A full-screen, untitled alert dialog showing a message and two text buttons. The layout is
 * inflated in the constructor, so setMessage, setButtonText and setButtonListeners work before the
 * dialog is shown. It becomes the content view only in onCreate. Both buttons dismiss the dialog
 * until setButtonListeners replaces their handlers.
 */
package com.bridera.lockersuit.ui.component;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridera.lockersuit.R2;

public class CommonDialog extends AlertDialog {

    private TextView messageView;
    private View contentView;
    private TextView leftButton;
    private TextView rightButton;

    private View titleView;

    public CommonDialog(Context context) {
        super(context, R2.Style.dialogBackgroundStyle);

        // Must happen before any content is set, because the platform rejects window feature
        // requests after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A touch outside the dialog does not close it, so it closes only through the buttons or
        // whatever else the caller sets up.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        // Inflated without a parent, so it is detached until onCreate attaches it.
        contentView = LayoutInflater.from(context).inflate(R2.Layout.inner_common_dialog_view, null);
        leftButton = (TextView) contentView.findViewById(R2.Id.btn_left);
        rightButton = (TextView) contentView.findViewById(R2.Id.btn_right);
        messageView = (TextView) contentView.findViewById(R2.Id.tv_msg);
        titleView = contentView.findViewById(R2.Id.dialog_title_text);

        // Default handlers. The isShowing check makes a second tap, arriving after dismissal, do
        // nothing.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    /**
     * Both arguments are string resource ids, not literal text.
     */
    public void setButtonText(int leftResId, int rightResId) {
        leftButton.setText(leftResId);
        rightButton.setText(rightResId);
    }

    /**
     * A null argument keeps that button's default dismiss handler. A listener that is passed in
     * replaces that handler completely, so it must dismiss the dialog itself if that is needed.
     */
    public void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        if (leftListener != null) {
            leftButton.setOnClickListener(leftListener);
        }

        if (rightListener != null) {
            rightButton.setOnClickListener(rightListener);
        }
    }
}
