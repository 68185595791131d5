/*
 * Shows an action-sheet dialog titled with the background-song string that lists the entries of
 * the host song string array. Tapping an entry switches on the clicked view's id, shows a toast
 * for ids 0 to 4 and then closes the dialog. The cancel button and a touch outside the sheet also
 * close it, and nothing is returned or stored.
 */
package com.solrino.room.manager;

import android.content.Context;
import android.view.View;

import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;

public class BgSongDialogs {

    public static void showBgSongDialog(Context mContext) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        dialog.setTitle((CharSequence) ResourceUtils.getStringFromContext(mContext, R.string.live_set_bg_song));

        String[] songs = mContext.getResources().getStringArray(R.array.host_song_list);
        dialog.setItems(songs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids outside 0 to 4 show no toast but still reach the dismiss below.
                switch (v.getId()) {
                    case 0:
                        ToastUtils.showToast("0");
                        break;
                    case 1:
                        ToastUtils.showToast("1");
                        break;
                    case 2:
                        ToastUtils.showToast("2");
                        break;
                    case 3:
                        ToastUtils.showToast("3");
                        break;
                    case 4:
                        ToastUtils.showToast("4");
                        break;
                }

                dialog.dismiss();
            }
        });

        dialog.setCancelButton(ResourceUtils.getString(R.string.common_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        // A tap outside the sheet closes it, in addition to the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
