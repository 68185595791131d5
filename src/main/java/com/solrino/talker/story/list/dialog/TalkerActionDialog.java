/*
 * Bottom action sheet offering create-own-story, report and pull-back actions; taps go to a
 * Listener and any accepted tap dismisses the sheet. The host builds it with setupWindow, sets the
 * own talker status and listener, then calls showDialog. The status must be set before the view is
 * created, since initViews reads it once. A red dot on the own-talker row stays visible until that
 * row is tapped, which stores true in preferences under RED_POINT_SHOWN_KEY.
 */
package com.solrino.talker.story.list.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.talker.R;
import com.solrino.talker.view.BaseDialogFragment;

public class TalkerActionDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String RED_POINT_SHOWN_KEY = "hasShowTalkerActionRedPoint";

    /**
     * Every instance uses the same tag, so showDialog and dismissDialog treat any attached
     * instance of this dialog as the one shown.
     */
    private final String TAG = TalkerActionDialog.class.getSimpleName();

    private Listener listener;
    private long lastClickTime;
    private View redPointView, talkerLineView, ownTalkerView;
    /**
     * -1 hides the own-talker row and its divider; 1 makes the create callback receive false, and
     * any other value makes it receive true.
     */
    private int ownTalkerStatus = -1;

    public static TalkerActionDialog setupWindow() {
        Bundle bundle = new Bundle();
        // Window options are passed as fragment arguments: full width, bottom gravity and the fade
        // animation style.
        bundle.putBoolean("is_full_width", true);
        bundle.putInt("pop_direction", Gravity.BOTTOM);
        bundle.putInt("pop_animation", R.style.LibraryAnimFade);

        TalkerActionDialog dialog = new TalkerActionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_dialog_talker_action, container, false);
        view.findViewById(R.id.rl_own_talker).setOnClickListener(this);
        view.findViewById(R.id.tv_report).setOnClickListener(this);
        view.findViewById(R.id.tv_pull_back).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        redPointView = view.findViewById(R.id.red_point);
        talkerLineView = view.findViewById(R.id.talker_line);
        ownTalkerView = view.findViewById(R.id.rl_own_talker);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        if (ownTalkerStatus == -1) {
            ownTalkerView.setVisibility(View.GONE);
            talkerLineView.setVisibility(View.GONE);
        } else {
            ownTalkerView.setVisibility(View.VISIBLE);
            talkerLineView.setVisibility(View.VISIBLE);
        }
        TextView ownTalkerText = rootView.findViewById(R.id.tv_own_talker);
        if (ownTalkerText != null) {
            ownTalkerText.setText(R.string.t_create_your_story);
        }
        boolean hasShown = (boolean) PrefsHelper.getValue(getContext(), RED_POINT_SHOWN_KEY, false);
        if (!hasShown) {
            if (redPointView != null) {
                redPointView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps within 1500 ms of the last accepted tap are ignored, across all buttons together.
        if ((System.currentTimeMillis() - lastClickTime) < 1500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        int id = v.getId();
        if (id == R.id.rl_own_talker) {
            hideRedPoint();

            if (listener != null) {
                listener.onCreateStoryClick(ownTalkerStatus != 1);
            }
        } else if (id == R.id.tv_report) {
            if (listener != null) {
                listener.onReportClick();
            }
        } else if (id == R.id.tv_pull_back) {
            if (listener != null) {
                listener.onPullBackClick();
            }
        }

        // Every accepted tap dismisses the sheet, including cancel, which calls no listener
        // method.
        dismissDialog(getFragmentManager());
    }

    private void hideRedPoint() {
        redPointView.setVisibility(View.GONE);
        PrefsHelper.putValue(getContext(), RED_POINT_SHOWN_KEY, true);
    }

    public void showDialog(FragmentManager manager) {
        // A second showDialog while one is attached only logs and returns.
        if (manager.findFragmentByTag(TAG) != null) {
            AppLog.logLiveCommon(TAG, "对话框已存在");
            return;
        }
        // commitAllowingStateLoss lets the add run even after the host's state is saved, in which
        // case the add is not kept if that state is later restored.
        manager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
    }

    public void dismissDialog(FragmentManager manager) {
        // Removes whichever fragment holds the shared tag, not necessarily this instance.
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void setOwnTalkerStatus(int ownTalkerStatus) {
        this.ownTalkerStatus = ownTalkerStatus;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onCreateStoryClick(boolean createFirst);

        void onReportClick();

        void onPullBackClick();
    }
}
