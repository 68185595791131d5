/*
 * Dialog based on CommonDialog that passes 1 to the parent constructor and shows the vertical
 * privacy-policy dialog layout.
 */
package com.solrino.live.view;

import android.content.Context;

import com.solrino.base.view.CommonDialog;
import com.solrino.live.R;

public class ActionDialogBuilder extends CommonDialog {
    public ActionDialogBuilder(Context context) {
        super(context, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_privacy_policy_dialog_vertical;
    }
}
