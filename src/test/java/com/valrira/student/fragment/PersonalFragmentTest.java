/*
 * Drives the main screen under Robolectric against the shared AppTestServer and checks the
 * personal tab through the intents its entries start. A refresh token is stored before the
 * activity is built, and the Me radio button brings up the tab. The server starts once per class
 * and is reset before each test. The second test answers the profile call with an error, then
 * checks that the credits entry still opens, only without a credits value.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrira.student.AppTestServer;
import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.MessageActivity;
import com.valrira.student.activity.MyCreditsActivity;
import com.valrira.student.activity.WalletActivity;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Me tab (logged in): the header shows the profile, and the entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestServer.reset();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    @Test
    public void profileHeaderAndEntries() throws Exception {
        // The token is stored before the activity is built, so the screen starts with it already
        // present.
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("token-1", null));
        final MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        // Lets start-up work settle before the tab is switched; both tests use the same pause.
        AppTestServer.idleFor(300);
        ((RadioButton) main.findViewById(R.id.rb_me)).setChecked(true);
        // Runs the work the tab change posted to the main looper, so the personal page is shown
        // before its views are looked up.
        ShadowLooper.idleMainLooper();
        final TextView nick = (TextView) main.findViewById(R.id.tv_nick);
        // The profile must be in before the clicks: the credits extra checked below is "0" here
        // but null in the next test, where the profile call fails.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return "学员一".equals(nick.getText().toString());
            }
        });

        main.findViewById(R.id.piv_my_wallet).performClick();
        assertEquals(WalletActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.piv_my_credist).performClick();
        // Robolectric's getNextStartedActivity takes each started intent off its queue, so every
        // click is checked against its own intent.
        Intent credits = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreditsActivity.class.getName(), credits.getComponent().getClassName());
        assertEquals("0", credits.getStringExtra("credits"));
        main.findViewById(R.id.layout_message).performClick();
        // Idling first lets anything the click posts to the main looper run before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreditsOpensBeforeTheProfileArrives() throws Exception {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("token-1", null));
        // Answers the profile call with code 1 rather than the 0 that successful replies in these
        // tests carry.
        AppTestServer.answer("profile", "{\"code\":1,\"msg\":\"忙\"}");
        MainRevisionActivity main = Robolectric.buildActivity(MainRevisionActivity.class).setup().get();
        AppTestServer.idleFor(300);
        ((RadioButton) main.findViewById(R.id.rb_me)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Confirms the profile request was sent; the idle after it lets the failed reply be
        // handled before the click.
        AppTestServer.take("profile");
        AppTestServer.idleFor(300);

        main.findViewById(R.id.piv_my_credist).performClick();
        Intent credits = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreditsActivity.class.getName(), credits.getComponent().getClassName());
        // With no profile loaded, the intent carries no credits value at all, not an empty or zero
        // one.
        assertNull(credits.getStringExtra("credits"));
    }
}
