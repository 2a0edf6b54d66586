/*
 * Animator listener that, when the animation ends, sets loginStatus to VISIBLE if visible was true
 * and GONE otherwise. The flag's sense is the reverse of the one in HideViewAnimatorListener.
 */
package com.om.apphabits;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewAnimatorListener extends AnimatorListenerAdapter {
    final LoginActivity activity;

    private final boolean visible;

    ShowViewAnimatorListener(LoginActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.loginStatus.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
