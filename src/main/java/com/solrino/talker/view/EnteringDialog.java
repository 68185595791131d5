/*
 * Full-screen dialog that shows the t_dialog_entering layout. newInstance sets both full-size
 * flags, which BaseDialogFragment.setupWindow reads to make the window MATCH_PARENT each way.
 */
package com.solrino.talker.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.solrino.base.log.AppLog;
import com.solrino.talker.R;

public class EnteringDialog extends BaseDialogFragment {
    public static EnteringDialog newInstance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FULL_WIDTH, true);
        bundle.putBoolean(KEY_FULL_HEIGHT, true);
        EnteringDialog dialog = new EnteringDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_dialog_entering, container, false);
        return rootView;
    }

    /**
     * Returns quietly if the fragment is already added. Otherwise it shows the dialog under the
     * tag "entering". Exceptions from show are logged and not rethrown, so callers never see a
     * failure.
     */
    public void showIfNotAdded(FragmentManager manager) {
        try {
            if (this.isAdded()) {
                return;
            }
            show(manager, "entering");
        } catch (Exception e) {
            AppLog.logLiveCommon(EnteringDialog.this.getClass().getSimpleName(), "EnteringDialog show error");
        }
    }
}
