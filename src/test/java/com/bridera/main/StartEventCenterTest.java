/*
 * Checks the event center opened from the lock screen's news badge after the base class's launch:
 * the card titles in order, the news and auto-clean text, that the app sharing the home screen's
 * uid stays off the recent-apps card, and that tapping the mail app starts its activity.
 */
package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import com.bridera.lockersuit.R;

import org.junit.Test;

/** From the launcher: the cards with their data; a tapped app opens. */
public class StartEventCenterTest extends StartEventCenter {
    @Test
    public void theCardsShowTheirDataAndATappedAppOpens() throws Exception {
        assertEquals("Top news, Recent apps, Auto clean, [edit]", cardTitles());
        String screen = driver.screenText();
        assertTrue(screen, screen.contains("Central bank holds interest rates steady\nDaily Ledger - 5min ago\n"));
        assertTrue(screen, screen.contains("Auto clean\nNo clean yet\n"));
        assertFalse(screen, screen.contains("com.example.homewidgets"));
        View mail = (View) driver.current().get().findViewById(R.id.appName).getParent();
        assertEquals("com.example.mail", ((TextView) mail.findViewById(R.id.appName)).getText());
        mail.performClick();
        // peek leaves the started intent queued; only the package of its component is compared.
        assertEquals(app().getPackageName(), shadowOf(driver.app).peekNextStartedActivity().getComponent().getPackageName());
    }

    private ComponentName app() {
        return new ComponentName("com.example.mail", "com.example.mail.Main");
    }

}
