// Stand-in for Umeng push's com.umeng.message.UTrack (only its alias callback type is used).
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
