/*
 * Stand-in for the Android support library's FragmentActivity (not served by Maven Central): only
 * what LockerMainActivity calls. The platform's fragment manager stands in for the support one.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
