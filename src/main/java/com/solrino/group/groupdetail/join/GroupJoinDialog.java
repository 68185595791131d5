/*
 * A bottom-aligned dialog fragment that shows a group's card and lets the user confirm joining it.
 * newInstance stores the DataGroup in the fragment arguments, and createView inflates the layout
 * and lets initViews read the group back and fill in the cover, name, member count, description
 * and optional idol user. The join button sends the group id to GroupJoinPresenter. The presenter
 * answers through onJoinSuccess, which closes the dialog and then notifies any JoinFinishListener
 * set through setListener. A failed join leaves the dialog open.
 */
package com.solrino.group.groupdetail.join;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.group.R;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

public class GroupJoinDialog extends BaseDialogFragment<GroupJoinPresenter>
        implements View.OnClickListener, GroupJoinView {
    private RCRelativeLayout joinCard;
    private ImageView backgroundImage;
    private RCImageView coverImage;
    private TextView nameText;
    private TextView numText;
    private GroupUserInfoView userInfoView;
    private TextView descText;
    private TextView cancelButton;
    private TextView publishButton;
    /**
     * Stays null when the arguments are missing, so the views keep their layout defaults and the
     * join button does nothing.
     */
    private DataGroup group;
    /**
     * Copied from the group in initViews; onClick reads the id from the group itself.
     */
    private int groupId = 0;
    private TextView idolText;
    /**
     * Optional; it is notified only after a join succeeds, so it must be set before that to hear
     * about it.
     */
    private JoinFinishListener listener;

    /**
     * The Bundle key under which newInstance stores the group and initViews reads it back.
     */
    public static final String GROUP_RESP_KEY = "group_resp";

    @Override
    protected GroupJoinPresenter createPresenter() {
        return new GroupJoinPresenter();
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    /**
     * Putting the group in the arguments, rather than a field, means the fragment can still
     * rebuild its content after the system recreates it.
     */
    public static GroupJoinDialog newInstance(DataGroup dataGroup) {
        Bundle args = new Bundle();
        args.putSerializable(GroupJoinDialog.GROUP_RESP_KEY, dataGroup);
        GroupJoinDialog fragment = new GroupJoinDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because the dialog theme has to be set before the fragment builds its
        // Dialog.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_dialog_detail_join, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        // Arguments are null when the fragment was made without newInstance.
        if (getArguments() != null) {
            group = (DataGroup) getArguments().getSerializable(GROUP_RESP_KEY);
        }
        joinCard = (RCRelativeLayout) view.findViewById(R.id.rcf_card_join);
        backgroundImage = (ImageView) view.findViewById(R.id.iv_cover_join);
        coverImage = (RCImageView) view.findViewById(R.id.iv_image_join);
        nameText = (TextView) view.findViewById(R.id.tv_groupname_join);
        numText = (TextView) view.findViewById(R.id.tv_groupnum_join);
        idolText = (TextView) view.findViewById(R.id.tv_groupidol_join);
        userInfoView = (GroupUserInfoView) view.findViewById(R.id.view_bean_user);
        descText = (TextView) view.findViewById(R.id.tv_groupcontent_join);
        cancelButton = (TextView) view.findViewById(R.id.tv_join_cancel);
        publishButton = (TextView) view.findViewById(R.id.tv_join_publish);
        if (group != null) {
            groupId = group.getId();
            // The cover is loaded at its 51 x 68 dp display size, converted to pixels for the
            // current screen density.
            int picImageWidth = DensityUtils.dip2px(getActivity(), 51);
            int picImageHeight = DensityUtils.dip2px(getActivity(), 68);
            ImageLoader.getInstance().displayImage(coverImage, group.getCoverPicUrl(),
                    R.drawable.bg_big_placeholder, picImageWidth, picImageHeight);
            nameText.setText(group.getName());
            String followNum = NumberFormatUtils.formatCount(group.getMemberNum(), true);
            String tv_followNum;
            // The unit string and the friend title are appended only when the formatted count is
            // non-null and the title is not blank. Otherwise the bare count text is shown, which
            // may itself be null.
            if (followNum != null && !StringUtils.isBlank(group.getFriendTitle())) {
                tv_followNum = followNum + getString(R.string.group_fans_unit) + group.getFriendTitle();
            } else {
                tv_followNum = followNum;
            }

            numText.setText(tv_followNum);
            descText.setText(group.getGroupDesc());
            // The card height depends on whether the group has an idol user: 195 dp with the idol
            // row and 146 dp without it. The same height is the target height for the background
            // image.
            int bgHeight = 0;
            DataLogin dataLogin = group.getIdolUserResp();
            int backIamgeWidth = DensityUtils.dip2px(getActivity(), 335);

            if (dataLogin != null) {
                bgHeight = DensityUtils.dip2px(getActivity(), 195);
                idolText.setVisibility(View.VISIBLE);
                userInfoView.setVisibility(View.VISIBLE);
                // With no honor data, the user row gets style 0 and an empty badge name.
                int vipType = 0;
                String vipUrl = "";
                UserHonorResp userHonorResp = dataLogin.getUserHonorResp();
                if (userHonorResp != null) {
                    vipType = userHonorResp.getStyleId();
                    vipUrl = userHonorResp.getItemName();
                }
                userInfoView.setUserInfo(dataLogin, vipType, vipUrl, null, null);

            } else {
                bgHeight = DensityUtils.dip2px(getActivity(), 146);
                idolText.setVisibility(View.GONE);
                userInfoView.setVisibility(View.GONE);
            }

            // The height is written into the existing layout params and set back, so the card is
            // laid out again at the new size.
            ViewGroup.LayoutParams cardParams = joinCard.getLayoutParams();
            cardParams.height = bgHeight;
            joinCard.setLayoutParams(cardParams);

            ImageLoader.getInstance().displayImage(backgroundImage,
                    group.getBackGroundPic(), R.drawable.bg_big_placeholder, backIamgeWidth, bgHeight);
        }
        // Both buttons get listeners even when there is no group, so cancel always works.
        publishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only requests the join; the dialog stays open until the presenter reports success.
        if (viewId == R.id.tv_join_publish) {
            if (group != null) {
                getPresenter().joinGroup(group.getId());

            }
        } else if (viewId == R.id.tv_join_cancel) {
            dismiss();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog has been created, but it or its window can still be null. In
        // that case the window styling is skipped.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Pins the dialog to the bottom edge at full width and content height, with the background
        // dimmed by 0.3.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.LibraryAnimFade_two);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setDimAmount(0.3F);
    }

    @Override
    public void onJoinSuccess() {
        // The dialog is dismissed before the listener is called, so the listener runs with the
        // dialog already closing.
        dismiss();
        if (listener != null) {
            listener.onJoinFinished();
        }
    }

    /**
     * The host implements this to react, for example by refreshing, once a join has finished.
     */
    public interface JoinFinishListener {
        void onJoinFinished();

    }

    public void setListener(JoinFinishListener listener) {
        this.listener = listener;
    }
}
