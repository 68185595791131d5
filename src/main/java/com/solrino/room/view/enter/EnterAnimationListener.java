/*
 * Callback contract fired when an entrance or banner animation begins and when it finishes.
 */
package com.solrino.room.view.enter;

/**
 * 进场/横幅动画的开始与结束回调.
 */
public interface EnterAnimationListener {

    void onEnterStart(Object data);

    void onEnterEnd();

    void onCommonMsgAnimationEnd();
}
