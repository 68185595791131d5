/*
 * Defines the view side of the live-room creation screen. A presenter reads the user's current
 * choices from it, such as time, price, image URI, send-image type, upload info, title and upload
 * type. It pushes results back through it, such as room creation success or failure, recommended
 * price data, the virtual model list and group binding data.
 */
package com.solrino.room.createlive;

import android.net.Uri;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.LiveRecommandPriceData;
import com.solrino.base.BaseView;
import com.solrino.room.network.data.DataGroupBindList;
import com.solrino.room.video.ImageAndVideoFragment;

import java.util.ArrayList;

/**
 * 创建直播界面
 */
public interface CreateLiveView extends BaseView {
    /**
     * 选择发送的大图片
     */
    void showUploadImageList();

    /**
     * 拍摄照片
     */
    void showCamaraAction();

    /**
     * 更新是否可提交的视图
     *
     * @param enable
     */
    void updateSelectEffectId(int enable);

    /**
     * Returns the time value currently chosen on the screen.
     */
    long getmCurrentChooseTime();

    /**
     * 获取当前的图片 uri
     */
    Uri getCurrentImageUri();

    /**
     * 获取当前选择的价格
     */
    long getCurrentChoosePrice();

    /**
     * 获取当前选择发图类型
     */
    int getCurrentSendImageType();

    /**
     * 获取当前需要上传的临时数据
     */
    DataUploadInfo getDataUploadInfo();

    /**
     * 需要选择了图片后
     *
     * @param isPortraitVideo 是否带拼框
     */
    void chooseMultiImage(boolean isPortraitVideo, int videoTopAlpha);

    /**
     * 创建直播房间成功
     */
    void createLiveRoomSuccess(DataLiveRoomInfo data);

    /**
     * 创建直播间失败
     * @param throwable
     */
    void createLiveRoomFailure(Throwable throwable);

    /**
     * 直播更新成功数量
     */
    void updateSuccessNum();

    /**
     * 更新当前选择的图片类型
     *
     * @param mCurrentSendImageType
     */
    void setCurrentImageType(int mCurrentSendImageType);

    /**
     * 更新当前为虚拟形象的气泡状态
     */
    void updateVirtualModelList();

    /**
     * 设置选择的image
     *
     * @param imgPath
     */
    void setBgImage(String imgPath);

    /**
     * 设置需要上传总直播间的内容
     * @param dataUploadInfo
     */
    void setDataUploadInfo(DataUploadInfo dataUploadInfo);

    /**
     * 以已有房间信息跳转到直播界面
     * @param dataLiveRoomInfo
     */
    void jumpToLiveStreamingActivity(DataLiveRoomInfo dataLiveRoomInfo);

    /**
     * 审核成功
     */
    void onAuditSuccess();

    /**
     * 设置是否显示虚拟形象列表
     */
    void setVirtualModelsAreaVisibility(int visibility);

    /**
     * 显示虚拟形象列表
     */
    void showVirtualModelsArea(ArrayList<DataSingleVirtualModel> modelList);

    /**
     * 更新主播荐位价格信息
     */
    void updateRecommandPrice(LiveRecommandPriceData dataList);

    /**
     * Stores room info on the screen. This differs from jumpToLiveStreamingActivity, which also
     * takes a DataLiveRoomInfo but leaves the screen with it.
     */
    void setDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo);

    /**
     * Returns the room title as currently entered on the screen.
     */
    String getTitleText();

    /**
     * Returns the upload type code for the chosen image, next to getCurrentSendImageType; the
     * implementation defines its values.
     */
    int getImageUploadType();

    /**
     * Exposes the fragment that holds the chosen images and video, so callers can read media from
     * it directly.
     */
    ImageAndVideoFragment getImageAndVideoFragment();

    /**
     * Shows the group binding area filled from the given bind list data.
     */
    void showBindGroupArea(DataGroupBindList dataGroupBindList);
}
