/*
 * Shows the user's saved virtual models in a RecyclerView, followed by an "add" placeholder item,
 * recognised by its png value, while fewer than ten models exist. Clicking a row only asks the
 * FaceEditCallback to select it; the highlighted row changes when the caller then calls
 * selectModel or selectModelById, and the selected id is kept so setData can find the row again in
 * a new list. The delete icon shows on the selected row only when it is not customized, not the
 * placeholder and not the only model. Row changes are redrawn with string payloads that choose how
 * much of the row is rebound.
 */
package com.solrino.makeface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.makeface.R;
import com.solrino.makeface.adapter.holder.CollectionHolder;
import com.solrino.makeface.callback.FaceEditCallback;

import java.util.List;

/**
 *  Decription:
 *      单一模式模型列表适配器
 */
public class SingleVirtualModelAdapter extends BaseRecyclerAdapter<DataSingleVirtualModel> {

    private static final String SELECTED_LOADING_PAYLOAD = "selected&loading";

    /**
     * Payload that forces a full rebind of one row.
     */
    private final String UPDATE_MODEL_PAYLOAD = "update_single_model";
    /**
     * Payload that refreshes only the customized state and the delete icon, used once the model
     * count grows past one.
     */
    private static final String DELETE_ICON_PAYLOAD = "update_delete_icon";
    /**
     * 当前选中的模型位置
     */
    private int selectedPosition = -1;
    /**
     * 需要选中的模型位置
     */
    private int pendingPosition = -1;
    /**
     * 初始模型ID
     */
    private long initialModelId = -1;

    private boolean enabled = true;

    private Context context;

    private FaceEditCallback listener;

    private RecyclerView recyclerView;

    /**
     * 是否保留删除按钮
     */
    private boolean keepDeleteIcon = false;

    /**
     * 占位符
     */
    private DataSingleVirtualModel placeholderModel;

    /**
     * 增加模型按钮标识
     */
    private final String ADD_MODEL_PNG = "add_data_single_virtual_model";

    /**
     * Id of the selected model; used to find selectedPosition again whenever the list is replaced.
     */
    private long selectedModelId;


    public SingleVirtualModelAdapter(Context context, FaceEditCallback listener) {
        this.context = context;
        this.listener = listener;
        createPlaceholder();
    }

