/*
 * Shows a non-cancelable card that lists the camera, mike and photo permissions and styles each
 * item by whether it is granted. Tapping an ungranted item opens the permission settings screen
 * through SettingsJumper. onCreate inflates and binds the views, then runs one styling pass.
 * refresh repeats that pass, so a caller can restyle the card after grants change. In TYPE_SIMPLE
 * mode only the photo item is checked. The view fields stay null until onCreate has run, so the
 * public setters that touch them depend on the dialog having been created.
 */
package com.solrino.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.utils.PermissionUtils;
import com.solrino.base.utils.SettingsJumper;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    public static int sRequestCode = 202;
    private Context context;
    public static final int TYPE_SIMPLE = 100; //只请求照片
    public static final int TYPE_FULL = 101; // 请求全部
    /**
     * Defaults to TYPE_FULL and is changed only by the two-argument constructor. Any value other
     * than TYPE_SIMPLE gets the full three-item check.
     */
    private int permissionType = TYPE_FULL; //请求类型
    /**
     * Description: 权限按钮(相机、麦克风、照片)
     */
    private RelativeLayout cameraItem;
    private RelativeLayout mikeItem;
    private RelativeLayout photoItem;

    /**
     * Description: 权限状态图标
     */
    private ImageView cameraSelect;
    private ImageView mikeSelect;
    private ImageView photoSelect;


    private View rootView;

    /**
     * The view tree is not built here but in onCreate, so no view field can be used right after
     * construction.
     */
    public PermissionDialog(Context context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    public PermissionDialog(Context context, int permissionType) {
        this(context);
        this.permissionType = permissionType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getContext());
        setContentView(rootView);
    }

    private void initViews(Context context) {
        // Inflated without a parent. setContentView in onCreate attaches it after this method
        // returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_permission_card_layout, null);
        // Back presses and outside taps cannot close the card. Within the dialog, only the
        // card_close view dismisses it.
        setCancelable(false);
        cameraItem = rootView.findViewById(R.id.ll_permission_camera);
        mikeItem = rootView.findViewById(R.id.ll_permission_mike);
        photoItem = rootView.findViewById(R.id.ll_permission_photo);

        cameraSelect = rootView.findViewById(R.id.iv_permission_camera_select);
        mikeSelect = rootView.findViewById(R.id.iv_permission_mike_select);
        photoSelect = rootView.findViewById(R.id.iv_permission_photo_select);

        cameraIcon = rootView.findViewById(R.id.iv_camera);
        mikeIcon = rootView.findViewById(R.id.iv_mike);
        photoIcon = rootView.findViewById(R.id.iv_photo);

        cameraText = rootView.findViewById(R.id.tv_camera);
        mikeText = rootView.findViewById(R.id.tv_mike);
        photoText = rootView.findViewById(R.id.tv_photo);

        titleText = rootView.findViewById(R.id.tv_title_permission);
        messageText = rootView.findViewById(R.id.tv_msg_permission);

        rootView.findViewById(R.id.card_close).setOnClickListener(this);
        // Styles the items at once, so the first frame already shows the current grants.
        refreshPermissionState();
    }

    public void refresh() {
        refreshPermissionState();
    }

    /**
     * Description: 仅勾选已申请的权限
     */
    private void refreshPermissionState() {
        // TYPE_SIMPLE skips the camera and mike checks entirely. Their items keep the layout's
        // state unless showPhotoOnly hides them.
        if (permissionType == TYPE_SIMPLE) {
            showPhotoOnly();
            return;
        }

        // A granted item gets the highlighted background, the selected icon, the accent color and
        // a visible checkmark. Its click listener is cleared, so tapping it does nothing. An
        // ungranted item gets the normal styling and this dialog as its listener. The mike and
        // photo blocks below follow the same pattern.
        if (PermissionUtils.hasCameraPermission()) {
            cameraItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_p);
            cameraIcon.setImageResource(R.drawable.icon_video_editing_ball_camera_s);
            cameraText.setTextColor(context.getResources().getColor(R.color.color_FB5D51));

            cameraSelect.setVisibility(View.VISIBLE);

            cameraItem.setOnClickListener(null);
        } else {
            cameraItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_n);
            cameraIcon.setImageResource(R.drawable.icon_video_editing_ball_camera_n);
            cameraText.setTextColor(context.getResources().getColor(R.color.color_2B2727));

            cameraSelect.setVisibility(View.GONE);
            cameraItem.setOnClickListener(this);
        }

        if (PermissionUtils.hasRecordAudioPermission()) {
            mikeItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_p);
            mikeIcon.setImageResource(R.drawable.icon_video_editing_ball_record_s);
            mikeText.setTextColor(context.getResources().getColor(R.color.color_FB5D51));

            mikeSelect.setVisibility(View.VISIBLE);

            mikeItem.setOnClickListener(null);
        } else {
            mikeItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_n);
            mikeIcon.setImageResource(R.drawable.icon_video_editing_ball_record_n);
            mikeText.setTextColor(context.getResources().getColor(R.color.color_2B2727));

            mikeSelect.setVisibility(View.GONE);
            mikeItem.setOnClickListener(this);
        }

        // Photo counts as granted only when both read and write storage are held. Missing either
        // one shows it as ungranted.
        if (PermissionUtils.hasReadStoragePermission(context) && PermissionUtils.hasWriteStoragePermission(context)) {
            photoItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_p);
            photoIcon.setImageResource(R.drawable.icon_video_editing_ball_photo_s);
            photoText.setTextColor(context.getResources().getColor(R.color.color_FB5D51));

            photoSelect.setVisibility(View.VISIBLE);

            photoItem.setOnClickListener(null);
        } else {
            photoItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_n);
            photoIcon.setImageResource(R.drawable.icon_video_editing_ball_photo_n);
            photoText.setTextColor(context.getResources().getColor(R.color.color_2B2727));

            photoSelect.setVisibility(View.GONE);
            photoItem.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three item taps open the same settings screen; which item was tapped is not passed
        // on. Only ungranted items have this listener attached.
        if (id == R.id.ll_permission_camera || id == R.id.ll_permission_mike || id == R.id.ll_permission_photo) {
            SettingsJumper.openManufacturerPermissionSettings(context);
        } else if (id == R.id.card_close) {
            dismiss();
        }
    }

    /**
     * Description: 只显示照片
     */
    public void showPhotoOnly() {
        // Acts only when a storage grant is missing: it styles photo as ungranted and hides camera
        // and mike. With both grants held, nothing changes and the items stay as laid out. Calling
        // it before onCreate reaches null view fields.
        if (!PermissionUtils.hasReadStoragePermission(context) || !PermissionUtils.hasWriteStoragePermission(context)) {
            photoItem.setBackgroundResource(R.drawable.bg_dialog_permission_item_n);
            photoIcon.setImageResource(R.drawable.icon_video_editing_ball_photo_n);
            photoText.setTextColor(context.getResources().getColor(R.color.color_2B2727));

            photoSelect.setVisibility(View.GONE);
            photoItem.setOnClickListener(this);

            cameraItem.setVisibility(View.GONE);
            mikeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Each visibility setter takes View.VISIBLE, INVISIBLE or GONE. They depend on onCreate having
     * run, since the item fields are assigned in initViews.
     */
    public void setCameraVisibility(int visibility) {
        cameraItem.setVisibility(visibility);
    }

    public void setMikeVisibility(int visibility) {
        mikeItem.setVisibility(visibility);
    }

    public void setPhotoVisibility(int visibility) {
        photoItem.setVisibility(visibility);
    }

    public void setTitle(String title) {
        // This String overload sets the card's own title view, not the window title used by
        // Dialog.setTitle(CharSequence). Before onCreate the view is null, and the title is
        // dropped rather than kept for later.
        if (titleText != null) {
            titleText.setText(title);
        }

    }

    public void setMessage(String message) {
        // Same rule as setTitle: a message set before the views exist is discarded.
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    /**
     * Icon, label and header views, all assigned in initViews and null before onCreate.
     */
    private ImageView mikeIcon;
    private ImageView cameraIcon;
    private ImageView photoIcon;

    private TextView cameraText;
    private TextView mikeText;
    private TextView photoText;

    private TextView titleText;
    private TextView messageText;
}
