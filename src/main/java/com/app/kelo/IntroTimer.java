/*
 * Runs a countdown for connectActivity's first-launch splash. Ticks do nothing; when the time runs
 * out it hides the activity's first page, drops the full-screen flag and starts the introduce
 * screen with the extra type set to "ap".
 */
package com.app.kelo;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

class IntroTimer extends CountDownTimer {
    final connectActivity activity;

    IntroTimer(connectActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.firstpage.setVisibility(View.GONE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = new Intent();
        intent.putExtra("type", "ap");
        intent.setClass(activity, introduce.class);
        activity.startActivity(intent);
    }
}
