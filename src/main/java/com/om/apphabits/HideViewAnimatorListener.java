/*
 * Animator listener that, when the animation ends, sets loginForm to GONE if hidden was true and
 * VISIBLE otherwise. The flag is fixed at construction.
 */
package com.om.apphabits;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;

    private final boolean hidden;

    HideViewAnimatorListener(LoginActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.loginForm.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
