/*
 * Builds the member privilege page. The hosting code passes a noble and a login as serialized
 * arguments. onCreateViewExecute computes the spacing, binds the views, then reads the arguments
 * and asks the presenter to load privileges for that noble's id. The presenter answers through
 * showMemberPrivilege, which fills a four-column grid, a privilege count, a "more" link and an
 * open/renew button. Goods chosen from the button go to the host Context, but only if it
 * implements GoodsSelectListener; that listener is captured in onAttach and dropped in onDestroy.
 */
package com.solrino.person.noble;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataMemberNoblePrivilege;
import com.solrino.person.network.data.DataUserMemberResp;

import java.util.List;

public class MemberPrivilegeFragment extends BaseMvpFragment implements MemberPrivilegeView {
    /**
     * Bundle keys written by newInstance and read back by loadArguments; both sides must use the
     * same constants or the casts there get null.
     */
    public static final String NOBLE_DATA_KEY = "noble_data";
    public static final String USER_DATA_KEY = "user_data";

    /**
     * Pixel sizes filled in onCreateViewExecute before initViews runs, because initViews passes
     * them straight into the grid's item decoration.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Taken from the login's noble response in showMemberPrivilege when that response exists;
     * otherwise it stays 0.
     */
    private int nobleLevel = 0;

    private TextView moreRightsText;
    private TextView privilegeNumText;
    private RecyclerView recyclerView;
    private TextView openMemberBtn;
    private PrivilegeAdapter adapter;
    private GoodsSelectListener goodsListener;
    /**
     * Latest member data from the presenter; both click handlers read this field when clicked, not
     * when they were created.
     */
    private DataUserMemberResp memberResp;

    private DataNoble noble;
    private DataLogin login;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return createPrivilegePresenter();
    }

    /**
     * Stores both objects in the argument bundle so the fragment can rebuild them from arguments
     * rather than from constructor parameters.
     */
    public static MemberPrivilegeFragment newInstance(DataNoble dataNoble, DataLogin login) {
        MemberPrivilegeFragment fragment = new MemberPrivilegeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NOBLE_DATA_KEY, dataNoble);
        bundle.putSerializable(USER_DATA_KEY, login);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_privilege_layout, container, false);
        // 12dp and 22dp become pixels here, ahead of initViews, which builds the decoration from
        // these fields.
        horizontalSpacing = DensityUtils.dp2px(getActivity(), 12.0F);
        verticalSpacing = DensityUtils.dp2px(getActivity(), 22.0F);
        initViews(view);
        // Runs after initViews so that the presenter's callback always finds the adapter and text
        // views already bound.
        loadArguments();
        return view;
    }

    private void loadArguments() {
        // When getData returns null nothing is loaded and the page keeps its inflated state.
        if (getData() != null) {
            noble = (DataNoble) getData().getSerializable(NOBLE_DATA_KEY);
            login = (DataLogin) getData().getSerializable(USER_DATA_KEY);
            // The cast holds because createPresenter returns createPrivilegePresenter, which
            // builds a MemberPrivilegePresenter.
            MemberPrivilegePresenter presenter = (MemberPrivilegePresenter) getPresenter();
            presenter.loadMemberPrivilege(noble.getNobleId());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host Context implements GoodsSelectListener; otherwise
        // the open button's clicks do nothing.
        if (context != null && context instanceof GoodsSelectListener) {
            goodsListener = (GoodsSelectListener) context;
        }
    }

    /**
     * Protected factory used by createPresenter, so a subclass can supply its own
     * MemberPrivilegePresenter.
     */
    protected MemberPrivilegePresenter createPrivilegePresenter() {
        return new MemberPrivilegePresenter();
    }

    private void initViews(View view) {
        moreRightsText = view.findViewById(R.id.tv_more_privilege_rights);
        privilegeNumText = view.findViewById(R.id.tv_privilege_num);
        recyclerView = view.findViewById(R.id.m_recycler_view);
        openMemberBtn = view.findViewById(R.id.open_member_btn);
        // Four columns; each item gets a quarter of the screen width, e.g. a 1080 px screen gives
        // 270 px per item for the adapter's icon sizing.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        int itemWidth = com.solrino.gsylibrarysource.utils.DisplayUtils.getScreenWidth(getActivity()) / 4;
        // Spacing values are 22dp vertical and 12dp horizontal, with one slot getting half the
        // horizontal value (6dp).
        recyclerView.addItemDecoration(new SpacingDecoration(
                verticalSpacing, verticalSpacing, horizontalSpacing, horizontalSpacing / 2, horizontalSpacing, verticalSpacing));
        adapter = new PrivilegeAdapter(getContext(), itemWidth);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMemberPrivilege(DataMemberNoblePrivilege result) {
        // A null result or one without member data is dropped silently, leaving the page as first
        // inflated.
        if (result == null || result.getUserMemberResp() == null) {
            return;
        }
        memberResp = result.getUserMemberResp();
        adapter.setItems(memberResp.getUserPrivilegeList());
        privilegeNumText.setTextColor(getResources().getColor(R.color.color_CCFF8383));
        // The count is the list size formatted into the string resource, e.g. eight privileges
        // give the resource text with 8 filled in.
        privilegeNumText.setText(ResourceUtils.getString(R.string.person_member_privilege,
                new Object[]{Integer.valueOf(memberResp.getUserPrivilegeList().size())}));
        moreRightsText.setVisibility(View.VISIBLE);
        moreRightsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" link opens the first privilege's jump URL, so an empty list must be
                // skipped to avoid get(0).
                if (memberResp.getUserPrivilegeList().isEmpty()) {
                    return;
                }
                PageRouter.open(getContext(), memberResp.getUserPrivilegeList()
                        .get(0)
                        .getJumpUrl());
            }
        });

        if (login.getUserNobleResp() != null) {
            nobleLevel = login.getUserNobleResp()
                    .getLevel();
        }
        // Users who are already KVip or noble see the renew label. Others see the open label with
        // the minimum price when the response has one, and a price-free label when it does not.
        if (login.isKVipUser() || login.isNobleUser()) {
            openMemberBtn.setText(getString(R.string.person_privilege_renew_member));
        } else {

            String priceText = memberResp.getMinPriceOpenText();
            if (!TextUtils.isEmpty(priceText)) {
                openMemberBtn.setText(ResourceUtils.getString(R.string.person_privilege_open_member, new Object[]{priceText}));
            } else {
                openMemberBtn.setText(R.string.person_privilege_open_member_2);
            }
        }

        openMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards only when a listener exists and there is at least one goods entry, so
                // the host never receives a null or empty list.
                if (goodsListener != null && memberResp != null && memberResp.getGoodsRespList() != null
                        && memberResp.getGoodsRespList().size() > 0) {
                    goodsListener.onGoodsSelected(memberResp.getGoodsRespList());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference once the fragment is destroyed.
        if (goodsListener != null) {
            goodsListener = null;
        }
    }

    /**
     * Implemented by the hosting Context to receive the goods list when the open/renew button is
     * tapped.
     */
    public interface GoodsSelectListener {
        void onGoodsSelected(List<DataGoods> goods);
    }
}
