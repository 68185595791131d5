package com.solrino.base.view.display;

/**
 * 小窗布局的回调类型。
 */
public class DisplayLayout {

    /**
     * 小窗隐藏完成时回调。
     */
    public interface Callback {
        void onHidden();
    }
}
