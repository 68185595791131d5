/*
 * Before content is published with selected tags, asks the server which of those tags' groups the
 * user has not joined. If there are none, or the lookup fails, the done callback fires at once.
 * Otherwise a dialog lists the groups, and confirming it joins them; the callback fires once that
 * join succeeds. State lives in static fields, so only one check is tracked at a time and a new
 * check overwrites the previous callback. Each path that fires the callback clears it, so it runs
 * at most once per check.
 */
package com.solrino.base.manage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataNotJoinGroupList;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNotJoinGroupList;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.pages.selecttag.SelectTagAdapter;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.TagStyle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class PublishCheckTagHelper {
    public static final String TAG = "PublishCheckTagHelper";
    /**
     * Shared by every step of the current check: the request name is reused for the join request
     * and in log lines.
     */
    private static String requestName;
    private static DoneCallback callback;
    /**
     * Held weakly so the static field does not keep the caller's context from being garbage
     * collected.
     */
    private static WeakReference<Context> contextRef;

    public interface DoneCallback{
        void onDone();
    }

    /**
     * A null or empty tag string does nothing: the callback is not invoked and earlier static
     * state is left in place.
     */
    public static void checkPublishTags(String tagIdsStr, String requestName, Context context, DoneCallback doneCallback){
        if(!TextUtils.isEmpty(tagIdsStr)){
            contextRef = new WeakReference<>(context);
            PublishCheckTagHelper.requestName = requestName;
            callback = doneCallback;
            ApiRequests.getInstance().fetchNotJoinGroupList(requestName, tagIdsStr, new ResponseCallback() {
                @Override
                public void failure(Throwable error) {
                    // A failed lookup still lets publishing go on: the callback fires, then
                    // callback and context are both cleared.
                    AppLog.logLiveCommon(TAG, "checkPublishTags failure: requestName: " + requestName + " " + error);
                    if(callback != null){
                        callback.onDone();
                        callback = null;
                    }
                    if(contextRef != null){
                        contextRef.clear();
                        contextRef = null;
                    }
                }

                @Override
                public void completed(Object object) {
                    // The result is cast to ResponseNotJoinGroupList; any other type throws
                    // ClassCastException here.
                    onNotJoinGroupList((ResponseNotJoinGroupList) object);
                }

                void onNotJoinGroupList(ResponseNotJoinGroupList response){
                    // An unsuccessful response or one without data returns without calling the
                    // callback, so callback and context stay set until the next check.
                    if(response == null|| !response.isSuccess()){
                        return;
                    }
                    DataNotJoinGroupList data = response.getData();
                    if(data == null){
                        return;
                    }
                    handleNotJoinGroups(data);
                }
            });
        }
    }

    private static void handleNotJoinGroups(DataNotJoinGroupList list){
        if(list == null){
            return;
        }
        List<DataTag> groupRespList = list.getGroupRespList();
        // A non-empty group list opens the dialog; a null or empty list goes straight to the
        // callback.
        if(groupRespList!=null && groupRespList.size()>0){
            AppLog.logLiveCommon(TAG,"checkSelectGroupsResult: " +
                    "requestName: "+requestName+" 用户有未加入的群组展示未加入弹窗");
            showNotJoinGroupDialog(groupRespList);
        }else{
            AppLog.logLiveCommon(TAG,"checkSelectGroupsResult: " +
                    "requestName:"+requestName+"用户没有未加入的群组直接发布相关作品");
            if(callback != null){
                callback.onDone();
                callback = null;
            }
            if(contextRef != null){
                contextRef.clear();
                contextRef = null;
            }
        }
    }

    private static void showNotJoinGroupDialog(List<DataTag> list){
        // If the context has already been collected, no dialog appears and the callback stays
        // pending.
        if(contextRef == null || contextRef.get() == null){
            return;
        }
        Context context = contextRef.get();
        if(list == null || list.size()<=0){
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_not_join_group_dialog, null);
        FlowTagLayout flowTagLayout = contentView.findViewById(R.id.ftl_not_join_groups);
        SelectTagAdapter tagAdapter = new SelectTagAdapter(2);
        tagAdapter.setUnselectedStyle(new TagStyle(R.color.color_27292B,R.drawable.rect_f2f2f3_c3,0));
        flowTagLayout.setTagAdapter(tagAdapter);
        tagAdapter.addTags(list);
        // The dialog uses a title size of 15 and no icon, with the title string resource passed as
        // its content text; only the positive "join and publish" button has a listener here.
        showDialog(context, 15, context.getResources().getString(R.string.back_and_modify), context.getResources().getString(R.string.join_and_publish), 0, contentView, context.getResources().getString(R.string.title_join_group_publish_dialog), true, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The same tag id string from the adapter goes into both the analytics event and
                // the join request.
                map.put("group", tagAdapter.getTagIdsString());
                AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("relation", "click_publish_group_join")
                        .setEventType("1").setRelationParams(map);
                // The page name is attached only when the context supplies a UXA page id.
                if (context instanceof UxaPageProvider) {
                    eventBuilder.setNowPageName(((UxaPageProvider) context).getUxaPageId());
                }
                eventBuilder.report();
                joinGroups(tagAdapter.getTagIdsString());
            }
        });
    }

    private static void joinGroups(String tagGroupIds){
        // An empty id string sends no request, which leaves the callback pending.
        if(!TextUtils.isEmpty(tagGroupIds)){
            ApiRequests.getInstance().sendStringPairNoData(requestName, tagGroupIds, new ResponseCallback() {
                @Override
                public void failure(Throwable error) {

                }

                @Override
                public void completed(Object object) {
                    onNoDataResponse((ResponseNoData) object);
                }

                // Only a successful join fires the callback and releases the context, which ends
                // the check.
                void onNoDataResponse(ResponseNoData responseNoData){
                    if(responseNoData == null || !responseNoData.isSuccess()){
                        return;
                    }
                    if(callback != null){
                        callback.onDone();
                        callback = null;
                    }
                    if(contextRef != null){
                        contextRef.clear();
                        contextRef = null;
                    }
                }
            });
        }
    }

    /**
     * Returns without showing anything when the context is null; otherwise it configures a
     * CommonDialog through its chained setters and shows it.
     */
    public static void showDialog(Context activity, float titleSize, String negativeButtonTitle, String positiveButtonTitle,
                                  int iconId, View childView, String content, boolean isCancelable, CommonDialog.ConfirmClickListener listener) {
        if (activity == null) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setNegativeButtonText(negativeButtonTitle).setTitleSize(titleSize).setPositiveButtonText(positiveButtonTitle).setIconRes(iconId).setChildView(childView)
                .setContent(content).setDialogCancelable(isCancelable).setConfirmClickListener(listener);
        dialog.show();
    }
}
