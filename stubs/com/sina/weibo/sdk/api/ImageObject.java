// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.ImageObject: the picture of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public final void setImageObject(Bitmap bitmap) {
        imageData = toJpeg(bitmap);
    }
}
