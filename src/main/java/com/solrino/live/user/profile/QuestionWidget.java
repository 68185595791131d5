/*
 * Shows a question label beside the editor text on the profile page. Tapping it fetches talker
 * info for the logged-in user; when the response carries the info, it is stored in the bound data
 * and the talker screen opens. The parent toggles the label with showQuestion and hideQuestion,
 * which do nothing before the view exists. The request runs again on every tap, and failures are
 * only logged.
 */
package com.solrino.live.user.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.response.RespTalkerUserInfo;
import com.solrino.base.bean.response.ResponseTalkerUserInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.talker.helper.TalkerNavigator;

public class QuestionWidget extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private TextView questionText;

    public QuestionWidget(BaseActivity activity) {
        super(activity);
    }


    @Override
    protected View createView() {
        View rootView = View.inflate(activity, R.layout.person_widget_talker_host_question, null);
        questionText = (TextView) rootView.findViewById(R.id.tv_personal_question);
        // Gives the root view the id talker_virtual_iv in place of whatever id the layout set.
        rootView.setId(R.id.talker_virtual_iv);
        questionText.setOnClickListener(this);
        return rootView;
    }


    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // A label 30dp high and wrap-content wide, top-aligned with editor_tv and 12dp to its
        // left.
        int quesHeight = DensityUtils.dip2px(activity, 30f);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, quesHeight);
        params.rightToLeft = R.id.editor_tv;
        params.topToTop = R.id.editor_tv;
        params.rightMargin = DensityUtils.dip2px(activity, 12f);
        return params;
    }


    public void hideQuestion() {
        if (rootView == null) {
            return;
        }
        questionText.setVisibility(View.GONE);
    }

    public void showQuestion() {
        if (rootView == null) {
            return;
        }
        questionText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // When no login manager is available, -1 is sent and the request still goes out.
        long uid = -1;
        if (LoginInfoManager.getInstance() != null) {
            uid = LoginInfoManager.getInstance().getUid();
        }
        requestFirstQuestion(uid);
    }

    @Override
    protected void onRelease() {

    }

    //加载个人主页显示的信息
    private void requestFirstQuestion(long target) {
        ApiRequests.getInstance().getTalkerUserInfo(activity.getPageName(), target, new ResponseCallback() {
            @Override
            public void completed(Object body) {
                handleQuestionInfo((ResponseTalkerUserInfo) body);
            }

            public void handleQuestionInfo(ResponseTalkerUserInfo body) {
                // An unsuccessful or empty response ends the flow silently, so the tap has no
                // visible effect.
                if (body == null || !body.isSuccess() || body.getData() == null) {
                    return;
                }
                RespTalkerUserInfo tuneInfo = body.getData();
                if (tuneInfo == null) {
                    return;
                }
                if (tuneInfo.getTalkerUserInfoResp() != null) {
                    // The info is stored only when data is bound, but the talker screen opens
                    // either way.
                    if (data != null) {
                        data.setTalkerUserInfoResp(tuneInfo.getTalkerUserInfoResp());
                    }
                    TalkerNavigator.open(activity, activity.getPageName());
                }
            }

            @Override
            public void failure(Throwable e) {
                // A failure is logged and the tap does nothing else.
                AppLog.logLiveCommon("Grafika", "personal page error " + e.getMessage());
            }
        });
    }
}
