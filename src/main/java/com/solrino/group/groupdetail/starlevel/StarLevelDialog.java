/*
 * Full-screen dialog showing a group's star level. newInstance serializes a DataGroupStarLevel
 * into the arguments, and onCreateView binds the views, wires the close taps, then fills the views
 * from that bean. Status 3 shows the frozen message in place of the level content. Status 1 shows
 * the upgrade conditions through ConditionAdapter and the function icons through FunctionAdapter.
 * onActivityCreated then removes the window animation and dim and stretches the window to fill the
 * screen.
 */
package com.solrino.group.groupdetail.starlevel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataConditionInfos;
import com.solrino.base.bean.data.DataOpenInfo;
import com.solrino.group.R;
import com.solrino.group.network.data.DataGroupStarLevel;
import com.solrino.group.view.GroupStarLevelView;

import java.util.List;

/**
 * 圈子星级
 */
public class StarLevelDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key under which newInstance stores the level bean and fillData reads it.
     */
    public static final String keyGroupLevel = "key_data_group_level";
    private LinearLayout rootLayout;
    private TextView titleView;
    private GroupStarLevelView starLevelView;
    private TextView errorMsgView;
    private LinearLayout starLevelContent;
    private RecyclerView upgradeConditionList;
    private ConditionAdapter conditionAdapter;
    private TextView starFunctionTitle;
    private RecyclerView starFunctionList;
    private FunctionAdapter functionAdapter;

    private ImageView closeIcon;

    /**
     * 根据不同情况初始化dialog
     *
     * @param bean 圈子星级映射bean
     * @return dialog
     */
    public static StarLevelDialog newInstance(DataGroupStarLevel bean) {
        // The bean is passed through fragment arguments, so it must be Serializable and is
        // restored if the fragment is recreated.
        StarLevelDialog dialog = new StarLevelDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(keyGroupLevel, bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the library dialog style in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_layout_group_star_level, container);
        bindViews(view);
        // fillData runs after bindViews because it writes into the bound views.
        setListeners();
        fillData();
        return view;
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.ll_root);
        titleView = view.findViewById(R.id.tv_title);
        errorMsgView = view.findViewById(R.id.tv_error_msg);
        starLevelView = view.findViewById(R.id.slv_group_star_level);
        starLevelContent = view.findViewById(R.id.ll_star_level_content);
        upgradeConditionList = view.findViewById(R.id.rv_upgrade_condition);
        starFunctionTitle = view.findViewById(R.id.tv_star_function_title);
        starFunctionList = view.findViewById(R.id.rv_star_function);
        closeIcon = view.findViewById(R.id.iv_close);
    }

    private void setListeners() {
        // Both the root layout and the close icon dismiss the dialog through onClick.
        rootLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_root || id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * A missing argument or bean leaves everything except the title at its layout defaults. Status
     * values other than 1 and 3 set only the stars and leave the message and content at their
     * layout visibilities.
     */
    private void fillData() {
        titleView.setText(getString(R.string.group_title_group_star_level));
        if (getArguments() != null) {
            DataGroupStarLevel groupLevelBean = (DataGroupStarLevel) getArguments().getSerializable(keyGroupLevel);
            if (groupLevelBean != null) {
                starLevelView.setCurLevel(groupLevelBean.getStarLevel());
                //冻结提示信息
                if (groupLevelBean.getStatus() == 3) {
                    // Frozen: the message replaces the level content. An empty frozen text keeps
                    // the message view's layout text.
                    errorMsgView.setVisibility(View.VISIBLE);
                    starLevelContent.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(groupLevelBean.getFrozenContent())) {
                        errorMsgView.setText(groupLevelBean.getFrozenContent());
                    }
                }
                //升级内容
                if (groupLevelBean.getStatus() == 1) {
                    // Upgradeable: the content replaces the message. The condition list is set up
                    // only when conditions exist, laid out vertically with one row per condition.
                    errorMsgView.setVisibility(View.GONE);
                    starLevelContent.setVisibility(View.VISIBLE);
                    List<DataConditionInfos> conditionInfos = groupLevelBean.getConditionInfos();
                    if (conditionInfos != null && conditionInfos.size() > 0) {
                        conditionAdapter = new ConditionAdapter();
                        upgradeConditionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        upgradeConditionList.setAdapter(conditionAdapter);
                        conditionAdapter.setData(conditionInfos);
                    }
                    //圈子功能图标
                    DataOpenInfo openInfo = groupLevelBean.getOpenInfo();
                    // With open info, the function title is shown, and the horizontal icon list is
                    // shown only when there are icon URLs; otherwise the list keeps its layout
                    // visibility. Without open info, both the title and the list are hidden.
                    if (openInfo != null) {
                        starFunctionTitle.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(openInfo.getTitle())) {
                            starFunctionTitle.setText(openInfo.getTitle());
                        }
                        List<String> values = openInfo.getValues();
                        if (values != null && values.size() > 0) {
                            starFunctionList.setVisibility(View.VISIBLE);
                            functionAdapter = new FunctionAdapter();
                            starFunctionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            starFunctionList.setAdapter(functionAdapter);
                            functionAdapter.setData(values);
                        }
                    } else {
                        starFunctionTitle.setVisibility(View.GONE);
                        starFunctionList.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog window exists. It gets no window animation and no dimming
        // behind it, and a match-parent layout so it covers the whole screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(0);
            window.setDimAmount(0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
