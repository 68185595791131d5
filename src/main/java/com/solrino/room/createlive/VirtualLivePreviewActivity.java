/*
 * Previews virtual live models and returns the user's pick to the launching activity. launch
 * passes a start index and the model list. initData resets any model marked as downloading to not
 * downloaded, loads the selected model into the preview and builds a horizontal list. Selecting a
 * model shows the preview only for download status 2. Tapping download goes to the presenter,
 * which reports completion through updateVirtualModelList. Leaving via the back icon, system back
 * or commit puts the position, or -1 when backing out, and the updated list into a RESULT_OK
 * intent.
 */
package com.solrino.room.createlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.BaseView;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.view.decoration.SpacingItemDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.adapter.VirtualModelAdapter;
import com.solrino.room.view.VirtualLiveView;

import java.util.ArrayList;

/**
 * @Description: 虚拟直播模型预览界面
 */
public class VirtualLivePreviewActivity extends BaseMVPActivity<VirtualModelDownloadPresenter> implements
        View.OnClickListener, VirtualModelAdapter.OnModelClickListener, VirtualModelListView {

    private TextView tvCommit;
    private RecyclerView mRvModelList;
    private LinearLayout llBottomContainer;
    private VirtualModelAdapter modelsAdapter;

    private ArrayList<DataSingleVirtualModel> modelList;

    /**
     * Index of the chosen model in modelList. Position 0 is never loaded into the preview, and -1
     * is written only into the result for a back exit.
     */
    private int mSelectedPosition;
    private ImageView ivBack;
    private VirtualLiveView mVirtualLiveView;

    /**
     * 权限校验由 PermissionAspect 在编译期织入
     */
    @NeedPermission(requestCode = 3)
    public static void launch(Activity activity, int selectIndex, ArrayList<DataSingleVirtualModel> mModelList, int selectModel) {
        // selectModel is used as the request code, so the caller matches the result by it. The
        // keys written here are the ones initData reads and the exits write back.
        Intent intent = new Intent(activity, VirtualLivePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mSelectedPosition", selectIndex);
        bundle.putSerializable("modelList", mModelList);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, selectModel);
    }

    @Override
    protected void onCreateExecute(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_virtual_live_preview);
        initView();
        initData();
    }


    private void initView() {
        mVirtualLiveView = (VirtualLiveView) findViewById(R.id.vlv);
        ivBack = findViewById(R.id.iv_back);
        tvCommit = findViewById(R.id.tv_commit);
        mRvModelList = findViewById(R.id.rv_virtual_model_list);
        llBottomContainer = findViewById(R.id.ll_bottom_container);
        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

    }

    private void initData() {
        Bundle bundle = getData();
        if (bundle == null) {
            return;
        }

        // A missing position defaults to 0, which skips loading a preview below.
        mSelectedPosition = bundle.getInt("mSelectedPosition", 0);
        modelList = (ArrayList<DataSingleVirtualModel>) bundle.getSerializable("modelList");
        if (modelList == null) {
            return;
        }
        //查看一下模型的状态，如果是下载中的，直接改状态为未下载
        for (DataSingleVirtualModel model : modelList) {
            if (model.getDownloadStatus() == 1) {
                model.setDownloadStatus(0);
            }
        }
        // Position 0 is not previewed. For example, a start index of 2 loads modelList.get(2) into
        // the preview before the list is built.
        if (mSelectedPosition != 0) {
            DataSingleVirtualModel selectModel = modelList.get(mSelectedPosition);
            mVirtualLiveView.initVirtualModel(selectModel, true);
        }

        mRvModelList.addItemDecoration(new SpacingItemDecoration(0, DensityUtils.dip2px(this, 6.0F),
                getResources().getColor(android.R.color.transparent)));
        mRvModelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the same list and start position, so status changes made here are what
        // it draws.
        modelsAdapter = new VirtualModelAdapter(this, modelList, mSelectedPosition, true);
        mRvModelList.setAdapter(modelsAdapter);
        modelsAdapter.setClickListener(this);
    }

    @Override
    protected VirtualModelDownloadPresenter createPresenter() {
        return new VirtualModelDownloadPresenter();
    }

    @Override
    public void onClick(View v) {
        // Without a list there is nothing to return, so clicks are ignored.
        if (modelList == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_back) {
            Intent resultIntent = new Intent();
            Bundle backDataBundle = new Bundle();
            // Back returns -1 as the position, with the list, under RESULT_OK. Commit differs only
            // in returning mSelectedPosition.
            backDataBundle.putInt("mSelectedPosition", -1);
            // Any download still in progress is reported back as not downloaded.
            for (DataSingleVirtualModel model : modelList) {
                if (model.getDownloadStatus() == 1) {
                    model.setDownloadStatus(0);
                }
            }
            backDataBundle.putSerializable("modelList", modelList);
            resultIntent.putExtras(backDataBundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();

        } else if (i == R.id.tv_commit) {
            Intent resultIntent = new Intent();
            Bundle backDataBundle = new Bundle();
            backDataBundle.putInt("mSelectedPosition", mSelectedPosition);
            for (DataSingleVirtualModel model : modelList) {
                if (model.getDownloadStatus() == 1) {
                    model.setDownloadStatus(0);
                }
            }
            backDataBundle.putSerializable("modelList", modelList);
            resultIntent.putExtras(backDataBundle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview view is released when the activity is destroyed.
        if (mVirtualLiveView != null) {
            mVirtualLiveView.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (modelList == null) {
            return;
        }
        Intent resultIntent = new Intent();
        Bundle backDataBundle = new Bundle();
        // System back returns the same result as the back icon: position -1 with the
        // status-cleaned list.
        backDataBundle.putInt("mSelectedPosition", -1);
        for (DataSingleVirtualModel model : modelList) {
            if (model.getDownloadStatus() == 1) {
                model.setDownloadStatus(0);
            }
        }
        backDataBundle.putSerializable("modelList", modelList);
        resultIntent.putExtras(backDataBundle);
        setResult(Activity.RESULT_OK, resultIntent);
        // setResult must come before super.onBackPressed, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onChecked(int newPosition, DataSingleVirtualModel model) {
        // The selection is recorded even when the model is not downloaded, so committing returns
        // it regardless of download status.
        mSelectedPosition = newPosition;
        // Status 2 marks a downloaded model; any other status hides the preview by alpha so an
        // earlier model does not stay visible. Position 0 only makes the preview visible without
        // loading a model.
        if (model.getDownloadStatus() != 2) {
            mVirtualLiveView.setAlpha(0);
            return;
        }
        mVirtualLiveView.setAlpha(1);
        if (mSelectedPosition == 0) {
            return;
        }
        mVirtualLiveView.updateVirtualModel(model, true);
    }

    @Override
    public void onClickDownloadModel(int position, DataSingleVirtualModel model) {
        // The download runs in the presenter, which reports back through updateVirtualModelList
        // with a position.
        getPresenter().downloadVirtualModel(position, model);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void updateVirtualModelList(int position, DataSingleVirtualModel model) {
        if (modelList != null) {
            // Marks the list item at the reported position as downloaded, status 2.
            DataSingleVirtualModel virtualModel = modelList.get(position);
            virtualModel.setDownloadStatus(2);
        }
        // If the finished model is the selected one, onChecked runs again so the preview appears
        // without another tap.
        if (mSelectedPosition == position) {
            onChecked(position, model);
        }
        if (modelsAdapter != null) {
            // A full refresh redraws the new status in the list.
            modelsAdapter.notifyDataSetChanged();
        }
    }

}
