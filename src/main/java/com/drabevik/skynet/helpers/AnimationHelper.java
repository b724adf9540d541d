/*
 * Animates a view's height from its current height to a target height with a ValueAnimator on a
 * decelerating curve, writing each frame's value into the view's LayoutParams. A second view,
 * passed as mapFragment, is set GONE on every frame and VISIBLE when the animation ends. expand
 * and collapse share this flow. Only expand first measures the view, zeroes its layout height and
 * makes it VISIBLE.
 */
package com.drabevik.skynet.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public abstract class AnimationHelper {
    public static final int SWIPE_MIN_DISTANCE = 120;
    public static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public static void expand(final View view, final int duration, final int targetHeight, final View mapFragment) {
        // These three steps let a GONE view be grown. The animator still starts from getHeight(),
        // which is the height from the view's last layout pass, not the 0 set here.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                // Changing LayoutParams.height alone does not resize the view. requestLayout makes
                // the parent re-measure it, so each frame's height is shown.
                view.requestLayout();
                // hide the map while the view is resizing
                mapFragment.setVisibility(View.GONE);
            }
        });

        // show the map again once resizing is done
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mapFragment.setVisibility(View.VISIBLE);
            }
        });

        animator.setInterpolator(new DecelerateInterpolator());
        // ValueAnimator takes its duration in milliseconds.
        animator.setDuration(duration);
        animator.start();
    }

    public static void collapse(final View view, final int duration, final int targetHeight, final View mapFragment) {
        // Unlike expand, nothing is measured or hidden first, so a view collapsed to 0 stays
        // VISIBLE at zero height.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();

                // hide the map while the view is resizing
                mapFragment.setVisibility(View.GONE);
            }
        });

        // show the map again once resizing is done
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mapFragment.setVisibility(View.VISIBLE);
            }
        });

        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }
}
