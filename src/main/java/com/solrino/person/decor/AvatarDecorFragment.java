/*
 * Shows the user's avatar with the frames they wear in a horizontal strip, and the frames they
 * hold in a three-column grid. The presenter fills both through showAvatarDecors, showErrorTip and
 * showFrames, then calls showLoading. Taps on the grid go through onItemClick, which opens a
 * preview, asks to enable the frame, or sends a wear or remove request through sendDecorRequest.
 * Strip and grid state change only when onSaveDecorResult or onFrameSelected comes back from the
 * presenter. The two dialogs are built on first use and released in onDestroy.
 */
package com.solrino.person.decor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.bean.data.DataSaveAvatarDecor;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.CommonDialog;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.decor.view.DecorReminderView;
import com.solrino.person.prefs.PersonPrefs;

import java.util.List;

/**
 * 头像挂件页面
 *
 */

public class AvatarDecorFragment extends BaseMvpFragment implements ItemEventListener,
        AvatarDecorView,
        DecorReminderView.OnCloseListener {
    /**
     * Set in initViews from getContext(). Prefs, adapters, image sizing and dialogs all use it, so
     * it is null until onCreateViewExecute has run.
     */
    private Context context;
    private ImageView avatarBgView;
    //头像挂件区
    private RecyclerView avatarPager;
    /**
     * Strip adapter. It holds the frames being worn, answers canAddFrame and builds every save
     * request, so wear limits are enforced there rather than in this class.
     */
    private AvatarDecorAdapter avatarAdapter;
    private LinearLayout indicatorLayout;
    private DecorReminderView reminderView;
    //头像挂件列表区
    private TextView titleView;
    private RecyclerView frameRecycler;
    private AvatarFrameAdapter frameAdapter;
    private View emptyView;
    private TextView emptyTextView;

    /**
     * Built lazily on first use, then reused; dismissDialogs releases both.
     */
    private CommonDialog confirmDialog;
    private DecorPreviewDialog detailDialog;


    public static AvatarDecorFragment newInstance() {
        return new AvatarDecorFragment();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar_decor, null);
        // Views and adapters must exist before hideLoading runs, because it starts the presenter
        // load whose callbacks write straight into them.
        initViews(view);
        hideLoading();
        return view;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected AvatarDecorPresenter newPresenter() {
        return new AvatarDecorPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initViews(View parent) {
        context = getContext();
        avatarBgView = parent.findViewById(R.id.avatar_bg);
        avatarPager = parent.findViewById(R.id.avatar_view_pager);
        indicatorLayout = parent.findViewById(R.id.indicator);
        reminderView = parent.findViewById(R.id.reminder_view);
        titleView = parent.findViewById(R.id.tv_title);
        frameRecycler = parent.findViewById(R.id.recycler);
        emptyView = parent.findViewById(R.id.empty_view);
        emptyTextView = parent.findViewById(R.id.empty_tv);

        // 初始化头像挂件区
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        avatarPager.setLayoutManager(layoutManager);
        avatarAdapter = new AvatarDecorAdapter(context, avatarPager, indicatorLayout);
        avatarPager.setAdapter(avatarAdapter);
        reminderView.setOnCloseListener(this);

        // 初始化挂件选项区
        titleView.setText(getString(R.string.person_selected_avatar_decor));
        // Three columns, matching AvatarFrameAdapter, which divides its usable width by 3 to size
        // each item.
        GridLayoutManager gridManager = new GridLayoutManager(context, 3);
        frameRecycler.setLayoutManager(gridManager);
        frameAdapter = new AvatarFrameAdapter(context);
        frameAdapter.setItemClickListener(this);
        frameRecycler.setAdapter(frameAdapter);
    }

    /**
     * The presenter calls this after every load attempt, successful or not. It shows the empty tip
     * only when the grid has no data, so a load that filled the grid leaves the empty view as it
     * was.
     */
    @Override
    public void showLoading() {
        // 数据加载不成功，界面要显示特定提示，如下所示
        if (null == frameAdapter || null == frameAdapter.getData() || frameAdapter.getData().size() == 0) {
            if (null != emptyTextView && null != emptyView) {
                emptyTextView.setText(getString(R.string.person_decor_empty_view_tip));
                emptyView.setBackgroundResource(R.color.color_transparent);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        ((AvatarDecorPresenter) getPresenter()).loadDecor(getPageName());
    }

    @Override
    public void showAvatarDecors(DataLogin user, List<DataAvatarFrame> selected) {
        // With no user, the strip and the background are both left unchanged.
        if (null == user) {
            return;
        }
        // 显示头像背景
        int avatarSize = ScreenUtils.getScreenWidth(context);
        String avatarUrl = user.getAvatar();
        ImageOptions options = ImageOptions.create();
        options.setSize(avatarSize, avatarSize).setMaxSize(50, 50);
        ImageLoader.getInstance().display(avatarBgView, avatarUrl, options);
        // 显示已选挂件
        if (null != avatarAdapter) {
            avatarAdapter.setData(user, selected);
        }
    }

    @Override
    public void showFrames(List<DataAvatarFrame> holdDecors) {
        if (null != frameAdapter) {
            frameAdapter.setData(holdDecors);
        }
    }

    @Override
    public void showErrorTip(String tip) {
        // The reminder text is applied only while this pref is true, and it defaults to true.
        // onClose writes false, so once the user closes the reminder, later loads never fill it
        // again.
        boolean showAvatarDecorReminderText = (Boolean) PersonPrefs.getValue(context, "showAvatarDecorReminderText", Boolean.valueOf(true));
        if (null != reminderView && showAvatarDecorReminderText) {
            reminderView.setText(tip);
        }
    }

    /**
     * 网络请求保存挂件数据结果回调
     *
     * @param saveResp 请求成功服务器返回数据
     * @param saveData 请求本地发送数据
     */
    @Override
    public void onSaveDecorResult(DataSaveAvatarDecor saveResp, DataAvatarDecorRequest saveData) {
        // The grid item is looked up by the position stored in the request when it was built. A
        // null item returns from the method, which also skips the cache update below.
        if (null != avatarAdapter && null != frameAdapter) {
            // 更新挂件列表状态
            int position = saveData.position;
            DataAvatarFrame currentFrame = frameAdapter.getItem(saveData.position);
            if (null == currentFrame) {
                return;
            }

            // The request's status picks the direction: wearing marks the frame 1 and adds it to
            // the strip, otherwise it is marked 0 and removed.
            if (saveData.isSelectedStatus()) {
                currentFrame.setIsSelected(1);
                avatarAdapter.addFrame(currentFrame);
            } else {
                currentFrame.setIsSelected(0);
                avatarAdapter.removeFrame(currentFrame);

            }
            // With PAYLOAD_SELECTED, the adapter rebinds only this item's selection styling, not
            // the whole cell.
            frameAdapter.notifyItemChanged(position, frameAdapter.PAYLOAD_SELECTED);
        }
        // 缓存中头像挂件数据更新
        DataLogin loginResp = ServiceLocator.getInstance().getAccountService().getLogin();
        if (null != loginResp && null != saveResp) {
            loginResp.setAvatarFrameList(saveResp.getSelectedList());
        }
    }

    @Override
    public void onFrameSelected(int itemPosition, DataAvatarFrame frame) {
        if (null == frame) {
            return;
        }
        if (null != frameAdapter && null != avatarAdapter) {
            if (avatarAdapter.canAddFrame()) {
                int selectStatus = 1;
                DataAvatarDecorRequest requestData = avatarAdapter.buildSaveRequest(frame.getId(),
                        selectStatus, itemPosition);
                sendDecorRequest(requestData);
            } else {
                showToast(getString(R.string.base_max_selected_avatar_decor_count));
            }

            // The server copy is stored whether or not the wear request was sent. PAYLOAD_STATUS
            // then refreshes only its new flag, enabled look and left time.
            frameAdapter.getData().set(itemPosition, frame);
            frameAdapter.notifyItemChanged(itemPosition, frameAdapter.PAYLOAD_STATUS);
        }
    }

    /**
     * 发送佩戴挂件请求
     *
     * @param saveData 数据信息
     */
    public void sendDecorRequest(DataAvatarDecorRequest saveData) {
        ((AvatarDecorPresenter) getPresenter()).saveDecor(getPageName(), saveData);
    }

    @Override
    public void onClose() {
        PersonPrefs.putValue(context, "showAvatarDecorReminderText", Boolean.valueOf(false));
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) reminderView.getLayoutParams();
        final int height = reminderView.getHeight();
        final int topMargin = layoutParams.topMargin;
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                layoutParams.height = height - (int) (height * fraction);
                layoutParams.topMargin = topMargin - (int) (topMargin * fraction);
                reminderView.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    @Override
    public void onItemClick(View v, final int position) {
        DataAvatarFrame frame = frameAdapter.getItem(position);
        if (null == frame) {
            return;
        }

        if (!frame.isObtained()) {
            showFrameDetail(frame);
            return;
        }

        if (!frame.isEnabled()) {
            showEnableConfirm(position, frame.getId());
            return;
        }

        if (!frame.isSelected()) {
            if (avatarAdapter.canAddFrame()) {
                int status = 1;
                DataAvatarDecorRequest requestData = avatarAdapter.buildSaveRequest(frame.getId(),
                        status, position);
                sendDecorRequest(requestData);
            } else {
                showToast(getString(R.string.base_max_selected_avatar_decor_count));
            }
        } else {
            int status = 0;
            DataAvatarDecorRequest requestData = avatarAdapter.buildSaveRequest(frame.getId(),
                    status, position);
            sendDecorRequest(requestData);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    private void showEnableConfirm(final int position, final long frameId) {
        // Returns without a dialog once the fragment is destroyed.
        if (isDestoryed()) {
            return;
        }
        if (null == confirmDialog) {
            confirmDialog = new CommonDialog(context)
                    .setTitleRes(R.string.person_avatar_decor_whether_enabled)
                    .setTitleGravity(1)
                    .setContent(R.string.person_avatar_decor_enabled_countdown)
                    .setContentGravity(0)
                    .setCancelText(getString(R.string.common_cancel))
                    .setConfirmText(getString(R.string.common_confirm));
        }
        // The listener is set again on every show because the dialog is reused while position and
        // frameId change per click. Confirming calls toggleFrame, which leads back to
        // onFrameSelected.
        confirmDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                String pageName = getPageName();
                ((AvatarDecorPresenter) getPresenter()).toggleFrame(pageName, position, frameId);
            }
        })
                .show();
    }

    private void showFrameDetail(DataAvatarFrame frame) {
        if (isDestoryed()) {
            return;
        }
        if (null == detailDialog) {
            detailDialog = new DecorPreviewDialog(context, R.style.customDialog);
        }
        // The shared dialog is bound again each time with this frame's picture, name and obtain
        // detail.
        detailDialog.bind(frame.getPicUrl(), frame.getName(), frame.getObtainDetail(), 0L);
        detailDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialogs();
    }

    /**
     * Each dialog is dismissed if showing, then its reference is set to null, so nothing holds the
     * dialogs after destroy.
     */
    private void dismissDialogs() {
        if (null != confirmDialog) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        if (null != detailDialog) {
            if (detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
            detailDialog = null;
        }
    }
}
