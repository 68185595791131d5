/*
 * Builds two permission dialogs on first request and reuses them on later calls. One explains why
 * recording is needed and sends the user to the app settings on confirm. The other only states
 * that recording permission is missing and offers a single acknowledge button. Each dialog is
 * bound to the Context passed the first time it is shown, and later calls keep that dialog even if
 * a different Context is given.
 */
package com.solrino.talker.helper;

import android.content.Context;
import android.view.View;

import com.solrino.base.view.CommonDialog;
import com.solrino.talker.R;

public class PermissionDialogHelper {

    private CommonDialog recordPermissionDialog;
    private CommonDialog noRecordPermissionDialog;

    private void createNoRecordDialog(Context context) {
        noRecordPermissionDialog = new CommonDialog(context);
        noRecordPermissionDialog
                .hideTitle()
                .setContent(R.string.t_no_record_permission_tips)
                .hideCancelButton()
                .setConfirmText(R.string.known);

    }

    private void createRecordDialog(Context context) {
        recordPermissionDialog = new CommonDialog(context);
        recordPermissionDialog.setTitle(R.string.t_record_your_qa);
        recordPermissionDialog.setContent(R.string.t_record_permission_tips);
        // The confirm label comes from the base module's resources, not this module's R.
        recordPermissionDialog.setConfirmText(com.solrino.base.R.string.permission_goto_setting);
        recordPermissionDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Uses the clicked view's context, not the Context captured when the dialog was
                // created.
                LocationHelper.openAppSettings(view.getContext());
            }
        });
    }

    public void showRecordDialog(Context context) {
        // Creates the dialog only on the first call; the context argument is ignored afterwards.
        if (recordPermissionDialog == null) {
            createRecordDialog(context);
        }
        recordPermissionDialog.show();
    }

    public void showNoRecordDialog(Context context) {
        if (noRecordPermissionDialog == null) {
            createNoRecordDialog(context);
        }
        noRecordPermissionDialog.show();
    }

}
