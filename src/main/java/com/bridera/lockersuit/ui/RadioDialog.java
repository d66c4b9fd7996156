/*
 * Shows a dialog of single-choice options that are added one at a time, with a title that can be
 * hidden. onCreate inflates the layout and finds the group, title and title line, so
 * setTitleVisible and addOption work only after onCreate has run; subclasses call them from their
 * own onCreate. Picking an option checks it alone, forwards the change to that option's listener
 * and dismisses the dialog.
 */
package com.bridera.lockersuit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.CommonUtils;

public class RadioDialog extends Dialog {

    private RadioGroup radioGroup;
    private TextView titleView;
    private Context context;
    private View titleLine;

    public RadioDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R2.Layout.radio_dialog_layout);
        radioGroup = (RadioGroup)findViewById(R2.Id.radio_group);
        titleView = (TextView)findViewById(R2.Id.dialog_title);
        titleLine = findViewById(R2.Id.dialog_title_line);
    }

    /**
     * Hides the title completely but only makes the divider invisible, so the divider's space
     * stays in the layout.
     */
    public void setTitleVisible(boolean show) {
        titleView.setVisibility(show? View.VISIBLE : View.GONE);
        titleLine.setVisibility(show? View.VISIBLE : View.INVISIBLE);
    }

    public void addOption(String text, boolean defaultValue, final CompoundButton.OnCheckedChangeListener listener) {
        RadioButton radioButton = (RadioButton)LayoutInflater.from(context).inflate(R2.Layout.radio_dialog_item, null);
        radioButton.setText(text);
        radioButton.setChecked(defaultValue);
        // This callback fires for every check change, including the unchecks done in the loop
        // below, so each option's listener also hears isChecked false for siblings. dismiss runs
        // on every change.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Keeps one option checked by walking the group's children. Each uncheck
                    // re-enters that sibling's callback with isChecked false.
                    for (int i = 0; i < radioGroup.getChildCount(); ++i) {
                        RadioButton child = (RadioButton)radioGroup.getChildAt(i);
                        if (child == buttonView) {
                            child.setChecked(true);
                        } else {
                            child.setChecked(false);
                        }
                    }
                }
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                dismiss();
            }
        });

        // Each row fills the width and is 48 dp tall, converted to pixels for this context.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 48.0f));
        radioGroup.addView(radioButton, params);
    }
}
