/*
 * Dialog fragment for picking a picture from a horizontal list that BgPicPresenter fills through
 * showMediaList. showPicList records the current picture and shows the dialog. Tapping an item
 * selects it at once and reports it through onPicSelected, while confirm stores the adapter's
 * choice as selectedPic, reports it through onPicConfirmed and dismisses. If the dialog closes
 * without confirming and the adapter's choice differs by URL from the stored picture, the stored
 * one is reported again through onPicSelected so the listener can return to it.
 */
package com.solrino.talker.novel.piclist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.talker.R;
import com.solrino.talker.novel.background.BgPicManagerView;
import com.solrino.talker.novel.background.BgPicPresenter;

import java.util.List;

public class PicListDialog extends BaseDialogFragment implements View.OnClickListener, ItemEventListener, BgPicManagerView {

    private PicListAdapter picAdapter;
    private DataMediaRes selectedPic;
    private View confirmButton;
    private OnPicSelectListener listener;

    @Override
    protected Presenter createPresenter() {
        return createBgPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialogBlack);
        // picAdapter is null on first creation because createView runs after onCreate; on a reused
        // instance it still holds the previous adapter.
        if (picAdapter != null) {
            picAdapter.selectPic(selectedPic);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_dialog_pic_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Example: the dialog opens with A, the user taps B and closes without confirming. The
        // URLs differ, so A is reported again. After a confirm, selectedPic equals the choice and
        // nothing is reported.
        if (listener != null && picAdapter.getSelectedPic() != null) {
            if (selectedPic != null && !TextUtils.equals(selectedPic.getUrl(), picAdapter.getSelectedPic().getUrl())) {
                listener.onPicSelected(selectedPic);
            }
        }
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        RecyclerView picRecycler = (RecyclerView) view.findViewById(R.id.rv_pics);
        // A horizontal list with a divider drawable placed between pictures.
        picRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.t_shape_transparent_c0_w10_divider, null));
        picRecycler.addItemDecoration(itemDecoration);
        // The adapter gets selectedPic so it can find that picture once showMediaList delivers the
        // list.
        picAdapter = new PicListAdapter(getContext(), selectedPic);
        picRecycler.setAdapter(picAdapter);
        picAdapter.setItemEventListener(this);
    }

    @Override
    public void showMediaList(List<DataMediaRes> dataList) {
        if (picAdapter != null && dataList != null) {
            picAdapter.setItems(dataList);
            if (picAdapter.getSelectedPic() != null) {
                // Confirm is drawn at full opacity only once something is selected.
                confirmButton.setAlpha(1);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions here map straight to item indexes, with no offset, and tapping the selected
        // item again does nothing.
        DataMediaRes pic = picAdapter.getItem(position);
        if (pic != null) {
            if (position != picAdapter.getSelectedPosition()) {
                picAdapter.selectPosition(position);
                confirmButton.setAlpha(1);
                if (listener != null) {
                    listener.onPicSelected(pic);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            DataMediaRes selectedPic = picAdapter.getSelectedPic();
            if (selectedPic == null) {
                showToast(R.string.t_plz_select_pic);
            } else if (listener != null) {
                // Recording the confirmed picture makes its URL match the adapter's choice, which
                // stops onDismiss from reporting the old picture again.
                this.selectedPic = selectedPic;
                listener.onPicConfirmed(selectedPic);
                dismiss();
            }
        }
    }

    public void showPicList(FragmentManager manager, DataMediaRes selectedPic) {
        // Ignored while the fragment is already added, so a second call can neither show it twice
        // nor overwrite selectedPic.
        if (isAdded()) {
            return;
        }
        this.selectedPic = selectedPic;
        show(manager, "picList");
    }

    @Override
    public void removeMediaById(long mediaId) {
    }

    @Override
    public void setHasMore(boolean hasMore) {
    }

    @Override
    public void onMediaAdded() {
        // Only resets the adapter's index; the confirm button keeps its current look.
        picAdapter.clearSelection();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Overridable factory used by createPresenter, so a subclass can supply its own
     * BgPicPresenter.
     */
    protected BgPicPresenter createBgPresenter(){
        return new BgPicPresenter();
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public void hideLoading() {
    }

    public void setOnPicSelectListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPicSelectListener{
        void onPicSelected(DataMediaRes res);
        void onPicConfirmed(DataMediaRes res);
    }
}
