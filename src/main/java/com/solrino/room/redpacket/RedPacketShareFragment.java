/*
 * Shows a centred dialog with the result of grabbing a red packet in a live room: the sender's
 * avatar, name and description, the amount won or a failure note, the current user's info, and, on
 * success, a QR code with a row of share platforms. showRedPacketShare passes the grab data, host
 * flag and room info as arguments, and onCreate reads them back before onCreateView binds and
 * fills the views. Share data is requested while the views are filled and stored in
 * mDataVideoShare by the network callback. Tapping a platform shares a screenshot together with
 * that data, or requests the data again if it has not arrived yet. The share service is released
 * when the fragment is destroyed.
 */
package com.solrino.room.redpacket;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareItem;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.ViewShotUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RedPacketShareFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Tag used both to look up an existing instance and to add a new one; it also forms part of
     * SHARE_SOURCE.
     */
    private static final String FRAGMENT_TAG = "RedPacketShareFragment";

    private static final String KEY_IS_HOST = "isHost";
    private static final String KEY_GRAB_RED_PACKET = "mDataGrabRedPacket";
    private static final String KEY_ROOM_INFO = "dataLiveRoomInfo";
    /**
     * Source string sent with the share-data request and with every share call.
     */
    public static final String SHARE_SOURCE = "Android_"+FRAGMENT_TAG;

    private DataGrabRedPacket mDataGrabRedPacket;
    private DataLiveRoomInfo mRoomInfo;
    /**
     * Set only by a successful response in loadVideoShare's callback and null until then; platform
     * clicks check it before sharing.
     */
    private DataVideoShare mDataVideoShare;
    private boolean mIsHost;

    private ImageView mHeadIvSender;
    private TextView mNameTvSender;
    private TextView mRedPacketDesc;
    private RelativeLayout mGrabedRedPacketRl;
    private TextView mGrabedRedPacketTv;
    private TextView mGrabRedPacketFailedTv;
    private ImageView mHeadIvMe;
    private TextView mNameTvMe;
    private LinearLayout mWaitingForNextLayout;
    private LinearLayout mShareLayout;
    /**
     * Region that saveShotToFile renders to a bitmap, so whatever it shows at click time becomes
     * the shared image.
     */
    private RelativeLayout mShotLayout;
    private RelativeLayout mQrcodeRl;
    private ImageView mQrcodeIv;

    /**
     * Returns true after dismissing the dialog found under FRAGMENT_TAG, or false when none is
     * attached, so callers can tell whether anything was closed.
     */
    public static boolean dismissExisting(FragmentActivity activity) {
        RedPacketShareFragment f =
                (RedPacketShareFragment) activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (f != null) {
            f.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the activity is null, is not a BaseActivity, or is already destroyed.
     * Otherwise the previous instance is removed in the same transaction that adds the new one, so
     * it is replaced rather than stacked. commitAllowingStateLoss lets the commit run even after
     * the activity has saved its state.
     */
    public static void showRedPacketShare(FragmentActivity context, DataGrabRedPacket dataGrabRedPacket, boolean isHost,DataLiveRoomInfo dataLiveRoomInfo) {
        if (context == null || !(context instanceof BaseActivity)) {
            return;
        }

        if (((BaseActivity) context).isActivityDestoryed()) {
            return;
        }

        FragmentManager fragmentMgr = context.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        Fragment prev = fragmentMgr.findFragmentByTag(FRAGMENT_TAG);
        if (prev != null) {
            transaction.remove(prev);
        }

        RedPacketShareFragment f = new RedPacketShareFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_HOST, isHost);
        bundle.putSerializable(KEY_GRAB_RED_PACKET, dataGrabRedPacket);
        bundle.putSerializable(KEY_ROOM_INFO, dataLiveRoomInfo);
        f.setArguments(bundle);
        transaction.add(f, FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built. Without arguments the fields stay null
        // or false, and fillData then leaves the views at their layout defaults.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsHost = bundle.getBoolean(KEY_IS_HOST);
            mDataGrabRedPacket = (DataGrabRedPacket) bundle.getSerializable(KEY_GRAB_RED_PACKET);
            mRoomInfo = (DataLiveRoomInfo) bundle.getSerializable(KEY_ROOM_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fillData runs only after bindViews, so every view field it uses is already set.
        View view = inflater.inflate(R.layout.fragment_red_packet_share, container, false);
        bindViews(view);
        fillData();
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        mHeadIvSender = view.findViewById(R.id.iv_head_sender);
        mNameTvSender = view.findViewById(R.id.tv_head_sender);
        mRedPacketDesc = view.findViewById(R.id.tv_desc);
        mGrabedRedPacketRl = view.findViewById(R.id.rl_grab_success_count);
        mGrabedRedPacketTv = view.findViewById(R.id.tv_grabed_count);
        mGrabRedPacketFailedTv = view.findViewById(R.id.tv_grab_faile_count);
        mHeadIvMe = view.findViewById(R.id.iv_me_head);
        mNameTvMe = view.findViewById(R.id.tv_me_nickname);
        mWaitingForNextLayout = view.findViewById(R.id.ll_waite_for_next);
        mShareLayout = view.findViewById(R.id.ll_share);
        mShotLayout = view.findViewById(R.id.rl_gener_shot);
        mQrcodeRl = view.findViewById(R.id.rl_qrcode_bottom);
        mQrcodeIv = view.findViewById(R.id.iv_qrcode);

        LinearLayout shareContainer = view.findViewById(R.id.share_container);
        shareContainer.removeAllViews();//先清理子view
        // One icon-and-label item is inflated for each platform the share service returns; a null
        // or empty list leaves the container empty.
        List<ShareItem> shareItems = ServiceLocator.getInstance().getShareService().getSharePlatforms(getContext());
        if (shareItems != null && shareItems.size() > 0) {
            LayoutInflater innerInflater = LayoutInflater.from(getContext());
            int size = shareItems.size();
            for (int i = 0; i < size; i++) {
                final ShareItem item = shareItems.get(i);
                View itemLayout = innerInflater.inflate(R.layout.share_platform_wh33_item, shareContainer, false);

                ImageView platformIv = itemLayout.findViewById(R.id.platform_iv);
                platformIv.setImageResource(item.getIconResId());

                TextView platformTv = itemLayout.findViewById(R.id.platform_tv);
                platformTv.setText(item.getName());

                // The screenshot is taken on each click, so it reflects the current layout. A null
                // path from saveShotToFile is passed to share unchanged.
                platformIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mDataVideoShare != null) {
                            String filePath = saveShotToFile();
                            ServiceLocator.getInstance().getShareService().share(RedPacketShareFragment.this.getActivity(), SHARE_SOURCE, item, mDataVideoShare, filePath, mRoomInfo);
                        } else {
                            //尝试再去加载一遍
                            loadVideoShare();
                        }
                    }
                });

                shareContainer.addView(itemLayout);
            }
        }
    }


    /**
     * Requests share data first, then fills the views only when grab data exists. An amount above
     * zero selects the success branch (amount, QR code, share row); otherwise the failure text and
     * waiting layout are shown, and the QR and share rows are hidden.
     */
    private void fillData() {
        //一上来就获取分享数据
        loadVideoShare();

        if (mDataGrabRedPacket != null) {
            //发红包的人信息
            int width = DensityUtils.dip2px(getContext(), 56.0f);
            ImageOptions options = ImageOptions.create()
                    .cornerRadius(width / 2)
                    .size(width, width)
                    .placeholder(R.drawable.pic_me_avatar);
            ImageLoader.getInstance().loadImage(mHeadIvSender, mDataGrabRedPacket.getSendRedPacketUserHeadPortraitUrl(), options);
            mNameTvSender.setText(mDataGrabRedPacket.getSendRedPacketUserName());
            mRedPacketDesc.setText(mDataGrabRedPacket.getGrabDescribe());

            //抢红包结果
            if (mDataGrabRedPacket.getAmount() > 0) {
                // Appending an empty string turns the amount into text, so setText receives a
                // CharSequence rather than a number.
                mGrabedRedPacketTv.setText(mDataGrabRedPacket.getAmount() + "");
                mGrabedRedPacketRl.setVisibility(View.VISIBLE);
                mGrabRedPacketFailedTv.setVisibility(View.GONE);
            } else {
                mGrabRedPacketFailedTv.setVisibility(View.VISIBLE);
                mGrabedRedPacketRl.setVisibility(View.GONE);
            }

            //我的信息
            width = DensityUtils.dip2px(getContext(), 30.0f);
            options = ImageOptions.create()
                    .size(width, width)
                    .cornerRadius(width / 2)
                    .placeholder(R.drawable.pic_me_avatar);
            ImageLoader.getInstance().loadImage(mHeadIvMe, mDataGrabRedPacket.getUserHeadPortraitUrl(), options);
            mNameTvMe.setText(mDataGrabRedPacket.getUserName());

            if (mDataGrabRedPacket.getAmount() > 0) {
                //抢到红包
                mWaitingForNextLayout.setVisibility(View.GONE);
                int size = DensityUtils.dip2px(getContext(), 76.0f);
                // The QR code is loaded at a 76dp square and shown only when the grab succeeded.
                ImageLoader.getInstance().loadImageWithSize(mQrcodeIv, mDataGrabRedPacket.getQrcodeUrl(), 0, size, size);
                mQrcodeRl.setVisibility(View.VISIBLE);

                //布局完成后让分享区域与二维码区域等高
                mQrcodeRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (Build.VERSION.SDK_INT < 16) {
                                mQrcodeRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mQrcodeRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            AppLog.logLiveCommon(FRAGMENT_TAG, "removeOnGlobalLayoutListener 异常");
                        }
                        // The share row becomes visible here, after layout, then takes the QR
                        // row's measured pixel height. requestLayout makes the new height take
                        // effect.
                        mShareLayout.setVisibility(View.VISIBLE);
                        int shotHeight = mQrcodeRl.getHeight();
                        int setUpHeight = mQrcodeRl.getLayoutParams().height;
                        mShareLayout.getLayoutParams().height = shotHeight;
                        mShareLayout.requestLayout();
                    }
                });
            } else {
                //等待下轮抽奖
                mWaitingForNextLayout.setVisibility(View.VISIBLE);
                mQrcodeRl.setVisibility(View.GONE);
                mShareLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires mRoomInfo to be non-null. The name joins the room id directly to the current
     * milliseconds, so room 42 at millis 5000 gives "425000.png" in the image directory. If the
     * file cannot be opened, the error is only printed and the path is still returned.
     */
    public String saveShotToFile() {
        final Bitmap bitmap = ViewShotUtils.viewToBitmap(mShotLayout);
        if (bitmap == null) {
            return null;
        }

        // Runs on the caller's thread and returns the path once the PNG has been written, so the
        // file is complete when the path is handed to the share call. Returns null only when the
        // view could not be turned into a bitmap.
        final String filePath = StoragePaths.getImageDir() + "/" + mRoomInfo.getRoomId() + System.currentTimeMillis() + ".png";
        // The bitmap is captured synchronously above so the image reflects the layout at click
        // time; the compress and write also finish before this method returns.
        new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    // A recycled bitmap is skipped, which leaves the opened file without image
                    // data.
                    if (!bitmap.isRecycled()) {
                        // PNG is lossless, so the quality value of 90 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.run();

        return filePath;
    }

    /**
     * Requests data only after a successful grab, that is, an amount above zero. For a failed grab
     * it returns without a request, so mDataVideoShare stays null. Also reads mRoomInfo, which
     * must be non-null.
     */
    private void loadVideoShare() {
        if (mDataGrabRedPacket == null || mDataGrabRedPacket.getAmount() <= 0) {
            return;
        }

        // The callback writes mDataVideoShare directly. A failure, or a response that is null or
        // unsuccessful, leaves it unchanged, so the next platform click tries again.
        ApiRequests.getInstance().getRedPacketShareData(mDataGrabRedPacket.getSendRedPacketUid(),mRoomInfo.getRoomId(), SHARE_SOURCE, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleVideoShare((ResponseVideoShare)data);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleVideoShare(ResponseVideoShare responseVideoShare){
                if (responseVideoShare == null || !responseVideoShare.isSuccess()){
                    return;
                }
                mDataVideoShare = responseVideoShare.getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered to this listener; platform icons have their own.
        if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window is centred and sized to the screen minus 48dp in width and 90dp in height,
        // with a 30% dim behind it. For example, if 48dp is 144px, a 1080px-wide screen gives a
        // 936px-wide dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 48.0f),
                    DensityUtils.getScreenHeight(getContext()) - DensityUtils.dip2px(getContext(), 90.0f));
            window.setDimAmount(0.3f);
        }

        // Both the back key and a tap outside the window dismiss the dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The release runs in onDestroy rather than onDismiss, so it also happens when the
        // fragment is destroyed without being dismissed.
        ServiceLocator.getInstance().getShareService().release();
    }
}
