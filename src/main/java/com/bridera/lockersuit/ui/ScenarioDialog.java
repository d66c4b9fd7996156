/*
 * Lets the user set the ALLOW_NO_CHARGING_SCENARIO boolean preference through an untitled
 * RadioDialog. The first option starts checked when the stored value is false and writes false.
 * The second starts checked when the value is true and writes true.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.BoolPrefs;

public class ScenarioDialog extends RadioDialog {

    public ScenarioDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once when the dialog is created. A missing value falls back to
        // BoolPrefs.DEFAULT_VALUE.
        boolean noneScenario = BoolPrefs.getBoolean("ALLOW_NO_CHARGING_SCENARIO", BoolPrefs.DEFAULT_VALUE);
        setTitleVisible(false);
        addOption(getContext().getResources().getString(R2.String.scenario_only_charge), !noneScenario, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked option writes, so the other option's uncheck callback
                // cannot overwrite the choice.
                if (isChecked) {
                    BoolPrefs.putBoolean("ALLOW_NO_CHARGING_SCENARIO", false);
                }
            }
        });
        addOption(getContext().getResources().getString(R2.String.scenario_all_the_time), noneScenario, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BoolPrefs.putBoolean("ALLOW_NO_CHARGING_SCENARIO", true);
                }
            }
        });
    }
}
