/*
 * Empty presenter typed on BaseView; CommentFragment's createPresenter returns it.
 */
package com.solrino.group.comment;

import com.solrino.base.BaseView;
import com.solrino.base.mvp.BasePresenter;

public class CommentPresenter extends BasePresenter<BaseView> {
}
