/*
 * Drives a RecyclerView of face-editing style items whose row layout is chosen by the current
 * model type, and tracks one selected row, one loading row and an optional pending row as plain
 * indexes. Binding a row displays its icon and re-checks whether the selected row still matches
 * the edited model, reporting the result to the FaceEditCallback. Clicking a row either reports it
 * straight to the callback or, when its protocol has components, disables clicks, marks the row as
 * loading and checks its resources; GoodsDownloadListener then calls applySelection to re-enable
 * clicks and settle the selection. Selection changes are redrawn through the "selected&loading"
 * payload, so rows are not fully rebound. View types, default selection and callbacks all read
 * modelType, so it should be set before a list is shown.
 */
package com.solrino.makeface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.RecyclerListAdapter;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataMakeFacePendant;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.facedata.Components;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.makeface.FaceModelLoader;
import com.solrino.makeface.R;
import com.solrino.makeface.adapter.holder.FreeStyleHolder;
import com.solrino.makeface.adapter.holder.GoodsStyleHolder;
import com.solrino.makeface.adapter.holder.MakeFaceViewHolder;
import com.solrino.makeface.adapter.holder.SkinStyleHolder;
import com.solrino.makeface.callback.FaceEditCallback;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;
import com.solrino.virtualimage.engine.UxinSceneBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 捏脸风格适配器
 * 1、自由风格
 * 2、套装风格
 * 3、皮肤风格
 */
public class MakeFaceGoodsAdapter extends RecyclerListAdapter<DataMakeFaceGoods, MakeFaceViewHolder> {
    /**
     * 自由捏脸
     */
    private final int TYPE_FREE = 2;
    /**
     * 购买商品
     */
    private final int TYPE_GOODS = 3;
    /**
     * 皮肤
     */
    private final int TYPE_SKIN = 4;
    /**
     * 请求自动选中
     */
    public static final int AUTO_SELECT_POSITION = -2;

    /**
     * 不可选中
     */
    private final int STATE_IDLE = 0;
    /**
     * 协议与当前模型一致
     */
    private final int STATE_PENDING = 1;
    /**
     * 当前部件为空
     */
    private final int STATE_READY = 2;

    private Context context;

    /**
     * Receives selection, purchase and toggle events; callers guard its use with null checks.
     */
    private FaceEditCallback styleListener;

    /**
     * 当前选中的position 默认为 -1
     */
    private int selectedPosition = -1;
    /**
     * 服装  没有协议 特殊
     */
    private int specialPosition = -1;
    /**
     * 收纳 请求 自动请求的position
     */
    private int pendingPosition = -1;
    /**
     * 正在loading时的角标
     */
    private int loadingPosition = -1;
    /**
     * 当前正在编辑的模型类型
     */
    private long modelType = -1L;
    /**
     * 控制协议下发情况下的重复点击
     */
    private boolean clickEnabled = true;
    /**
     * 最近一次刷新选中状态的holder
     */
    private MakeFaceViewHolder currentHolder;

    /**
     * Payload that makes onBindViewHolder refresh only a row's selected state and loading spinner
     * instead of rebinding it.
     */
    private static final String SELECTED_LOADING_PAYLOAD = "selected&loading";

