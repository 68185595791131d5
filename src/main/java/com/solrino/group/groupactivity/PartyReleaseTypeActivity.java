/*
 * Lets the user choose which release types are allowed. It is launched for result with the types
 * already chosen, loads all types through the presenter and pre-selects them by id. The title
 * bar's right button returns the adapter's selection under the same extra key.
 */
package com.solrino.group.groupactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;

import java.io.Serializable;
import java.util.List;

public class PartyReleaseTypeActivity extends BaseListMVPActivity<ReleaseTypePresenter, ReleaseTypeAdapter> implements ReleaseTypeView {

    /**
     * The same key carries the incoming pre-selection and the returned selection.
     */
    public static final String EXTRA_RELEASE_TYPE_LIST = "tag_releaseTypeList";

    @Override
    protected ReleaseTypePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected ReleaseTypeAdapter createAdapter() {
        // initViews only builds the adapter; no views are looked up.
        return initViews();
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    public static void launchForResult(Activity context, int requestCode, List<DataPartyInfo.ReleaseType> releaseTypes) {
        Intent intent = new Intent(context, PartyReleaseTypeActivity.class);
        // The cast needs a list implementation that is Serializable, such as ArrayList; otherwise
        // it throws ClassCastException.
        intent.putExtra(EXTRA_RELEASE_TYPE_LIST, (Serializable) releaseTypes);
        context.startActivityForResult(intent, requestCode);
    }

    protected ReleaseTypeAdapter initViews() {
        return new ReleaseTypeAdapter();
    }

    protected ReleaseTypePresenter buildPresenter() {
        return new ReleaseTypePresenter();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Refresh and load-more are switched off, which is why onRefresh and onLoadMore are empty.
        setRefreshing(false);
        setLoadingMore(false);

        titleBar.setRightTextColor(R.color.color_27292B);
        titleBar.setRightTextView(getString(R.string.complete));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setTiteTextView(getString(R.string.group_allow_publish_content));

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapter() != null) {

                    // An empty selection shows a toast and keeps the page open, so RESULT_OK
                    // always comes with at least one type.
                    if (getAdapter().getSelectedTypes() != null && getAdapter().getSelectedTypes().size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_RELEASE_TYPE_LIST, (Serializable) getAdapter().getSelectedTypes());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(getString(R.string.group_activity_choose_publish_type_null_toast));
                    }

                }
            }
        });

        if (getAdapter() != null) {
            TextView title = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The header title gets 12 dp margins on the left, top and right, and none at the
            // bottom.
            params.setMargins(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 12), 0);
            title.setLayoutParams(params);
            title.setTextSize(15);
            title.setTextColor(getResources().getColor(R.color.color_27292B));
            title.setText(getString(R.string.group_activity_publish_type_title));
            getAdapter().setHeaderView(title);
        }

        getPresenter().loadReleaseTypes();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showReleaseTypes(List<DataPartyInfo.ReleaseType> datas) {
        // Types are matched by id. With a non-empty incoming list, for example ids {2} against
        // loaded {1,2,3}, only type 2 is marked. An empty or missing list marks all three. Null or
        // empty data leaves the adapter unchanged and calls setHasMore(true).
        if (getAdapter() != null && datas != null && datas.size() > 0) {
            if (getIntent() != null) {
                if (getIntent().getSerializableExtra(EXTRA_RELEASE_TYPE_LIST) != null &&
                        getIntent().getSerializableExtra(EXTRA_RELEASE_TYPE_LIST) instanceof List) {

                    List<DataPartyInfo.ReleaseType> selectedReleases = (List<DataPartyInfo.ReleaseType>) getIntent().getSerializableExtra(EXTRA_RELEASE_TYPE_LIST);

                    if (selectedReleases.size() > 0) {
                        for (DataPartyInfo.ReleaseType type : datas) {
                            for (DataPartyInfo.ReleaseType selectedType : selectedReleases) {
                                if (selectedType.getId() == type.getId()) {
                                    // Only true is ever set, so unmatched types keep whatever
                                    // select value they arrived with.
                                    type.setSelect(true);
                                }
                            }
                        }
                    } else {
                        for (DataPartyInfo.ReleaseType type : datas) {
                            type.setSelect(true);
                        }
                    }
                } else {
                    for (DataPartyInfo.ReleaseType type : datas) {
                        type.setSelect(true);
                    }
                }

            }

            getAdapter().setData(datas);
        } else {
            setHasMore(true);
        }
    }

}
