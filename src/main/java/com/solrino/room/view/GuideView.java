/*
 * Base FrameLayout for a guide overlay. It declares a dismiss callback, methods to show, hide and
 * step through the guide, and lifecycle hooks, and every one of these bodies is empty here, so
 * calling them on this class has no visible effect.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class GuideView extends FrameLayout {

    public interface OnGuideDismissListener {
        void onDismiss();
    }

    /**
     * Protected, and not assigned by any method in this class; the show methods do not store their
     * listener arguments.
     */
    protected OnGuideDismissListener listener;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor chain, so an override in a subclass runs before
        // that subclass's own field initializers.
        initView();
    }

    protected void initView() {

    }

    public void onAttached() {

    }

    public void showWithBackground(View target, Drawable background, Drawable highlightDrawable) {

    }

    public void showAt(View target, View resultView) {

    }

    public void showFourTargets(View targetView, View resultView1, View resultView2, View resultView3, OnGuideDismissListener listener) {

    }

    public void showThreeTargets(View targetView, View resultView1, View resultView2, OnGuideDismissListener listener) {

    }

    public void showTwoTargets(View targetView, View resultView, OnGuideDismissListener listener) {

    }

    public void hide() {

    }

    public void showFourTargetsWithCallback(View targetView, View resultView1, View resultView2, View resultView3, OnGuideDismissListener listener) {

    }

    public void showNext() {

    }

    public void showPrevious() {

    }

    public void onShown() {

    }

    public void onDismissed() {

    }

    public void enableTouch() {

    }

    public void disableTouch() {

    }

    public void setMaskVisible() {

    }

    public void resetState() {

    }

    public void release() {

    }

    private void prepareOverlay() {

    }

    private void clearOverlay() {

    }

    private Rect findTargetRect(View targetView) {
        // Always returns null, so any caller must handle a null rect.
        return null;
    }

    private void dismissOverlay() {

    }

}
