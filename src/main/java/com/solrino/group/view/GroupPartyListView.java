/*
 * Specializes the title-plus-gallery base to show a bean's advertisement list in a selectable
 * PartyListAdapter. Tapping the title opens the party list page for the stored id. bindIpDetail
 * saves that id from the first parameter together with the bean, and onTitleClick needs both, so
 * title taps do nothing before a non-null bind.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.group.list.PartyListAdapter;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

/**
 * 专场列表页面
 */
public class GroupPartyListView
        extends GroupMoreTitleGalleryView<DataInfoIpDetail, PartyListAdapter, Integer> {


    @Override
    public void bindData(String title, DataInfoIpDetail data, Integer[] params) {
        bindIpDetail(title, data, params);
    }

    @Override
    public PartyListAdapter createAdapter(Context context) {
        // The base constructor calls this after the layout is inflated, so recyclerView already
        // exists, while adapter is still null.
        return initView(context);
    }


    public GroupPartyListView(@NonNull Context context) {
        super(context);
    }

    public GroupPartyListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupPartyListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int selectedId;

    public PartyListAdapter initView(Context context) {
        // 对recyclerView部分属性进行单独设置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // The cast requires the list's parent in the inflated layout to be a RelativeLayout. A
        // left margin of -12 dp, converted to pixels, shifts the list left past its container's
        // edge.
        layoutParams.leftMargin = DensityUtils.dpToPx(context, -12.0F);
        recyclerView.setLayoutParams(layoutParams);
        if (adapter == null) {
            adapter = new PartyListAdapter("Android_IntroduceFragment");
            adapter.setSelectable(true);
        }
        return adapter;
    }

    public void bindIpDetail(String title, DataInfoIpDetail data, Integer... params) {
        if (data == null) {
            return;
        }
        // params must hold at least one element, because index 0 is read without a length check. A
        // null element fails when it is unboxed into the int field.
        selectedId = params[0];
        titleView.setText(title);
        List<DataAdv> advInfoRespList = data.getAdvInfoRespList();
        adapter.setAdvInfoList(advInfoRespList);
        // The bean is stored last, after the title and list are filled. onTitleClick checks this
        // field before routing.
        this.data = data;
    }


    /**
     * 标题点击事件，有子类对外点击事件实现
     */
    @Override
    public void onTitleClick() {
        if (this.data == null) {
            return;
        }
        PageRouter.openScheme(getContext(), SchemeUrls.getIpPartyListSchemeUrl(selectedId));
    }


}
