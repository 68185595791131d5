package com.solrino.library.ui.view.progress;

/**
 * 页面加载进度的显示助手（页面只持有引用）
 */
public class ProgressHelper {
}
