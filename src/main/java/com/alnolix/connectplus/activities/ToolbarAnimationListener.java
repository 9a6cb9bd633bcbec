/*
 * Animation listener that, when an animation ends, sets the activity's toolbar background through
 * ApprovedDistributorListActivity.getThemeColor, reading the package-private mToolbar field
 * directly. Start and repeat events do nothing.
 */
package com.alnolix.connectplus.activities;

import android.view.animation.Animation;

import com.alnolix.connectplus.R;

class ToolbarAnimationListener implements Animation.AnimationListener {
    final ApprovedDistributorListActivity activity;

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    ToolbarAnimationListener(ApprovedDistributorListActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.mToolbar.setBackgroundColor(ApprovedDistributorListActivity.getThemeColor(this.activity, R.color.transparent));
    }
}
