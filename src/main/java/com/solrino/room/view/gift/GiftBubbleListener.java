/*
 * Callbacks the bubble animator drives: position and alpha updates, plus show and stop.
 */
package com.solrino.room.view.gift;

public interface GiftBubbleListener {

    void updatePosition(int currentX, int animatedX);

    void updateAlpha(float alpha,int animatedX);

    void show();

    void hide();

    void stop();

}
