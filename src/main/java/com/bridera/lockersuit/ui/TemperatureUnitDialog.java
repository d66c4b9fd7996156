/*
 * Lets the user pick the temperature unit stored under the temperature_unit key in SdkPreferences,
 * either centi or fahren, from a two-option RadioDialog. The current value decides which option
 * starts checked, and picking one writes its string back. Unlike ScenarioDialog, this dialog keeps
 * its title visible.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.SdkPreferences;

public class TemperatureUnitDialog extends RadioDialog {

    public TemperatureUnitDialog(Context context) {
        super(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isCenti = false;
        String id = "temperature_unit";
        String defaultValue = "centi";
        SdkPreferences config = SdkPreferences.getInstance();
        // A missing key defaults to centi. Any stored value other than centi preselects the second
        // option.
        isCenti = "centi".equals(config.getString(id, defaultValue));
        addOption(getContext().getResources().getString(R2.String.centi_grade), isCenti, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only when this option becomes checked. Unchecking this option while the
                // other is chosen also fires here, and that callback is ignored.
                if (isChecked) {
                    SdkPreferences.getInstance().putString2("temperature_unit", "centi");
                }
            }
        });
        addOption(getContext().getResources().getString(R2.String.fahren_grade), !isCenti, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like the first option, stores fahren only when this option becomes checked.
                if (isChecked) {
                    SdkPreferences.getInstance().putString2("temperature_unit", "fahren");
                }
            }
        });
    }
}
