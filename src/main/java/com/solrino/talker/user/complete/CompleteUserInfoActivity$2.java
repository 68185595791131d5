package com.solrino.talker.user.complete;

/**
 * Runnable that makes the activity's back button visible.
 */
class CompleteUserInfoActivity$2 implements Runnable {

    final CompleteUserInfoActivity activity;

    CompleteUserInfoActivity$2(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backButton.setVisibility(0);
    }
}
