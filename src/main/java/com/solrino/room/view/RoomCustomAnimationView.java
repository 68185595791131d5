/*
 * Base class for room animation views that play a single data item. A caller stores the item with
 * setDataRoomLottieAnim, then calls playAnimation. Subclasses read the item back through
 * getDataRoomLottieAnim. Both abstract methods are package-private, so only classes in this
 * package can drive playback.
 */
package com.solrino.room.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrino.room.bean.DataRoomLottieAnim;

/**
 * 自定义动画
 */

public abstract class RoomCustomAnimationView<T extends DataRoomLottieAnim> extends FrameLayout {
    /**
     * Public and writable directly as well as through the setter. It may be null, and
     * PKUpdateAnimationView returns early in that case.
     */
    public T dataItem;

    public RoomCustomAnimationView(Context context) {
        super(context);
    }

    public RoomCustomAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomCustomAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomCustomAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public T getDataRoomLottieAnim() {
        return dataItem;
    }

    public void setDataRoomLottieAnim(T item) {
        this.dataItem = item;
    }


    abstract void stopAnimation();

    /**
     * The listener is the caller's completion hook. How far it covers the animation is up to each
     * subclass; PKUpdateAnimationView passes it only to its Lottie playback.
     */
    abstract void playAnimation(final AnimatorListenerAdapter listener);
}
