/*
 * A plain comment-list fragment, which CommentRouter returns for TYPE_SINGLE. It plugs an empty
 * CommentPresenter into BaseCommentFragment and turns off the like bar, top comments, header and
 * dynamic model, while keeping statistics on.
 */
package com.solrino.group.comment;

import android.os.Bundle;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.bean.unitydata.DynamicModel;

public class CommentFragment extends BaseCommentFragment<CommentPresenter> {

    /**
     * 生成fragment对象
     *
     * @param args fragment初始参数
     * @return fragment
     */
    public static CommentFragment newInstance(Bundle args) {
        // Arguments are attached before the fragment is added, so the base class can read them
        // when it is created.
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    protected boolean showsLikeBar() {
        return false;
    }

    @Override
    protected int getTopCommentLimit() {
        return 0;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public DynamicModel getDynamicModel() {
        return null;
    }

    @Override
    protected boolean isStatisticsEnabled() {
        return true;
    }
}
