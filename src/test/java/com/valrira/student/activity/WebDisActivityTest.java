/*
 * Robolectric tests for the in-app web page activity. open() builds the launch Intent and brings
 * the activity up. Each test then reads what the page's WebView loaded, the top bar's right-hand
 * view, or the activity a link started. The first test checks that only the app's own host gets
 * the login token and how the share view follows jump_type; the second hands a video link to the
 * WebView client.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.view.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebDisActivityTest {

    /**
     * Builds the launch Intent with the extras the activity reads. setup() runs create, start and
     * resume, so the WebView has already been told to load the URL when this returns.
     */
    private static WebDisActivity open(String url, String jumpType) {
        // as PageRouter.openWebPageWithInfo opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDisActivity.class);
        intent.putExtra("jump_url", url);
        intent.putExtra("title", "开学季");
        intent.putExtra("description", "新学期");
        intent.putExtra("image_url", "http://img.example/i.png");
        intent.putExtra("jump_type", jumpType);
        return Robolectric.buildActivity(WebDisActivity.class, intent).setup().get();
    }

    @Test
    public void theAppsOwnPagesGetTheTokenAndOthersDoNot() {
        // tk1 is the token the expected URL below must end with.
        AppTestServer.login("tk1");
        WebDisActivity own = open("http://www.valrira.com/page?x=1", null);
        assertEquals("http://www.valrira.com/page?x=1&&token=tk1",
                shadowOf((WebView) own.findViewById(R.id.wv)).getLastLoadedUrl());
        // no share information: no share button
        assertEquals(View.GONE, ((TopBar) own.findViewById(R.id.tb)).getTv_right().getVisibility());

        // Same title, description and image as the first page; apart from the URL, only jump_type
        // differs: null above and "news" here.
        WebDisActivity other = open("http://news.example/a/1", "news");
        assertEquals("http://news.example/a/1", shadowOf((WebView) other.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, ((TopBar) other.findViewById(R.id.tb)).getTv_right().getVisibility());
    }

    @Test
    public void aVideoLinkOpensTheFullScreenPlayer() {
        WebDisActivity activity = open("http://www.valrira.com/page", null);
        WebView webView = (WebView) activity.findViewById(R.id.wv);
        // The WebViewClient is called directly; the URL's pl_id value, abc123, is what must arrive
        // as the Vid extra.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://www.valrira.com/v?pl_id=abc123", null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("abc123", next.getStringExtra("Vid"));
        assertTrue(activity.isFinishing());
    }
}