    public MakeFaceGoodsAdapter(Context context, FaceEditCallback styleListener) {
        this.context = context;
        this.styleListener = styleListener;
    }

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public MakeFaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder classes follow getItemViewType; an unknown type falls back to the free-style
        // layout.
        switch (viewType) {
            case TYPE_FREE:
                return new FreeStyleHolder(LayoutInflater.from(context).inflate(R.layout.makeface_item_make_face_style_free, parent, false));
            case TYPE_GOODS:
                return new GoodsStyleHolder(LayoutInflater.from(context).inflate(R.layout.makeface_item_make_face_style_goods, parent, false));
            case TYPE_SKIN:
                return new SkinStyleHolder(LayoutInflater.from(context).inflate(R.layout.makeface_item_make_face_style_skin, parent, false));
        }
        return new FreeStyleHolder(LayoutInflater.from(context).inflate(R.layout.makeface_item_make_face_style_free, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on modelType, never on position, so all rows share one layout
        // at a time.
        if (FaceModelHelper.clothesFeatureIdList.contains((int) modelType)) {
            return TYPE_FREE;
        } else if ((int) modelType == 67) {
            return TYPE_SKIN;
        }
        return TYPE_GOODS;
    }

    @Override
    public void onBindViewHolder(MakeFaceViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Rows with no pendant data are skipped entirely, with or without payloads.
        DataMakeFaceGoods resp = dataList.get(position);
        if (resp == null || resp.getPendantResp() == null) {
            return;
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read; the selection payload redraws selection and spinner
            // without reloading the icon, and any other payload is ignored.
            String payload = payloads.get(0).toString();
            if (TextUtils.equals(SELECTED_LOADING_PAYLOAD, payload)) {
                updateSelectionState(holder);
            }
        }
    }


    @Override
    public void onBindViewHolder(MakeFaceViewHolder holder, final int position) {
        DataMakeFaceGoods resp = dataList.get(position);
        if (resp == null || resp.getPendantResp() == null) {
            return;
        }
        bindGoodsItem(resp, holder);
    }


    /**
     * 绑定商品数据
     *
     * @param resp   数据
     * @param holder holder
     */
    private void bindGoodsItem(final DataMakeFaceGoods resp, MakeFaceViewHolder holder) {
        // The layout position at bind time is captured and handed to the click handlers below.
        final int position = holder.getLayoutPosition();
        final DataProtocol protocol = resp.getPendantResp() != null ? resp.getPendantResp().getProtocolModule() : null;

        ImageView refreshImageView = null;

        if (holder instanceof GoodsStyleHolder) {
            refreshImageView = ((GoodsStyleHolder) holder).iconView;
            ((GoodsStyleHolder) holder).bindGoods(resp);
        } else if (holder instanceof FreeStyleHolder) {
            refreshImageView = ((FreeStyleHolder) holder).iconView;
        } else if (holder instanceof SkinStyleHolder) {
            refreshImageView = ((SkinStyleHolder) holder).iconView;
        }
        ImageLoader.getInstance().displayImage(refreshImageView, resp.getPendantResp().getIconUrl(), R.drawable.makeface_icon_make_face_styles_default);

        // Binding the selected row re-evaluates it: a non-idle state is reported to the callback,
        // and STATE_READY clears the selection so the report is not repeated on the next bind. For
        // example, with selected row 3 whose pendant has no protocol while the model's component
        // is empty, selectedPosition becomes -1 and the callback gets ready = true.
        holder.setItemSelected(selectedPosition == position);
        holder.loadingView.setVisibility(loadingPosition == position ? View.VISIBLE : View.GONE);
        if (selectedPosition == position) {
            int state = computeSelectState(resp);
            if (state > STATE_IDLE) {
                boolean ready = state == STATE_READY;
                selectedPosition = ready ? -1 : position;
                if (styleListener != null) {
                    if (holder instanceof GoodsStyleHolder) {
                        styleListener.onGoodsApplied(resp, position, state == STATE_PENDING, ready);
                    } else {
                        dispatchSelect(position, holder, resp, true, false);
                    }
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are blocked while a resource check started by loadComponentsAndSelect is
                // running; applySelection turns them back on.
                if (!clickEnabled) {
                    return;
                }
                if (FaceModelLoader.getInstance().isSceneReady()) {
                    return;
                }
                // Clicking the already-selected row does nothing, except for items of resource
                // file type 42, which can be applied again.
                if (selectedPosition == holder.getLayoutPosition()
                        && resp.getPendantResp().getResourceFileType() != 42) {
                    return;
                }
                if (holder instanceof GoodsStyleHolder) {
                    handleGoodsSelection(protocol, resp, position);
                } else {
                    // Items carrying a protocol, or any item when there is no listener, go through
                    // the protocol module: components need a resource check first, while
                    // blendshape or bone-weight data is reported directly. Items without a
                    // protocol are reported with the purchase flag set.
                    if (resp.getPendantResp() != null && resp.getPendantResp().getProtocol() != null || styleListener == null) {
                        if (protocol == null) {
                            return;
                        }
                        if (protocol.getComponents() != null) {
                            loadComponentsAndSelect(resp, position, false);
                        } else if (protocol.getBlendshapes() != null || protocol.getBoneweights() != null) {
                            if (styleListener != null) {
                                dispatchSelect(position, holder, resp, false, false);
                            }
                        }
                    } else {
                        dispatchSelect(position, holder, resp, false, true);
                    }
                }
            }
        });

    }

    /**
     * Routes a free or skin row to the callback: free rows of model type 67 or 36 and every skin
     * row use onGoodsChosen (skin rows with the item's own type id), other free rows use
     * onPurchaseResult; goods rows are not handled here. Callers make sure styleListener is
     * non-null.
     */
    private void dispatchSelect(int position, MakeFaceViewHolder holder, DataMakeFaceGoods resp, boolean select, boolean purchase) {
        if (holder instanceof FreeStyleHolder) {
            if (modelType == 67L || modelType == 36L) {
                styleListener.onGoodsChosen((int) modelType, select, purchase, resp, position);
            } else {
                styleListener.onPurchaseResult(select, purchase, resp, position);
            }
        } else if (holder instanceof SkinStyleHolder) {
            styleListener.onGoodsChosen(resp.getTypeId(), select, purchase, resp, position);
        }
    }

    /**
     * 处理商品点击
     *
     * @param protocol 协议
     * @param resp     当前位置数据
     * @param position 位置
     */
    private void handleGoodsSelection(DataProtocol protocol, DataMakeFaceGoods resp, int position) {
        // Goods with a protocol are checked and then finished through applySelection with the
        // apply flag set.
        if (protocol != null) {
            loadComponentsAndSelect(resp, position, true);
        } else {
            // Without a protocol the click only matters when something is selected; for non-42
            // items the clicked row becomes pending and the old selection is cleared and redrawn,
            // so a later auto-select cannot land on the pending row.
            if (selectedPosition == -1) {
                return;
            }
            if (resp.getPendantResp().getResourceFileType() != 42) {
                this.pendingPosition = position;
                int last = selectedPosition;
                selectedPosition = -1;
                notifyItemChanged(last, SELECTED_LOADING_PAYLOAD);
            }
            if (styleListener != null) {
                styleListener.onGoodsApplied(resp, position, false, false);
            }
        }
    }

    /**
     * Applies goods chosen outside the list; -1 tells the callback there is no row position.
     */
    public void applyGoods(DataMakeFaceGoods resp) {
        if (styleListener != null) {
            styleListener.onGoodsApplied(resp, -1, false, false);
        }
    }

    /**
     * 更新选中状态
     *
     * @param holder holder
     */
    private void updateSelectionState(MakeFaceViewHolder holder) {
        // A loading row shows its spinner and is drawn unselected even if it is the selected
        // index. The holder is remembered so clearLoadingState can hide its spinner directly.
        int position = holder.getLayoutPosition();
        if (loadingPosition == position) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.setItemSelected(false);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            holder.setItemSelected(selectedPosition == position);
        }
        currentHolder = holder;
    }

