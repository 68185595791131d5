/*
 * Music library screen: MusicListPresenter loads the list, showMediaList hands it to
 * BgMusicAdapter, and a tap on a row both selects it and starts or stops a preview through a
 * MusicPlayDelegate created on first use. The confirm button at the bottom is enabled only while a
 * row is selected, and it returns that item to the calling activity as a Serializable extra under
 * MUSIC_RESULT_KEY. Long-pressing a user upload asks for confirmation and then deletes it through
 * the presenter; a MarkerEvent received on the main thread reloads the list. Pausing releases the
 * player and clears the playing row.
 */
package com.solrino.talker.novel.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.talker.R;
import com.solrino.talker.event.MarkerEvent;
import com.solrino.talker.music.core.MusicPickerLauncher;
import com.solrino.talker.music.core.MusicPlayCallback;
import com.solrino.talker.music.core.MusicPlayDelegate;
import com.solrino.talker.view.TwoButtonDialog;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 背景音乐选择fragment
 */
public class BgMusicManagerFragment extends BaseMvpListFragment implements ItemEventListener,
        MusicPlayCallback, BgMusicAdapter.OnMusicSelectListener, BgPicSelectView {

    public static final String TAG = "Android_BgMusicManagerFragment";
    public static final String MUSIC_RESULT_KEY = "music_result_data"; // 返回数据的key
    /**
     * Created on the first row tap and reused; onPause releases it but keeps the reference.
     */
    private MusicPlayDelegate musicPlayer;
    private TextView confirmButton;

    @Override
    protected Presenter createPresenter() {
        return createMusicPresenter();
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createMusicAdapter();
    }


    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Starts ContainerActivity hosting this fragment for a result, which carries the chosen item
     * under MUSIC_RESULT_KEY.
     */
    public static void open(Activity activity, int requestCode) {
        ContainerActivity.startForResult(activity, BgMusicManagerFragment.class, null, requestCode);
    }

    @Override
    protected void onPreCreateView(ViewGroup baseView, Bundle savedInstanceState) {
        super.onPreCreateView(baseView, savedInstanceState);
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected void onPostCreateView(ViewGroup baseView, Bundle savedInstanceState) {
        super.onPostCreateView(baseView, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.t_music_library));
        titleBar.setRightTextView(getString(R.string.t_add_music_des));
        titleBar.setShowRight(View.VISIBLE);
        // addConfirmButton must run before bindListeners, which sets the click listener on the
        // button it creates.
        addConfirmButton();
        bindListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarkerEvent event) {
        ((MusicListPresenter) getPresenter()).reload();
    }


    private void bindListeners() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canAddMore is false until a user list has arrived and again once the upload cap
                // is reached, so the picker opens only in between.
                if(((MusicListPresenter)getPresenter()).canAddMore()){
                    MusicPickerLauncher.launch(getContext());
                }else{
                    showToast(R.string.t_cannot_add_more_music);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataMediaRes mediaRes = ((BgMusicAdapter) getAdapter()).getSelectedMedia();
                // A tap does nothing without a selection or once the fragment has no activity.
                if (mediaRes != null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Intent resultIntent = new Intent();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putSerializable(MUSIC_RESULT_KEY, mediaRes);
                        resultIntent.putExtras(resultBundle);
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                    }
                }
            }
        });
        ((BgMusicAdapter) getAdapter()).setItemClickListener(this);
        ((BgMusicAdapter) getAdapter()).setSelectListener(this);
    }

    // 设置确定按钮
    private void addConfirmButton() {
        confirmButton = new TextView(getContext());
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setBackgroundResource(R.drawable.t_login_gray_btn_bg);
        confirmButton.setText(R.string.t_sure_to_use);
        // Starts gray and unclickable; onSelectionChanged swaps the background and clickability as
        // rows are selected or cleared.
        confirmButton.setClickable(false);

        // Full width, 44dp tall, with a 12dp margin on every side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 44));
        int margin = DensityUtils.dp2px(getContext(), 12);
        params.setMargins(margin, margin, margin, margin);
        addBottomView(confirmButton, params);
    }

    protected BgMusicAdapter createMusicAdapter() {
        // No preselected track, so restorePlayingState acts only after a track has been played on
        // this screen.
        return new BgMusicAdapter(null);
    }

    protected MusicListPresenter createMusicPresenter() {
        return new MusicListPresenter();
    }

    /**
     * Requests the current page again without clearing, so the result is appended to what is
     * shown.
     */
    public void onRetry() {
        ((MusicListPresenter) getPresenter()).loadMusic();
    }

    /**
     * Drops the selection and the playing index, reloads from page one and stops any preview.
     */
    public void resetState() {
        ((BgMusicAdapter) getAdapter()).clearSelection();
        ((BgMusicAdapter) getAdapter()).clearPlayingPosition();
        ((MusicListPresenter) getPresenter()).reload();
        if (musicPlayer != null) {
            musicPlayer.stop();
        }
    }

    @Override
    public void showMediaList(List<DataMediaRes> musicList) {
        ((BgMusicAdapter) getAdapter()).setMusicList(musicList);
    }

    @Override
    public void showMedia(DataMediaRes mediaRes) {
        // Called with a deleted item; the preview stops if that item's URL is the one playing.
        if (musicPlayer != null && mediaRes.getUrl().equals(musicPlayer.getCurrentPath())) {
            musicPlayer.stop();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ((BgMusicAdapter) getAdapter()).selectItem(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        DataMediaRes item = ((BgMusicAdapter) getAdapter()).getItem(position);
        // Only positive resource ids flagged as user uploads qualify, which excludes the no-music
        // row and the titles.
        if (item != null && item.getResourceId()>0 && item.isUserUploadMusic()) {
            confirmDeleteMusic(item);
        }
    }
    @Override
    public void onSelectionChanged(int selectedPosition) {
        // Index -1 restores the gray, unclickable look set in addConfirmButton.
        if (selectedPosition >= 0) {
            confirmButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(R.drawable.t_login_gray_btn_bg);
            confirmButton.setClickable(false);
        }
    }

    @Override
    public void onMusicSelected(DataMediaRes musicRes, int position) {
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayDelegate(false);
            // This fragment becomes the player's listener, so onPlayStateChanged reports back
            // here.
            musicPlayer.setListener(this);
        }
        // Tapping the track already loaded stops it, and any other track starts in its place;
        // playItem then toggles the row flags to match.
        if (musicRes.getUrl().equals(musicPlayer.getCurrentPath())) {
            musicPlayer.stop();
        } else {
            musicPlayer.play(musicRes.getUrl());
        }
        ((BgMusicAdapter) getAdapter()).playItem(position);
    }

    private void confirmDeleteMusic(final DataMediaRes mediaRes) {
        final TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
        dialog.hideTitle();
        dialog.setMessage(getString(R.string.t_dialog_del_music_des));
        // Confirming deletes through the presenter and closes the dialog; the list refreshes from
        // the delete response.
        dialog.setConfirmListener(new TwoButtonDialog.ConfirmListener() {
            @Override
            public void onClick(View v) {
                ((MusicListPresenter) getPresenter()).deleteMusic(mediaRes);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onPlayStateChanged(int state) {
        // Only a state value of 1 clears the playing row; other states leave the adapter alone.
        if (state == 1) {
            ((BgMusicAdapter) getAdapter()).stopPlaying();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (musicPlayer != null) {
            // The delegate is released but not set to null, so the next tap reuses the same
            // object.
            musicPlayer.release();
            ((BgMusicAdapter) getAdapter()).stopPlaying();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
