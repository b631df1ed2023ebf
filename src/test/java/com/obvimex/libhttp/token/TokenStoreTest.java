/*
 * Checks the TokenStore singleton on its own: how setRefreshTokenData merges partial values and
 * mirrors them into the "Login" preferences, and which changes reach login-state observers.
 */
package com.obvimex.libhttp.token;

import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TokenStoreTest {

    @Test
    public void partialUpdatesKeepTheOtherValue() {
        TokenStore store = TokenStore.getTokenStore();
        store.setRefreshTokenData(new RefreshTokenData("tok1", "csrf1"));

        // A null field leaves its stored value as it is; only the non-null field is replaced.
        store.setRefreshTokenData(new RefreshTokenData(null, "csrf2"));
        assertEquals("tok1", store.getToken());
        assertEquals("csrf2", store.getCsrfToken());

        store.setRefreshTokenData(new RefreshTokenData("tok2", null));
        assertEquals("tok2", store.getToken());
        assertEquals("csrf2", store.getCsrfToken());
        // The Volley screens read the same values, and the csrf field's name beside them.
        assertEquals("tok2", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Login", 0).getString("token", null));
        assertEquals("csrf_token", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Login", 0).getString("csrf_code_key", null));

        // A null data object clears both values.
        store.setRefreshTokenData(null);
        assertNull(store.getToken());
        assertNull(store.getCsrfToken());
    }

    @Test
    public void observersHearLoginAndLogoutButNotARefresh() {
        final List<Boolean> heard = new ArrayList<>();
        TokenStore store = TokenStore.getTokenStore();
        store.addLoginStateObserver(new LoginStateObserver() {
            @Override
            public void onLoginStateChanged(boolean isLoggedIn) {
                heard.add(isLoggedIn);
            }
        });

        store.setRefreshTokenData(new RefreshTokenData("tok1", "csrf1"));
        store.setRefreshTokenData(new RefreshTokenData("tok2", null));
        store.forceLogout(true);
        // Runs whatever the store posted to the main looper, so delivered notifications are in the
        // list before the check.
        ShadowLooper.idleMainLooper();
        // tok1 is a login (true), the tok2 update while already logged in is not reported, and
        // forceLogout gives false.
        assertEquals(Arrays.asList(true, false), heard);
    }
}