    /**
     * 一键试装，必须清除掉loading
     */
    public void clearLoadingState() {
        // Only the last refreshed holder's spinner is hidden at once; other rows pick up the
        // cleared loadingPosition on their next bind.
        loadingPosition = -1;
        if (currentHolder != null) {
            if (currentHolder.loadingView.getVisibility() == View.VISIBLE) {
                currentHolder.loadingView.setVisibility(View.GONE);
            }
        }
    }


    public void setGoodsList(List<DataMakeFaceGoods> goodsList, boolean reset) {
        // With reset false the previous selected index survives a new list, while any pending row
        // is always forgotten.
        if (reset) {
            this.selectedPosition = -1;
        }

        this.pendingPosition = -1;
        setData(goodsList);
        // After the data is set the default row is auto-selected; when none is found and the model
        // type is 67, the first item is still reported to the callback with index -1.
        selectPosition(-2);
        if (selectedPosition == -1) {
            if (this.modelType == 67L && dataList.size() > 0) {
                notifyModelSelected(dataList.get(0), false, selectedPosition);
            }
        }
    }

    @Override
    public void addData(List<DataMakeFaceGoods> list) {
        // Appended pages only trigger auto-selection while nothing is selected, so an existing
        // choice is not moved.
        super.addData(list);
        if (selectedPosition == -1) {
            selectPosition(-2);
        }
    }

