/*
 * Robolectric test of the article page. It opens WebDetailActivity with URL and title extras, then
 * checks the title and the URL the web view loaded. It also checks that Back steps through web
 * history before it finishes the activity. The card is set up first because the page's view ids
 * are looked up through the card's resource helper.
 */
package com.tencent.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.readsdk.module.home.main.ReadCardImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebDetailActivityTest {

    @Test
    public void loadsThePageUnderItsTitleAndBackStepsThenCloses() {
        // The card is on the launcher when a row opens this page.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ReadCardImpl card = new ReadCardImpl();
        card.init(launcher);
        card.getCardView(launcher);
        Intent intent = new Intent(launcher, WebDetailActivity.class)
                .putExtra("news_url", "http://127.0.0.1:1/article/DT0001")
                .putExtra("news_title", "City opens its new riverside park");

        WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
        // The web view is the first child of the sliding_pane container.
        ViewGroup pane = (ViewGroup) page.findViewById(card.getResourceHelper().getViewId("sliding_pane"));
        ShadowWebView web = shadowOf((WebView) pane.getChildAt(0));
        assertEquals("City opens its new riverside park", page.getTitle().toString());
        assertEquals("http://127.0.0.1:1/article/DT0001", web.getLastLoadedUrl());

        // When history is available, Back calls goBack once and the page stays open. When there is
        // none, Back finishes the activity.
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Ends the card's lifecycle that init and getCardView began.
        card.onRemove();
    }
}
