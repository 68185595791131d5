/*
 * Shows a bottom-anchored dialog of publish entries for one group: a post built from chosen images
 * or a camera photo, a live room, a party and, when enabled, a novel. newInstance packs the group
 * id and flags into the arguments bundle, which bindViews and onClick read back, so the fragment
 * must be created through it. A post runs from showImageChooser through PostMediaChooser and
 * startCamera, then returns through onActivityResult into the chooser. A party runs from a confirm
 * dialog through GroupLeavePresenter.leaveGroup to onLeaveSucceeded, which opens
 * CreatePartyActivity and closes the dialog.
 */
package com.solrino.group.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solrino.base.BaseView;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.R;
import com.solrino.group.groupactivity.CreatePartyActivity;
import com.solrino.group.groupactivity.CreatePartyFragment;
import com.solrino.group.helper.GroupMemberCheckHelper;
import com.solrino.group.helper.PostMediaChooser;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 加号发动态
 */
public class GroupPublishFragment extends BaseDialogFragment<GroupLeavePresenter> implements View.OnClickListener, GroupLeaveView {
    private static final String TAG = "GroupPublishFragment";
    public static final String KEY_GROUP_ID = "group_id";
    /**
     * 是否已加入公会聊天室
     */
    public static final String KEY_IS_JOIN = "is_join";
    /**
     * 允许显示的创建公会聊天室
     */
    public static final String KEY_SHOW_CREATE_CHAT = "bundle_show_create_chat";
    /**
     * 显示语音聊天
     */
    public static final String KEY_PARTY_SHOW = "party_show";
    private View liveRoomLayout;
    private View dynamicLayout;
    private View cancelButton;
    private PostMediaChooser imagePicker;
    /**
     * Read from the arguments in bindViews and used later by the click handlers and
     * onLeaveSucceeded. It stays 0 until the view is bound.
     */
    private int groupId;