    public void selectPosition(int position) {
        // AUTO_SELECT_POSITION is resolved through findDefaultPosition.
        if (position == AUTO_SELECT_POSITION) {
            position = findDefaultPosition();
        }
        // A position equal to pendingPosition becomes -1, so the row waiting on a protocol-less
        // goods click is never selected here. Both the previous and the new rows are then redrawn
        // with the selection payload.
        if (!(position == -1 || position != pendingPosition)) {
            position = -1;
        }
        int last = selectedPosition;
        selectedPosition = position;
        if (last != -1) {
            notifyItemChanged(last, SELECTED_LOADING_PAYLOAD);
        }
        notifyItemChanged(selectedPosition, SELECTED_LOADING_PAYLOAD);
    }

    /**
     * 一键恢复时，特殊选中处理
     */
    public void selectSpecialItem() {
        // Selects the item found by findSpecialPosition, which also records it in specialPosition,
        // and redraws the old and new rows.
        int last = selectedPosition;
        selectedPosition = findSpecialPosition();
        if (last != -1) {
            notifyItemChanged(last, SELECTED_LOADING_PAYLOAD);
        }
        notifyItemChanged(selectedPosition, SELECTED_LOADING_PAYLOAD);
    }

    /**
     * For the selected row, a non-idle state is reported and STATE_READY clears the selection; an
     * idle special row is still reported, with apply false.
     */
    private void refreshSelection(DataMakeFaceGoods resp, MakeFaceViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (selectedPosition == position) {
            int state = computeSelectState(resp);
            if (state > STATE_IDLE) {
                boolean reset = state == STATE_READY;
                selectedPosition = reset ? -1 : position;
                notifyModelSelected(resp, reset, position);
            } else if (specialPosition == position) {
                notifyModelSelected(resp, false, position);
            }
        }
    }

    /**
     * Always reports with the select flag true; apply goes into the callback's next flag.
     */
    private void notifyModelSelected(DataMakeFaceGoods resp, boolean apply, int index) {
        if (styleListener != null) {
            styleListener.onGoodsChosen((int) modelType, true, apply, resp, index);
        }
    }

    private boolean isSpecialModelType() {
        return this.modelType == 67L
                || this.modelType == 36L;
    }


    /**
     * 寻找服装等特征点
     *
     * @return 特殊位置
     */
    private int findSpecialPosition() {
        // Stores and returns one more than the index of the first item of resource file type 42;
        // returns -1 when there is none, leaving specialPosition unchanged.
        int index = 0;
        for (DataMakeFaceGoods faceGoods : dataList) {
            if (faceGoods.getPendantResp().getResourceFileType() == 42) {
                specialPosition = index + 1;
                return specialPosition;
            }
            index++;
        }
        return -1;
    }

