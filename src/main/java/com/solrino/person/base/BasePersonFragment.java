/*
 * Base fragment that owns one Presenter from createPresenter and forwards the fragment's lifecycle
 * to it. onCreate calls init and onUICreate; resume, pause, stop and destroy follow the matching
 * super call. A null presenter makes every forward a no-op.
 */
package com.solrino.person.base;

import android.os.Bundle;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;

/**
 * Fragment of the person module with a presenter: created in onCreate and told about the
 * fragment's lifecycle.
 */
public abstract class BasePersonFragment extends BaseFragment {

    private Presenter presenter;

    protected abstract Presenter createPresenter();

    /**
     * Subclasses can hand the presenter a different view than this fragment.
     */
    protected BaseView getUI() {
        return this;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // init comes first so the presenter has its context and view before onUICreate gets
            // the fragment arguments.
            presenter.init(getContext(), getUI());
            presenter.onUICreate(getArguments());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onUIResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onUIPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onUIStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onUIDestory();
        }
    }
}
