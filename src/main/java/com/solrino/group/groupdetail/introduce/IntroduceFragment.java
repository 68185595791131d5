/*
 * Hosts the group introduction list in a swipe-to-refresh RecyclerView backed by IntroduceAdapter,
 * with an IpDetailPresenter issuing the requests. Arguments from newInstance supply the group
 * details, group id, refresh flag and background colour. initViews reads them and builds the
 * adapter, then loadIntroduce requests the IP detail under PAGE_ID. showIntroduce either clears
 * the adapter and shows the empty view or hands the detail and the group details to the adapter.
 * Visibility hints and the resume and pause callbacks drive the adapter's banner calls.
 */
package com.solrino.group.groupdetail.introduce;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.group.R;
import com.solrino.group.groupdetail.DismissListener;
import com.solrino.group.groupdetail.RefreshListener;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 圈子简介
 */
public class IntroduceFragment extends BaseMvpFragment implements
        RefreshListener, IntroduceView, OnRefreshListener {

    /**
     * Bundle key for the source page args. setSourcePageArgs must run before initViews reads the
     * arguments, or the adapter never receives them.
     */
    public static final String SOURCE_PAGE_ARGS_KEY = "KEY_SOURCE_PAGE_ARGS";
    /**
     * Sent with every IP detail request and reported by IntroduceAdapter as the follow request
     * page.
     */
    public static final String PAGE_ID = "Android_IntroduceFragment";
    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntroduceAdapter introduceAdapter;
    private View emptyView;

    private long groupId;
    /**
     * Colour resource id, applied as the root background only when it is greater than 0.
     */
    private int color;
    /**
     * Turns pull-to-refresh on or off; load-more is disabled in every case.
     */
    private boolean refresh;
    private Bundle sourceArgs;
    private DataGroupDetails groupDetails;

    /**
     * Packs the arguments under string keys that initViews reads back; the group details travel as
     * a Serializable.
     */
    public static IntroduceFragment newInstance(DataGroupDetails groupDetails, long groupId, boolean refresh, int color) {
        IntroduceFragment introduceAreaFragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataGroupDetails", groupDetails);
        bundle.putLong("groupId", groupId);
        bundle.putBoolean("refresh", refresh);
        // 父容器背景颜色
        bundle.putInt("color", color);
        introduceAreaFragment.setArguments(bundle);
        return introduceAreaFragment;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.group_layout_introduce_fragment, null);

        initViews(view);

        // initViews runs first, so introduceAdapter and emptyView exist by the time results are
        // shown.
        loadIntroduce();

        return view;
    }

    protected IpDetailPresenter newPresenter() {
        return new IpDetailPresenter();
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.stl_group_introduce);
        recyclerView = view.findViewById(R.id.swipe_target);
        emptyView = view.findViewById(R.id.empty_view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            groupDetails = (DataGroupDetails) bundle.getSerializable("dataGroupDetails");
            groupId = bundle.getLong("groupId");
            refresh = bundle.getBoolean("refresh");
            color = bundle.getInt("color");
            sourceArgs = bundle.getBundle(SOURCE_PAGE_ARGS_KEY);
        }

        // A value of 0 means no colour. getColor expects a colour resource id, not an ARGB value.
        if (color > 0) {
            View root = view.findViewById(R.id.root);
            root.setBackgroundColor(getActivity().getResources().getColor(color));
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshEnabled(refresh);
        refreshLayout.setLoadMoreEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // getCurrentPageId returns group_page_introduce, which differs from PAGE_ID.
        introduceAdapter = new IntroduceAdapter(getActivity(), getCurrentPageId(), sourceArgs);
        recyclerView.setAdapter(introduceAdapter);
    }

    /**
     * 加载简介相关的数据
     */
    private void loadIntroduce() {
        ((IpDetailPresenter) getPresenter()).requestIpDetail(PAGE_ID, groupId);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIntroduce(DataInfoIpDetail groupIpDetail) {
        // groupIpDetail must be non-null, because isEmptyDetail calls its getters directly. When
        // every section is empty, the adapter is cleared and the empty view is shown.
        if (isEmptyDetail(groupIpDetail)) {
            if (introduceAdapter != null) {
                introduceAdapter.clearData();
            }
            showEmptyView();
            return;
        }

        // Hiding the empty view here lets a later non-empty result replace an earlier empty state.
        emptyView.setVisibility(View.GONE);

        if (introduceAdapter != null) {
            introduceAdapter.setData(groupIpDetail, groupDetails);
        }
    }

    /**
     * Returns true only when all ten checks pass: the brief text, idol, guardian group, user and
     * leader are absent, and the five lists are null or empty.
     */
    private boolean isEmptyDetail(DataInfoIpDetail detail) {
        //Banner
        List<DataAdv> bannerList = detail.getAdvBannerInfoList();
        //发起人
        DataLogin leader = detail.getGroupLeaderUserResp();
        //唯一主态
        DataLogin idol = detail.getIdolUserResp();
        //守护团
        GuardianGroupResp guardianGroup = detail.getFansGroupInfoResp();
        //简介
        String introduce = detail.getGroupBriefIntroduce();
        //用户信息
        DataLogin kila = detail.getUserResp();
        //同主题相关宫格
        List<DataGroup> tags = detail.getTagRespList();
        //属于这个聚场活动
        List<DataAdv> partyList = detail.getAdvInfoRespList();

        List<MaterialResp> musicList = detail.getMaterialRespList();

        List<ContributorRespSimpleInfo> list = detail.getCoserContributorsRespList();

        if (TextUtils.isEmpty(introduce)
                && idol == null
                && guardianGroup == null
                && kila == null
                && (tags == null || tags.size() == 0)
                && leader == null
                && (bannerList == null || bannerList.size() == 0)
                && (partyList == null || partyList.size() == 0)
                && (musicList == null || musicList.size() == 0)
                && (list == null || list.size() == 0)) {
            return true;
        }

        return false;
    }


    @Override
    public void notifyHostRefresh() {
        // Calls onDismiss on the host activity only when that activity implements DismissListener.
        if (getActivity() instanceof DismissListener) {
            ((DismissListener) getActivity()).onDismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Sends the same request as loadIntroduce, but requestIpDetail first checks that a
        // presenter exists.
        requestIpDetail();
    }

    public void requestIpDetail() {
        if (getPresenter() != null) {
            ((IpDetailPresenter) getPresenter()).requestIpDetail(PAGE_ID, groupId);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_page_introduce";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    public void setSourcePageArgs(Bundle sourceArgs) {
        // Writes into the existing arguments bundle. The call is ignored when no arguments were
        // set or sourceArgs is null.
        if (getArguments() != null && sourceArgs != null) {
            getArguments().putBundle(SOURCE_PAGE_ARGS_KEY, sourceArgs);
        }
    }

    /**
     * Defaults to true, so onResume issues the banner call before any visibility hint has arrived.
     */
    private boolean visibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (introduceAdapter != null) {
            // A visible page calls pauseBanner and a hidden page calls resumeBanner, the same
            // pairing that onResume and onPause use.
            if (visibleToUser) {
                introduceAdapter.pauseBanner();
            } else {
                introduceAdapter.resumeBanner();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (introduceAdapter != null && visibleToUser) {
            introduceAdapter.pauseBanner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (introduceAdapter != null) {
            // Only a page that is visible makes the banner call on pause, mirroring onResume.
            if (visibleToUser) {
                introduceAdapter.resumeBanner();
            }
        }
    }
}