    /**
     * 获取默认选中
     *
     * @return position
     */
    private int findDefaultPosition() {
        // Compares each item's protocol with the model string currently in the scene. A match
        // returns at once: index plus one for most model types, the bare index for type 67, so a
        // match at index 2 gives 3 or 2. Items without a protocol module only count if of type 42,
        // and then the latest such item's index plus one becomes the fallback and specialPosition.
        // Null or empty lists give -1.
        if (dataList == null || dataList.size() == 0) {
            return -1;
        }
        String currentStr = UxinSceneBridge.getModelString();
        int position = -1;
        for (int i = 0; i < dataList.size(); i++) {
            DataMakeFaceGoods datum = dataList.get(i);
            if (datum == null || datum.getPendantResp() == null) {
                continue;
            }
            DataMakeFacePendant pendantResp = datum.getPendantResp();
            if (pendantResp.getProtocolModule() == null) {
                if (pendantResp.getResourceFileType() == 42) {
                    position = i + 1;
                    specialPosition = position;
                }
                continue;
            }
            DataProtocol protocol = pendantResp.getProtocolModule();
            boolean equal = FaceModelHelper.isSameComponentJson(currentStr, protocol, modelType);
            if (equal) {
                if (this.modelType != 67L) {
                    return i + 1;
                }
                return i;
            }
        }
        return position;
    }

    public void setModelType(long modelType) {
        this.modelType = modelType;
    }


    /**
     * 判断当前的编辑状态是否支持选中
     *
     * @param resp 数据
     * @return 选中状态
     */
    private int computeSelectState(DataMakeFaceGoods resp) {
        // With a protocol the item is PENDING when it matches the model's component and IDLE
        // otherwise; without one it is READY only when the model's component is empty. Null data
        // is IDLE.
        int state = STATE_IDLE;
        if (resp == null || resp.getPendantResp() == null) {
            return state;
        }
        if (resp.getPendantResp().getProtocol() != null) {//有协议需要比较
            return FaceModelHelper.isSameComponent(resp.getPendantResp().getProtocolModule(), modelType) ? STATE_PENDING : STATE_IDLE;
        }
        if (FaceModelHelper.isComponentEmpty(modelType)) {
            return STATE_READY;
        }
        return state;
    }

