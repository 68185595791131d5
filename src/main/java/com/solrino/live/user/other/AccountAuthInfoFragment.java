/*
 * Shows the signed-in account's binding and verification details: a phone-binding row, the
 * third-party login nickname with its platform icon, and the registered name, ID number and phone.
 * onCreateView inflates the layout, looks up the views, wires the logout row and starts a request
 * whose reply showAuthInfo draws. A missing reply or missing data leaves the views as inflated.
 * When no phone is bound, the phone row opens the binding screen, and a successful result from
 * that screen runs the same request again so the row refreshes.
 */
package com.solrino.live.user.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataAuthInfo;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.user.phone.BindPhoneNumberActivity;

public class AccountAuthInfoFragment extends BaseFragment implements View.OnClickListener {
    private TextView bindPhoneView;
    private TextView thirdLoginNicknameView;
    private TextView authNameView;
    private TextView idNumView;
    private TextView authPhoneView;
    private TextView logoutView;

    private boolean cellphoneBound;
    private final int pageType=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_account_authinfo,container,false);
        // initViews must run first, since bindListeners and the reply handler both use the view
        // fields it fills.
        initViews(view);
        bindListeners();
        loadAuthInfo();
        return view;
    }

    private void loadAuthInfo() {
        // The reply is cast to ResponseAuthInfo. The failure callback does nothing, so a failed
        // request leaves every view as it was.
        ApiRequests.getInstance().fetchAuthInfo(getPageName(),new ResponseCallback(){
            @Override
            public void completed(Object o) {
                ResponseAuthInfo responseAuthInfo=(ResponseAuthInfo)o;
                handleAuthInfo(responseAuthInfo);
            }

            public void handleAuthInfo(ResponseAuthInfo responseAuthInfo){
                // A null reply or null data returns before any view is touched.
                if (responseAuthInfo==null||responseAuthInfo.getData()==null){
                    return;
                }
                showAuthInfo(responseAuthInfo.getData());
            }
            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void initViews(View rootView){
        bindPhoneView=(TextView)rootView.findViewById(R.id.tv_bind_phone);
        thirdLoginNicknameView=(TextView)rootView.findViewById(R.id.tv_third_login_nickname);
        authNameView=(TextView)rootView.findViewById(R.id.tv_auth_name);
        idNumView=(TextView)rootView.findViewById(R.id.tv_idnum);
        authPhoneView=(TextView)rootView.findViewById(R.id.tv_auth_phone_num);
        logoutView=(TextView)rootView.findViewById(R.id.tv_account_logout);
    }
    private void bindListeners(){
        logoutView.setOnClickListener(this);
    }

    private void showAuthInfo(DataAuthInfo authInfo) {

        // The reply can arrive after the fragment is gone, and getResources below needs an
        // attached fragment, so this check must stay ahead of all view work.
        if (isDestoryed()||isDetached()){
            return;
        }

        // login source: 8 wechat, 1 weibo, 4 qq
        switch (authInfo.getSource()){
            // Only these three source values set a left drawable; any other value keeps whatever
            // drawable the layout gave the nickname view.
            case 8:
                thirdLoginNicknameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wechat_login,0,0,0);
                break;
            case 1:
                thirdLoginNicknameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_weibo_login,0,0,0);
                break;
            case 4:
                thirdLoginNicknameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qq_login,0,0,0);
                break;
            default:
                break;
        }

        // TextUtils.isEmpty is true for both null and "", so either one counts as an unbound
        // phone.
        if (!TextUtils.isEmpty(authInfo.getCellphone())){
            cellphoneBound = true;
            bindPhoneView.setTextColor(getResources().getColor(R.color.color_FF9B9898));
            bindPhoneView.setText(authInfo.getCellphone());
        }else{
            bindPhoneView.setTextColor(getResources().getColor(R.color.color_FF8383));
            bindPhoneView.setText(R.string.click_bind_phone);
            // Only the unbound branch makes the row clickable, and the click opens the binding
            // screen through onBindPhoneClick.
            bindPhoneView.setOnClickListener(v -> onBindPhoneClick(v));
        }

        // Each remaining field shows its value, or the "none" string when the value is null or
        // empty.
        if (!TextUtils.isEmpty(authInfo.getThirdNickname())){
            thirdLoginNicknameView.setText(authInfo.getThirdNickname());
        }else{
            thirdLoginNicknameView.setText(R.string.none);
        }

        if (!TextUtils.isEmpty(authInfo.getRegRealName())){
            authNameView.setText(authInfo.getRegRealName());
        }else{
            authNameView.setText(R.string.none);
        }

        if (!TextUtils.isEmpty(authInfo.getRegCellphone())){
            authPhoneView.setText(authInfo.getRegCellphone());
        }else{
            authPhoneView.setText(R.string.none);
        }

        if (!TextUtils.isEmpty(authInfo.getRegId())){
            idNumView.setText(authInfo.getRegId());
        }else{
            idNumView.setText(R.string.none);
        }
    }

    private void onBindPhoneClick(View v) {
        // Passes REQUEST_BIND_PHONE, the code that onActivityResult matches to decide whether to
        // reload.
        BindPhoneNumberActivity.startForResult(getActivity(),REQUEST_BIND_PHONE,false);
    }

    private static final int REQUEST_BIND_PHONE=1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code reloads; a cancelled binding keeps the data already
        // shown.
        if (requestCode==REQUEST_BIND_PHONE&&resultCode== Activity.RESULT_OK){
            loadAuthInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_account_logout:
                // Opens the account logout page, choosing between the test address and the
                // production address by the JPush debug flag in AppManager.
                UrlOpener.openUrl(getContext(), AppManager.getInstance().isJPushDebugMode() ? "http://test.app.example:6080/node/views/ForApp/registerout": "https://www.app.example/node/views/ForApp/registerout");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getScrollContentViewId() {
        // Id of the scrolling container, which BaseFragment asks for.
        return R.id.ll_container;
    }

    @Override
    public String getCurrentPageId() {
        return "account_verify";
    }
}
