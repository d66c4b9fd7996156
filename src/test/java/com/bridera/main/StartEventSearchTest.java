package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.views.EcSearchBoxView;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

import org.junit.Test;

/** From the launcher: the search box. */
public class StartEventSearchTest extends StartEventCenter {
    @Test
    public void theSearchBoxOpensTheBrowserPage() throws Exception {
        EditText box = (EditText) driver.current().get().findViewById(R.id.ec_search_box_edit_text);
        View icon = driver.current().get().findViewById(R.id.ec_search_box_icon);
        // An empty box searches the trending topic that the news server gives as its hint.
        assertEquals("Cup final", box.getHint().toString());
        // With the box empty, the hint is searched. Its space is encoded as a plus.
        icon.performClick();
        settleFor(100);
        WebView web = (WebView) LockerManager.getInstance().getMainView().getTopPage().findViewById(R.id.base_webview_webview);
        assertEquals("https://www.bing.com/search?q=Cup+final", shadowOf(web).getLastLoadedUrl());
        // Pops the browser page so the next search reads the new top page.
        LockerManager.getInstance().popPage();

        box.setText("tide tables");
        icon.performClick();
        settleFor(100);
        web = (WebView) LockerManager.getInstance().getMainView().getTopPage().findViewById(R.id.base_webview_webview);
        // A typed query carries a form parameter that the hint search lacks.
        assertEquals("https://www.bing.com/search?q=tide+tables&form=TNSA02", shadowOf(web).getLastLoadedUrl());
        LockerManager.getInstance().popPage();

        // A tap on the box itself opens the search page instead of searching.
        box.performClick();
        assertTrue(LockerManager.getInstance().getMainView().getTopPage() instanceof EcSearchBoxView);
    }

}