    /**
     * 下载资源，并执行应用逻辑
     *
     * @param resp      数据
     * @param position  位置
     * @param viaPan    是否来自商品项
     */
    private void loadComponentsAndSelect(final DataMakeFaceGoods resp, final int position, boolean viaPan) {
        if (resp == null || resp.getPendantResp() == null) {
            return;
        }
        DataMakeFacePendant pendantResp = resp.getPendantResp();
        if (pendantResp == null) {
            return;
        }
        final DataProtocol protocolModule = pendantResp.getProtocolModule();
        // Blocks clicks, marks the row as loading and redraws it, and toggles the callback off
        // before checking the component's child resources; GoodsDownloadListener reports back
        // through applySelection, which undoes these steps.
        clickEnabled = false;
        this.loadingPosition = position;
        notifyItemChanged(position, SELECTED_LOADING_PAYLOAD);
        if (styleListener != null) {
            styleListener.onToggle(false);
        }
        Components components = protocolModule.getComponents();
        if (components != null) {
            String childrenResIds = components.getChildrenResIds();
            FaceResUtil.getInstance().checkKFaceResExistByIds(childrenResIds, new GoodsDownloadListener(resp, position, viaPan), true);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSpecialSelected() {
        return specialPosition != -1 && specialPosition == selectedPosition;
    }


    /**
     * Undoes the loading state set by loadComponentsAndSelect and, on success, reports the item:
     * onGoodsApplied when it came from a goods row, otherwise onPurchaseResult or, for model types
     * 67 and 36, onGoodsChosen.
     */
    private void applySelection(DataMakeFaceGoods resp, int position, boolean success, boolean apply) {
        int last = selectedPosition;
        clickEnabled = true;
        loadingPosition = -1;
        if (styleListener != null) {
            styleListener.onToggle(true);
        }
        if (apply) {
            if (success) {
                if (styleListener != null) {
                    styleListener.onGoodsApplied(resp, position, false, false);
                } else {
                    selectedPosition = -1;
                }
            } else {
                selectedPosition = -1;
            }
        } else {
            if (success) {
                if (styleListener != null) {
                    if (this.modelType != 67L && modelType != 36L) {
                        styleListener.onPurchaseResult(false, false, resp, position);
                    } else {
                        styleListener.onGoodsChosen((int) modelType, false, false, resp, position);
                    }
                } else {
                    selectedPosition = -1;
                }
            } else {
                selectedPosition = -1;
            }
        }
        // A successful download leaves the downloaded row selected; a failed one leaves nothing
        // selected. The previously selected row and the loading row are both redrawn.
        selectedPosition = success ? position : -1;
        if (last != -1) {
            notifyItemChanged(last, SELECTED_LOADING_PAYLOAD);
        }
        notifyItemChanged(position, SELECTED_LOADING_PAYLOAD);
    }

    /**
     * Applies the same gates as the row click listener, for callers holding a holder and its data.
     * Items without a protocol are reported at once when a listener exists; otherwise the protocol
     * module decides between a resource check and a direct report. Every report here carries
     * select and purchase false.
     */
    public void handleItemClick(final RecyclerView.ViewHolder holder, final DataMakeFaceGoods resp) {

        if (!clickEnabled) {
            return;
        }
        if (FaceModelLoader.getInstance().isSceneReady()) {
            return;
        }
        if (selectedPosition == holder.getLayoutPosition()) {
            return;
        }
        if (resp.getPendantResp().getProtocol() == null) {
            if (styleListener != null) {
                if (modelType != 67L && modelType != 36L) {
                    styleListener.onPurchaseResult(false, false, resp, holder.getLayoutPosition());
                } else {
                    styleListener.onGoodsChosen((int) modelType, false, false, resp, holder.getLayoutPosition());
                }
                return;
            }
        }
        final DataProtocol protocolModule = resp.getPendantResp().getProtocolModule();
        if (protocolModule == null) {
            return;
        }
        if (protocolModule.getComponents() != null) {
            loadComponentsAndSelect(resp, holder.getLayoutPosition(), false);
        } else if (protocolModule.getBlendshapes() != null || protocolModule.getBoneweights() != null) {
            if (styleListener != null) {
                if (this.modelType != 67L && modelType != 36L) {
                    styleListener.onPurchaseResult(false, false, resp, holder.getLayoutPosition());
                } else {
                    styleListener.onGoodsChosen((int) modelType, false, false, resp, holder.getLayoutPosition());
                }
            }
        }
    }


    /**
     * Holds the clicked item, its position and whether it came from a goods row for the length of
     * one resource check.
     */
    private class GoodsDownloadListener extends SimpleDownLoadListener {
        private DataMakeFaceGoods resp;
        private int position;
        private boolean viaPan;

        public GoodsDownloadListener(DataMakeFaceGoods resp, int position, boolean viaPan) {
            this.resp = resp;
            this.position = position;
            this.viaPan = viaPan;
        }

        @Override
        public void needDownload(boolean isIce, boolean isCDN) {
            super.needDownload(isIce, isCDN);
            // With isIce false the check ends as a success right away; with isIce true nothing
            // happens here and success comes only from onTotalTaskUnzipResult.
            if (!isIce) {
                applySelection(resp, position, true, viaPan);
            }
        }


        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Any error ends the check as a failure, which clears the selection.
            applySelection(resp, position, false, viaPan);
        }

        @Override
        public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> suc, ArrayList<SingleFaceResDownloadTask> error) {
            super.onTotalTaskUnzipResult(suc, error);
            // Success only when no task failed; when some tasks failed this callback leaves the
            // state unchanged.
            if (error.size() == 0) {
                applySelection(resp, position, true, viaPan);
            }
        }
    }
}
