package com.obvimex.libhttp.token.loginstate;

/**
 * Told when the user logs in (true) or is logged out (false).
 */
public interface LoginStateObserver {

    /**
     * Called with true when a user is now logged in, false when none is.
     */
    void onLoginStateChanged(boolean isLogin);
}