    /**
     * The same placeholder instance is reused for every list; only its png value marks it as the
     * add button.
     */
    private void createPlaceholder() {
        placeholderModel = new DataSingleVirtualModel();
        placeholderModel.setPng(ADD_MODEL_PNG);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionHolder(LayoutInflater.from(context).inflate(R.layout.makeface_item_make_face_style_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        CollectionHolder faceHolder = (CollectionHolder) holder;

        DataSingleVirtualModel model = dataList.get(position);
        // Only the first payload is read. The delete-icon payload hides the icon when
        // keepDeleteIcon is set or the model is customized, without looking at selection.
        String state = payloads.get(0).toString();
        switch (state) {
            case SELECTED_LOADING_PAYLOAD:
                faceHolder.setItemSelected(selectedPosition == faceHolder.getLayoutPosition());
                boolean addImg = ADD_MODEL_PNG.equals(model.getPng());
                boolean isAddModel = model.getVirtualModelCustomerKFaceType() == 1;
                boolean show = selectedPosition != faceHolder.getLayoutPosition() || isAddModel || addImg || getLastModelIndex() == 1 ? false : true;
                faceHolder.deleteView.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case UPDATE_MODEL_PAYLOAD:
                onBindViewHolder(holder, position);
                break;
            case DELETE_ICON_PAYLOAD:
                isAddModel = model.getVirtualModelCustomerKFaceType() == 1;
                faceHolder.setCustomized(isAddModel);
                show = keepDeleteIcon||isAddModel ? false : true;
                faceHolder.deleteView.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataSingleVirtualModel model = dataList.get(position);
        CollectionHolder faceHolder = (CollectionHolder) holder;
        boolean addImg = ADD_MODEL_PNG.equals(model.getPng());
        faceHolder.setAddState(addImg);
        int defaultImg = model.getGender() == 1 ? R.drawable.makeface_icon_boy_make_face_model_defalut : R.drawable.makeface_icon_girl_make_face_model_defalut;
        ImageLoader.getInstance().displayImage(faceHolder.coverView, model.getPng(), defaultImg);

        boolean isAddModel = model.getVirtualModelCustomerKFaceType() == 1;
        faceHolder.setCustomized(isAddModel);

        // Delete is hidden on non-selected rows, customized models (type 1), the placeholder, and
        // when getLastModelIndex reports a single model.
        boolean show = selectedPosition != faceHolder.getLayoutPosition() || isAddModel || addImg || getLastModelIndex() == 1 ? false : true;
        faceHolder.deleteView.setVisibility(show ? View.VISIBLE : View.GONE);

        faceHolder.setItemSelected(selectedPosition == faceHolder.getLayoutPosition());
        faceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight moves only when selectModel or selectModelById is called, not from
                // this click.
                if (selectedPosition == holder.getLayoutPosition()) {
                    return;
                }
                selectModelAt(position);
            }
        });

        faceHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed along with the model id.
                listener.onModelChosen(model.getId(), position);
            }
        });

        faceHolder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the placeholder responds, and only while fewer than ten models exist.
                if (addImg) {
                    if (canAddModel(getLastModelIndex())) {
                        listener.onReset();
                    }
                }
            }
        });
    }

    public void selectModelAt(int position) {
        DataSingleVirtualModel singleModel = dataList.get(position);
        listener.onModelSelected(singleModel);
    }

    private void setSelectedPosition(int selectedPosition) {
        // Redraws the old row, when there is one, and the new row with the selection payload.
        int last = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (last != -1) {
            notifyItemChanged(last, SELECTED_LOADING_PAYLOAD);
        }
        notifyItemChanged(this.selectedPosition, SELECTED_LOADING_PAYLOAD);
    }

    /**
     * 选中模型
     */
    public void selectModel(DataSingleVirtualModel model) {
        if (model == null) {
            return;
        }
        this.selectedModelId = model.getId();
        int i = 0;
        // Each row whose id matches is passed to setSelectedPosition.
        for (DataSingleVirtualModel m : dataList) {
            if (m.getId() == this.selectedModelId) {
                setSelectedPosition(i);
                continue;
            }
            i++;
        }
    }

    /**
     * Recomputes the index from selectedModelId without posting change events; when no row
     * matches, the old index stays.
     */
    private void updateSelectedPosition() {
        int i = 0;
        for (DataSingleVirtualModel m : dataList) {
            if (m.getId() == this.selectedModelId) {
                this.selectedPosition = i;
                return;
            }
            i++;
        }
    }


    public void setSelectedModelId(long selectedModelId) {
        this.selectedModelId = selectedModelId;
    }

    /**
     * 新增数据
     *
     * @param faceModel 数据
     */
    public void addModel(DataSingleVirtualModel faceModel) {
        if (faceModel == null) {
            return;
        }
        int size = dataList.size();
        if (size == 0) {
            dataList.add(faceModel);
            notifyDataSetChanged();
            return;
        } else {
            // With room left the model goes just before the last item, the placeholder; at the
            // limit the last item is removed and the model appended in its place. For example, 9
            // models plus the placeholder give size 10, and 9 + 1 reaches the limit of 10, so the
            // placeholder is replaced and ten models remain.
            if (canAddModel(getLastModelIndex() + 1)) {
                dataList.add(Math.max(size - 1, 0), faceModel);
            } else {
                dataList.remove(size - 1);
                notifyItemRemoved(size - 1);
                dataList.add(faceModel);
            }
        }

        notifyItemInserted(Math.max(size - 1, 0));
        // Once more than one model exists, the first row's delete icon is shown again.
        if (getLastModelIndex() > 1) {
            keepDeleteIcon = false;
            notifyItemChanged(0, DELETE_ICON_PAYLOAD);
        }
    }


    @Override
    public void setData(List<DataSingleVirtualModel> list) {
        if (list != null) {
            // A one-model list hides the delete icon, and the placeholder is appended to the
            // caller's own list when fewer than ten models are given.
            int size = list.size();
            if (size == 1) {
                keepDeleteIcon = true;
            }
            if (canAddModel(size)) {
                list.add(size, placeholderModel);
            }
        }
        super.setData(list);
        updateSelectedPosition();
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        // After removal, a single remaining model hides the delete icon again, and the placeholder
        // is re-added without a change event when there is room and it is missing.
        int size = dataList.size();
        int lastModelIndex = getLastModelIndex();
        if (lastModelIndex == 1) {
            keepDeleteIcon = true;
        }
        if (canAddModel(lastModelIndex) && !isPlaceholder(dataList.get(size - 1))) {
            dataList.add(size, placeholderModel);
        }
    }

    /**
     * 根据模型ID选中模型
     *
     * @param modelId 模型ID
     */
    public DataSingleVirtualModel selectModelById(long modelId) {
        // Returns the first model with the id after selecting its row, or null when the list is
        // empty or nothing matches; for a non-empty list selectedModelId is updated either way.
        if (dataList.size() < 1) {
            return null;
        }
        selectedModelId = modelId;
        int p = 0;
        for (DataSingleVirtualModel m : dataList) {
            if (m.getId() == modelId) {
                setSelectedPosition(p);
                return m;
            }
            p++;
        }
        return null;
    }

    public void replaceModel(DataSingleVirtualModel faceModel) {
        // Replaces the model at the selected row and fully rebinds that row.
        dataList.set(selectedPosition, faceModel);
        notifyItemChanged(selectedPosition);
    }

    /**
     * 最后有效模型的位置
     */
    private int getLastModelIndex() {
        // Returns size minus one when any item from index 1 onward is the placeholder, else size,
        // giving the number of models: three models plus the placeholder give 4 - 1 = 3. Index 0
        // is not checked.
        int dataSize = dataList.size();
        //最后一个是“增加”位
        int index = dataSize - 1;
        for (int i = index; i > 0; i--) {
            if (isPlaceholder(dataList.get(i))) {
                return index;
            }
        }
        return dataSize;
    }

    private boolean isPlaceholder(DataSingleVirtualModel m) {
        return ADD_MODEL_PNG.equals(m.getPng());
    }

    private boolean canAddModel(int size) {
        // Ten models is the limit.
        return size < 10;
    }

}
