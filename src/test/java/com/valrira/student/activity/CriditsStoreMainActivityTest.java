/*
 * Covers the credits store home screen. launch queues a home answer with 350 credits and one hot
 * gift, starts the screen, and waits until the credits label reads "我可兑换积分350". The signed-in test
 * checks the hot list and that the favourites and credit detail entries open their screens. The
 * test without login expects the record entry to open the login screen instead.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CriditsStoreMainActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestServer.start();
    }

    @Before
    public void reset() {
        // Unlike the other store tests, reset here does not log in, so each test decides. The
        // first logs in before launch; the second stays logged out.
        AppTestServer.reset();
    }

    private CriditsStoreMainActivity launch() {
        // One hot gift and an empty sciences list, so the hot list should hold exactly one item.
        AppTestServer.answer("mobile/credits/index_new", "{\"code\":0,\"data\":{\"credits\":350,"
                + "\"hots\":[{\"pid\":\"5\",\"title\":\"笔记本\",\"price\":\"60\",\"image_small\":\"\"}],\"sciences\":[]}}");
        final CriditsStoreMainActivity activity = Robolectric.buildActivity(CriditsStoreMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CriditsStoreMainActivity.class)).setup().get();
        AppTestServer.take("mobile/credits/index_new");
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "我可兑换积分350".equals(((TextView) activity.findViewById(R.id.tv_mycridits)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void showsHotGiftsAndOpensTheFavourites() {
        AppTestServer.login("tk1");
        CriditsStoreMainActivity activity = launch();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclreview_hot)).getAdapter().getItemCount());
        activity.findViewById(R.id.layout_favourite).performClick();
        assertEquals(MyGiftFavouriteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_cridits_detail).performClick();
        assertEquals(CriditsDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordNeedsLogin() {
        // Launched with no login, so tapping the record entry is expected to start LoginActivity
        // rather than a record screen.
        CriditsStoreMainActivity activity = launch();
        activity.findViewById(R.id.layout_record).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
