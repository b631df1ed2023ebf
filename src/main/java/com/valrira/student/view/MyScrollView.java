/*
 * A ScrollView that takes a touch gesture from its children only when its own interception agrees
 * and the gesture detector sees a mostly vertical scroll. Horizontal drags are left to the
 * children.
 */
package com.valrira.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private GestureDetector gestureDetector;
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        gestureDetector = new GestureDetector(new GestureListener());


    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i("==>","\ufffd\ufffd\ufffd\ufffd");
        // Because && short-circuits, the detector only sees events that super would already
        // intercept.
        return super.onInterceptTouchEvent(ev)&& gestureDetector.onTouchEvent(ev);
    }
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceY 12 with distanceX 4 counts as vertical and returns true.
            if(Math.abs(distanceY)>Math.abs(distanceX)){
                Log.i("==>","\ufffd\ufffd\ufffd\ufffd");
                return true;
            }else{
                Log.i("==>", "\u0421\ufffd\ufffd");
                return false;
            }

        }
    }

}
