/*
 * Shows a guide dialog whose confirm button dismisses it; show() adds it to a FragmentManager
 * under a fixed tag and does nothing while a fragment with that tag is already added.
 */
package com.solrino.talker.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrino.talker.R;
import com.solrino.talker.view.BaseDialogFragment;

public class QaGuideDialogFragment extends BaseDialogFragment {

    private static final String TAG = QaGuideDialogFragment.class.getSimpleName();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View view = inflater.inflate(R.layout.t_dialog_talker_match_guide, parent, false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows dismissal even after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public static void show(androidx.fragment.app.FragmentManager fm) {
        // A fragment already added under the tag is left as is; one found but not added is reused
        // instead of creating a new one.
        Fragment f = fm.findFragmentByTag(TAG);
        if (f != null && f.isAdded()) {
            return;
        }
        if (f == null) {
            f = new QaGuideDialogFragment();
        }

        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, though
        // the add can be lost if state is restored.
        fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
    }
}
