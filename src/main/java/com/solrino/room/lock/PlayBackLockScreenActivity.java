/*
 * Lock screen shown while a playback plays in the background. It uses the playback provider unless
 * the launching intent already names one.
 */
package com.solrino.room.lock;

import android.os.Bundle;

import com.solrino.lock.LockScreenActivity;

/**
 * 回放后台播放时的锁屏页：由锁屏播放Provider（PlayBackLockScreenProvider，按当前播放的直播间取数据）
 * 提供房间信息和播放器.
 */
public class PlayBackLockScreenActivity extends LockScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A type set by the caller is kept and only a missing one is filled. This happens before
        // super.onCreate, so the value is already in the intent when the base class runs.
        if (getIntent().getStringExtra(EXTRA_INTENT_TYPE) == null) {
            getIntent().putExtra(EXTRA_INTENT_TYPE, PlayBackLockScreenProvider.class.getName());
        }
        super.onCreate(savedInstanceState);
    }
}
