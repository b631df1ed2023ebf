/*
 * Tests the gift search screen. A typed keyword sent with the keyboard's search action goes out
 * percent-encoded in the query. The matching gift shows as one row whose favourite icon sends an
 * add-favourite request for its pid. The keyword is kept, so a fresh launch shows a history list
 * with one entry. An empty keyword only toasts and sends nothing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CriditsStoreSearchActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        AppTestServer.reset();
        AppTestServer.login("tk1");
    }

    /**
     * Passes the user's credits as an int extra named "cridits".
     */
    private CriditsStoreSearchActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CriditsStoreSearchActivity.class);
        intent.putExtra("cridits", 300);
        return Robolectric.buildActivity(CriditsStoreSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsGiftsKeepsTheKeywordAndFavouritesAGift() {
        AppTestServer.answer("mobile/credits/search", "{\"code\":0,\"data\":["
                + "{\"pid\":\"5\",\"title\":\"笔记本\",\"price\":\"60\",\"image_small\":\"\",\"state\":1,\"favorite\":0}]}");
        // The add-favourite path ends with pid 5, the gift in the search answer above.
        AppTestServer.answer("mobile/credits/add_favorite/5", "{\"code\":0}");
        CriditsStoreSearchActivity activity = launch();
        EditText search = (EditText) activity.findViewById(R.id.edit_search);
        search.setText("笔记");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String path = AppTestServer.take("mobile/credits/search").getPath();
        assertTrue(path, path.contains("keyword=%E7%AC%94%E8%AE%B0"));
        final RecyclerView gifts = (RecyclerView) activity.findViewById(R.id.recyclerview_gift);
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                // Each poll measures and lays out the list at exactly 480 by 800 so its rows exist
                // as child views, which getChildAt needs below.
                gifts.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                gifts.layout(0, 0, 480, 800);
                return gifts.getChildCount() == 1;
            }
        });
        // Clicking the first row's favourite icon must send the add-favourite request for pid 5.
        gifts.getChildAt(0).findViewById(R.id.image_favourite).performClick();
        AppTestServer.take("mobile/credits/add_favorite/5");

        // the keyword is kept in the local history
        CriditsStoreSearchActivity again = launch();
        // A second launch in the same test should find the saved keyword. It shows the history
        // block with one entry.
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        ListView history = (ListView) again.findViewById(R.id.listView_search_history);
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void emptyKeywordIsNotSearched() {
        // Searching with nothing typed must toast a prompt and send no search request within 300
        // ms.
        CriditsStoreSearchActivity activity = launch();
        ((EditText) activity.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertFalse(AppTestServer.seen("mobile/credits/search", 300));
    }
}
