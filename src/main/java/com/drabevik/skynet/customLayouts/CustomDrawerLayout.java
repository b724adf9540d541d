package com.drabevik.skynet.customLayouts;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * Custom drawer layout class used to disable swiping the drawer open with swipe gesture, it will
 * be only available to open via menu button.
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CustomDrawerLayout(Context context) {
        super(context);
    }


    /**
     * Returning false never takes touches away from child views, so an edge swipe cannot start a
     * drawer drag; the drawer has to be opened from code.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

}
