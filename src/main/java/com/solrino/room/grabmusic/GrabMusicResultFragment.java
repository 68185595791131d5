/*
 * Shows the end-of-round ranking as a dialog. The arguments written by
 * GrabMusicFragments.showGrabResult supply the sorted results, the room and the role, and each of
 * the first four results becomes a row in two identical rank lists. On resume, a ten-second
 * countdown labels the back button by role and closes the dialog when it runs out. For roles 0 and
 * 1, tapping that button before then asks the player callback to play again. Sharing sets a room
 * QR code and opens a GrabResultShareDialog over a captured part of the layout, and share outcomes
 * arrive as ResultStatus events while the fragment is registered.
 */
package com.solrino.room.grabmusic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.cache.ScreenshotQrUtils;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.UrlConstants;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.music.MusicEncounterPlayer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢答结果弹框
 */
public class GrabMusicResultFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "GrabMusicResultFragment";
    private List<DataMusicEncounter.GrabResult> grabResults;
    private View rootView;
    private LinearLayout rankContainer;
    private LinearLayout rankContainerCopy;
    private TextView shareResultView;
    private ImageView closeButton;
    private TextView backToPlayView;
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left as of the last tick; it is 0 before the first tick and after the finish,
     * and in both cases onClick skips play-again.
     */
    private long remainingSeconds;
    private DataLiveRoomInfo roomInfo;
    private ImageView qrCodeView;

    /**
     * Read from the arguments; 2 selects the back-time label, while 0 and 1 allow play-again.
     */
    private int role;

    private MusicEncounterPlayer playerCallback;

    public void setPlayerCallback(MusicEncounterPlayer playerCallback) {
        this.playerCallback = playerCallback;
    }


    /**
     * Indexed by row position 0 to 3; the -1 in the last slot makes the fourth row show a text
     * badge instead of an image.
     */
    private final int[] badgeResIds = new int[]{
            R.drawable.pic_sing_first,
            R.drawable.pic_sing_second,
            R.drawable.pic_sing_third,
            -1
    };

    /**
     * Indexed by the GrabResult rank 0 to 3 computed in GrabMusicFragments, from pic_ranking_c up
     * to pic_ranking_sss.
     */
    private final int[] rankResIds = new int[]{
            R.drawable.pic_ranking_c,
            R.drawable.pic_ranking_b,
            R.drawable.pic_ranking_a,
            R.drawable.pic_ranking_sss,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The unchecked cast depends on showGrabResult storing an ArrayList of GrabResult
            // under this key.
            grabResults = (List<DataMusicEncounter.GrabResult>)bundle.getSerializable("grabResultList");
            roomInfo = (DataLiveRoomInfo)bundle.getSerializable("roomInfo");
            role = bundle.getInt("role");
        }
        // Registered here and unregistered in onDestroy, so onShareResult only receives events
        // between the two.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grab_music_result, container, false);
        initViews(rootView);
        // Rows are rendered into the freshly inflated containers each time the view is created.
        renderResults();
        return rootView;
    }

    private void initViews(View rootView) {
        backToPlayView = (TextView)rootView.findViewById(R.id.tv_back_to_play);
        shareResultView = (TextView)rootView.findViewById(R.id.tv_share_result);
        closeButton = (ImageView)rootView.findViewById(R.id.btn_close);
        rankContainer = (LinearLayout)rootView.findViewById(R.id.ll_player_rank_container);
        rankContainerCopy = (LinearLayout)rootView.findViewById(R.id.ll_player_rank_container_copy);
        qrCodeView = (ImageView)rootView.findViewById(R.id.iv_qrcode);
        closeButton.setOnClickListener(this);
        shareResultView.setOnClickListener(this);
        backToPlayView.setOnClickListener(this);
    }

    /**
     * Only the first call creates and starts the timer; later calls, such as from another
     * onResume, leave the running one alone. Ticks come every second: with 10 seconds, a tick at
     * 7600 ms left stores 7 and shows it in the label for the role.
     */
    public void startCountDown(int seconds) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingSeconds = millisUntilFinished / 1000;
                    if (role == 2) {
                        backToPlayView.setText(String.format(getString(R.string.music_encounter_result_back_time), remainingSeconds));
                    } else {
                        backToPlayView.setText(String.format(getString(R.string.music_encounter_result_replay), remainingSeconds));
                    }
                }

                @Override
                public void onFinish() {
                    remainingSeconds = 0;
                    // Closes the dialog when time runs out, even if the state has already been
                    // saved.
                    dismissAllowingStateLoss();
                }
            };
            countDownTimer.start();
        }
    }


    private void renderResults() {
        if (grabResults == null) {
            return;
        }
        // Each result goes into both containers at the same index, so the two lists hold the same
        // rows.
        for (int i = 0; i < grabResults.size(); i++) {
            DataMusicEncounter.GrabResult result = grabResults.get(i);
            addRankItem(rankContainer, i, result);
            addRankItem(rankContainerCopy, i, result);
        }
    }

    /**
     * 添加排名信息
     */
    private void addRankItem(ViewGroup parentView, int position, DataMusicEncounter.GrabResult result) {
        // Positions past 3 are dropped, so each container lists at most four players.
        if (parentView == null || result == null || position < 0 || position > 3) {
            return;
        }
        View itemView;
        // The top player gets its own row layout; all other positions share one.
        if (position == 0) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_grab_music_result_rank_1, parentView, false);
        } else {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_grab_music_result_rank_other, parentView, false);
        }
        if (badgeResIds[position] != -1) {
            ImageView ivBadge = (ImageView) itemView.findViewById(R.id.iv_badge_rank);
            ivBadge.setImageResource(badgeResIds[position]);
        } else {
            itemView.findViewById(R.id.tv_badge_rank).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.iv_badge_rank).setVisibility(View.GONE);
        }
        ((TextView) itemView.findViewById(R.id.tv_nickname)).setText(result.getNickName());
        ((AvatarImageView) itemView.findViewById(R.id.aiv_user_header_info)).setUserInfo(result.getHeadUrl(), (byte) 0, 0, 0);
        ((TextView) itemView.findViewById(R.id.tv_grab_times)).setText(result.getGrabTimes() + "");
        double rate = result.getGrabSuccessRate();
        ((TextView) itemView.findViewById(R.id.tv_grab_success_rate)).setText(((int)(rate * 100)) + "%");
        // A rank outside 0 to 3 leaves the layout's default grade image.
        if (result.getRank() >= 0 && result.getRank() <= 3) {
            ((ImageView) itemView.findViewById(R.id.iv_rank_rate)).setImageResource(rankResIds[result.getRank()]);
        }
        // Inserting at the position index appends here, since rows arrive in order from 0.
        parentView.addView(itemView, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the 10-second countdown; the null check in startCountDown keeps later resumes
        // from restarting it.
        startCountDown(10);
    }

    private GrabResultShareDialog shareDialog;

    private void showShareDialog() {
        // The QR code is set before show(), which takes the screenshot; with no room info, the
        // image is cleared with null.
        qrCodeView.setImageBitmap(buildQrCodeBitmap());
        // One share dialog is created per fragment and reused, and its path and scene are set
        // again on every call.
        if (shareDialog == null) {
            shareDialog = new GrabResultShareDialog(
                    getActivity(), rootView.findViewById(R.id.ll_share_placeholder));
        }
        // With no room info the content id is 0. Source type 0 maps to share source "1", and this
        // fragment's hash code is the share scene.
        shareDialog.prepareScreenshotPath(roomInfo == null ? 0 : roomInfo.getRoomId(), 0).setShareScene(this.hashCode());
        shareDialog.show();
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_close) {
            dismissAllowingStateLoss();
        } else if (viewID == R.id.tv_back_to_play) {
            // 再来一次
            if ((role == 0 || role == 1) && remainingSeconds > 0) {
                if (playerCallback != null) {
                    playerCallback.playAgain();
                }
            }
            dismissAllowingStateLoss();
        } else if (viewID == R.id.tv_share_result) {
            showShareDialog();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog exists, so its window can be centered, given the fade animation
        // and dimmed to half.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.LibraryAnimFade_two);
            window.setDimAmount(0.5f);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus resultStatus) {
        // Types 0 to 3 are success, failure, cancel and QR code, as the log text names them. Only
        // the first three show a toast, and any other type is ignored.
        switch (resultStatus.getType()) {
            case 0:
                AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + resultStatus.getValue() + " " + resultStatus.getExtra());
                ToastUtils.showToast(ResourceUtils.getString(R.string.share_success));
                break;
            case 1:
                Exception e = resultStatus.getException();
                AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + resultStatus.getValue() + " " + e.toString());
                ToastUtils.showToast(ResourceUtils.getString(R.string.share_fail));
                break;
            case 2:
                AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + resultStatus.getValue() + " ");
                ToastUtils.showToast(ResourceUtils.getString(R.string.share_cancel));
                break;
            case 3:
                AppLog.logLiveMessageDetail(TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
        }
    }

    private Bitmap buildQrCodeBitmap() {
        if(roomInfo == null){
            return null;
        }
        String roomUrl = UrlConstants.getRoomUrl(roomInfo.getRoomId());
        // The QR code is 65 dp square, converted to pixels for this screen, and encodes the room
        // URL.
        int qrSize = DensityUtils.dpToPx(getContext(), 65f);
        Bitmap bitmap = ScreenshotQrUtils.createQrCode(roomUrl, qrSize, qrSize, null);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping the callback and cancelling the timer prevent any further tick or finish from
        // running after destruction.
        playerCallback = null;
        EventBusHelper.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