    /**
     * isAnchor is stored under KEY_IS_JOIN, which onClick later reads back as the joined flag.
     */
    public static GroupPublishFragment newInstance(int groupId, boolean isAnchor, boolean showCreateChat, boolean showParty) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_GROUP_ID, groupId);
        bundle.putBoolean(KEY_IS_JOIN, isAnchor);
        bundle.putBoolean(KEY_SHOW_CREATE_CHAT, showCreateChat);
        bundle.putBoolean(KEY_PARTY_SHOW, showParty);
        GroupPublishFragment fragment = new GroupPublishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the dialog style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.group_fragment_publish_group, container, false);
        bindViews(content);
        return content;
    }

    @Override
    protected GroupLeavePresenter createPresenter() {
        return new GroupLeavePresenter();
    }

    private void bindViews(View layout) {
        dynamicLayout = layout.findViewById(R.id.create_dynamic_layout);
        dynamicLayout.setOnClickListener(this);

        liveRoomLayout = layout.findViewById(R.id.create_live_room_layout);
        liveRoomLayout.setOnClickListener(this);

        cancelButton = layout.findViewById(R.id.cancel_btn);
        // Only the cancel button is null-checked, so the layout may omit it, while the other
        // entries are expected to exist.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }

        // getArguments() is assumed non-null here, which holds when the fragment comes from
        // newInstance. A hidden party entry gets no click listener.
        boolean showParty = getArguments().getBoolean(KEY_PARTY_SHOW);
        View partyLayout = layout.findViewById(R.id.create_party_layout);
        if (showParty) {
            partyLayout.setVisibility(View.VISIBLE);
            partyLayout.setOnClickListener(this);
        } else {
            partyLayout.setVisibility(View.GONE);
        }

        groupId = getArguments().getInt(KEY_GROUP_ID);

        View novelView = layout.findViewById(R.id.create_novel_layout);
        // The novel entry follows the static LabelWorksFragment.novelEntryEnabled flag as it
        // stands when the view is bound, and a later change does not update a dialog that is
        // already showing.
        if (LabelWorksFragment.novelEntryEnabled) {
            novelView.setVisibility(View.VISIBLE);
            novelView.setOnClickListener(this);
        } else {
            novelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_live_room_layout) {
            ServiceLocator.getInstance().getLiveModuleService().createLiveRoom(getActivity());
            // Dismissed right after the live room is requested, while the post entry leaves
            // dismissing to the chooser's camera callback.
            dismiss();
        } else if (id == R.id.create_dynamic_layout) {
            onCreateDynamic();
        } else if (id == R.id.cancel_btn) {
            dismiss();
        } else if (id == R.id.create_chat_layout) {
            boolean isJoined = getArguments().getBoolean(KEY_IS_JOIN, false);
            // The join flag defaults to false when absent. The callback returns early if the view
            // has been destroyed by the time it runs, and otherwise creates the group chat and
            // dismisses.
            new GroupMemberCheckHelper().checkAndJoin(getContext(), isJoined, getPageName(), groupId, new GroupMemberCheckHelper.JoinCallback() {
                @Override
                public void onJoined() {
                    if (getMvpView() == null || getMvpView().isDestoryed()) {
                        return;
                    }
                    ServiceLocator.getInstance().getExtraService().createGroupChat(getContext(), groupId);
                    dismiss();
                }
            });
        } else if (id == R.id.create_party_layout) {
            showCreatePartyConfirm();
        } else if (id == R.id.create_novel_layout) {
            ContentNavigator navProvider = ServiceLocator.getInstance().getExtraService();
            // The novel service may be null, in which case the click does nothing and the dialog
            // stays open.
            if (navProvider != null) {
                navProvider.createNovel(getContext());
            }
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    private void onCreateDynamic() {
        showImageChooser();
    }

    @Override
    public String getCurrentPageId() {
        return "publish_entrance";
    }

    private void showImageChooser() {
        // The chooser and its listener are built once, on first use, and reused for later taps, so
        // the same instance is there for onActivityResult to hand the photo to.
        if (imagePicker == null) {
            imagePicker = new PostMediaChooser();
            imagePicker.setListener(new PostMediaChooser.ChooserListener() {

                @Override
                public void onCameraReady() {
                    // Closes the publish dialog when the chooser signals that the camera is ready.
                    closeDialog();
                }

                @Override
                public void onImagesSelected(ArrayList<Image> images) {
                    if (getContext() != null) {
                        ServiceLocator.getInstance().getVideoModuleService().publishWithImages(getContext(), images);
                    }
                }

                @Override
                public void onPhotoTaken(Uri imageUri) {
                    if (getContext() != null) {
                        // Each photo request uses REQUEST_CODE_CAMERA so that onActivityResult can
                        // pick the result out.
                        startCamera(getContext(), imageUri, REQUEST_CODE_CAMERA);
                    }
                }
            });

        }

        if (getContext() != null) {
            imagePicker.showChooser(getContext());
        }

    }

    private static final int REQUEST_CODE_CAMERA = 101;

    @NeedPermission(requestCode = 3)
    private void startCamera(Context mContext, Uri imageUri, int requestCode) {
        try {
            // Without mounted external storage, the camera is not started and a toast explains
            // why.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                ToastUtils.showToast(ResourceUtils.getString(mContext, com.solrino.base.R.string.short_of_storage_can_not_start_camera));
                return;
            }
            Intent intent = new Intent();
            // From Android N on, the read and write grant flags let the camera app access the
            // content Uri it writes the photo to.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            GroupPublishFragment.this.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "startCamera open system camera err = " + e);
            e.printStackTrace();
        }
    }

    private void closeDialog() {
        dismiss();
    }

    private void showCreatePartyConfirm() {
        // The hours value is shown as days when it divides evenly by 24. For example, 48 is shown
        // as 2 with the day unit, while 30 is shown as 30 with the hour unit.
        int h = CreatePartyFragment.computeDefaultStartHours();
        CommonDialog dialog = new CommonDialog(getContext());
        dialog
                .setTitle(getString(R.string.group_click_create_party_title))
                .setOption(8)
                .setMessage(String.format(getString(R.string.group_click_create_party_msg), h % 24 == 0 ? (h / 24) + "天" : h + "小时"))
                .setConfirmText(getString(R.string.group_click_create_party_confirm))
                .setCancelText(getString(R.string.group_common_close))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // Confirming calls leaveGroup on the presenter. The party screen opens
                        // only from onLeaveSucceeded, once the presenter reports success.
                        getPresenter().leaveGroup(groupId);
                    }
                });
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Window settings need the dialog, which exists by this callback; without a dialog or a
        // window, nothing is changed.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Anchors the dialog to the bottom at full width and content height, with the background
        // dimmed to 30 percent.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.LibraryAnimFade_two);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setDimAmount(0.3f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled, and only when a chooser exists to take it.
        // The bitmap comes from the intent's data extra and stays null when the intent or its
        // extras are missing, and the chooser receives it either way.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && imagePicker != null) {
            Bitmap bitmap = null;
            if (data != null && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            imagePicker.onActivityResult(resultCode, getContext(), bitmap);
        }
    }

    @Override
    public void onLeaveSucceeded() {
        // The dialog closes once the party screen has been requested.
        CreatePartyActivity.startCreate(getActivity(), 20, groupId);
        dismiss();
    }
}
