/*
 * Hands the fragment's theme to CommentBottomSheetDialog, so a theme of 0 falls back to that
 * dialog's own theme lookup.
 */
package com.solrino.video.comment;

import android.app.Dialog;
import android.os.Bundle;

public class CommentBottomSheetDialogFragment extends androidx.appcompat.app.AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new CommentBottomSheetDialog(getActivity(), getTheme());
    }
}
