package com.valrira.student.view.photoview;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Where an image view sits on screen and how it scales its image, taken by
 * PhotoView.getImageViewInfo for the animations between a thumbnail and a PhotoView.
 */
public class PhotoViewInfo {
    /**
     * Screen coordinates in pixels: the location on screen plus the view's unscaled size.
     */
    final RectF screenRect;
    final ImageView.ScaleType scaleType;

    PhotoViewInfo(RectF screenRect, ImageView.ScaleType scaleType) {
        this.screenRect = screenRect;
        this.scaleType = scaleType;
    }
}
