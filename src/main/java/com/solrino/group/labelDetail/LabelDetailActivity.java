/*
 * Shows one label's detail screen: it reads the label id from the launching intent and hosts a
 * LabelDetailFragment in R.id.fl, which loads the content and reports the label back through
 * onCategoryLabels. That callback fills the title bar and decides whether the add-novel button
 * appears. A popup under the title bar's right group offers hottest or newest. selectSort stores
 * the choice, updates the title bar text and asks the fragment to reload. The activity registers
 * with DisplayHelper while building its views and unregisters in onDestroy. Offset callbacks move
 * the add-novel button's bottom margin, but only after onCategoryLabels has cached its layout
 * params.
 */
package com.solrino.group.labelDetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.base.view.display.DisplayOffsetListener;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.R;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;

import java.util.HashMap;

/**
 * 标签详情
 */
public class LabelDetailActivity extends BaseActivity implements View.OnClickListener, DisplayOffsetListener, LabelDetailFragment.OnLabelsLoadedListener {
    //uxa
    public static final String PAGE_ID = "Android_LabelDetailActivity";
    @Override
    public String getUxaPageId() {
        return PAGE_ID;
    }

    /**
     * Intent extra keys read in initViews; when an extra is missing, getIntExtra falls back to 0.
     */
    public static final String EXTRA_LABEL_ID = "label_id";
    public static final String EXTRA_LABEL_TYPE = "label_type";

    private int labelId = 0;
    private int labelType = 0;
    private LabelDetailFragment labelFragment = null;
    private TextView sortTextView;
    private ImageView sortArrowView;
    private ConstraintLayout rightViewGroup;
    private LabelDetailTitleBar titleBar;
    private PopupWindow popupWindow;
    private View popupContentView;
    private TextView newTextView;
    private TextView hotTextView;
    private View addNovelView;
    /**
     * Current sort, SORT_HOTTEST or SORT_NEWEST; resetSort sets it to hottest on create and
     * selectSort changes it afterwards.
     */
    private int sortType;


    /**
     * Bottom margins in pixels for the add-novel button: the default one, and the larger one used
     * while isMiniShowing() is true; onOffsetChanged moves the margin between these two.
     */
    private int addNovelMarginDefault;
    private int addNovelMarginMini;
    /**
     * Cached from addNovelView in onCategoryLabels; it stays null until the button is first shown,
     * so onOffsetChanged does nothing before then.
     */
    private ConstraintLayout.LayoutParams addNovelLayoutParams;
    private ImageView publishView;

    public static final int TYPE_REFERENCE = 0;  //参考标签
    public static final int TYPE_NOVEL = 1;    //小说标签

    public static final int SORT_HOTTEST = 0;
    public static final int SORT_NEWEST = 1;

    /**
     * Launches without a type extra, so initViews reads the type as 0.
     */
    public static void start(Context context, int labelId) {
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra(EXTRA_LABEL_ID, labelId);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int labelId, int type){
        Intent intent = new Intent(context, LabelDetailActivity.class);
        intent.putExtra(EXTRA_LABEL_TYPE, type);
        intent.putExtra(EXTRA_LABEL_ID, labelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_label_detail);

        // Converted once here because both onCategoryLabels and onOffsetChanged compare against
        // these pixel values.
        addNovelMarginDefault = DensityUtils.dpToPx(this, 14);
        addNovelMarginMini = DensityUtils.dpToPx(this, 72);
        initViews();
        // Must run after initViews because it writes to sortTextView, which initViews looks up; it
        // also sends the page-show event once per creation.
        resetSort();
    }

    private void initViews() {
        titleBar = findViewById(R.id.header_label_detail);
        addNovelView = findViewById(R.id.include_add_novel);
        publishView = findViewById(R.id.iv_labellist_publish);
        sortTextView = titleBar.findViewById(R.id.tv_right);
        sortArrowView = titleBar.findViewById(R.id.iv_right);
        rightViewGroup = titleBar.findViewById(R.id.right_view_group);

        publishView.setOnClickListener(this);

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出下拉
                sortArrowView.setRotation(180);
                // The arrow is turned upside down while the popup is open; the popup's dismiss
                // listener turns it back.
                showSortPopup(v, sortArrowView, rightViewGroup.getWidth());

            }
        });
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The sort control in the title bar starts hidden.
        titleBar.setShowRightViewGroup(false);

        Intent intent = getIntent();
        labelId = intent.getIntExtra(EXTRA_LABEL_ID, 0);
        labelType = intent.getIntExtra(EXTRA_LABEL_TYPE, 0);
        labelType = TYPE_NOVEL;
        // Fragment is added only when none was restored; a recreated activity reuses the one
        // restored by the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) instanceof LabelDetailFragment) {
            labelFragment = (LabelDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl);
        } else {
            labelFragment = LabelDetailFragment.newInstance(labelId, labelType);
            getSupportFragmentManager().beginTransaction().add(R.id.fl, labelFragment).commitAllowingStateLoss();
        }

        // Registers this activity for onOffsetChanged callbacks; onDestroy removes the listener
        // again.
        DisplayHelper.getInstance().addListener(this);
    }

    /**
     * 当打开页面时，重置标签页为按最热排序
     */
    private void resetSort(){
        sortType = SORT_HOTTEST;
        sortTextView.setText(R.string.group_hottest); //标题栏
        reportPageShow();
    }

    private void reportPageShow() {
        // The single event parameter is the label id as a string.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("Um_Key_labelID", String.valueOf(labelId));
        EventTracker.onEvent(this, "Um_Event_label_detail_show", map);
    }

    //显示下拉弹窗
    public void showSortPopup(View anchorView, View arrowView, int rightMaxWidth) {
        // The popup and its two option views are inflated on the first call only and reused on
        // later calls, so their click listeners are attached only once.
        if (popupContentView == null) {
            popupContentView = LayoutInflater.from(this).inflate(R.layout.group_tag_select_popwindow, null);
            newTextView = popupContentView.findViewById(R.id.tv_new);
            hotTextView = popupContentView.findViewById(R.id.tv_hot);
            newTextView.setOnClickListener(this);
            hotTextView.setOnClickListener(this);


            popupWindow = new PopupWindow(popupContentView,
                    ScreenUtils.dpToPx(this, 104), ScreenUtils.dpToPx(this, 90));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

        // A transparent background is set again before each show.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        popupWindow.showAsDropDown(anchorView, DensityUtils.dpToPx(this, 12),
                DensityUtils.dpToPx(this, -16));

        //点击后改变选中样式
        updateSortColors(sortType);

        //监听弹窗的隐藏
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popWindow隐藏结束后调用
                arrowView.setRotation(0);
            }
        });

    }

    /**
     * The selected option gets color_FF8383 and the other gets color_27292B; any value other than
     * SORT_NEWEST is drawn as hottest.
     */
    private void updateSortColors(int sortType){
        if(sortType == SORT_NEWEST){
            newTextView.setTextColor(getResources().getColor(R.color.color_FF8383));
            hotTextView.setTextColor(getResources().getColor(R.color.color_27292B));
        }else{
            newTextView.setTextColor(getResources().getColor(R.color.color_27292B));
            hotTextView.setTextColor(getResources().getColor(R.color.color_FF8383));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_new) {
            selectSort(SORT_NEWEST);
        } else if (id == R.id.tv_hot) {
            selectSort(SORT_HOTTEST);
        } else if (id == R.id.iv_labellist_publish) {
            // Publishing goes to the extra service; when getExtraService returns null, the tap
            // does nothing.
            ContentNavigator navigator = ServiceLocator.getInstance().getExtraService();
            if(navigator != null){
                navigator.publish(this);
            }
        }
    }

    //选择排序方式
    public void selectSort(int sort) {
        // The value is stored even if it matches neither constant; in that case the label and the
        // fragment stay unchanged, but the popup is still closed.
        this.sortType = sort;
        if (sort == SORT_NEWEST) {
            sortTextView.setText(R.string.group_newest);
            if (labelFragment != null) {
                labelFragment.setLabelTypeAndReload(SORT_NEWEST);
            }
        } else if (sort == SORT_HOTTEST) {
            sortTextView.setText(R.string.group_hottest);
            if (labelFragment != null) {
                labelFragment.setLabelTypeAndReload(SORT_HOTTEST);
            }
        }
        dismissPopup();
    }


    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onCategoryLabels(DataCategoryLabels dataCategoryLabels) {
        // A null response or a null label leaves the title, subtitle and add-novel button in their
        // current state.
        if(dataCategoryLabels == null || dataCategoryLabels.getCategoryLabelResp() == null){
            return;
        }
        DataCategoryLabel label = dataCategoryLabels.getCategoryLabelResp();
        titleBar.setCenterTitle(label.getName());
        int type = label.getType();
        int worksNum = label.getWorksNumber();
        // The subtitle shows the count only for a positive count and a type of TYPE_NOVEL or
        // TYPE_REFERENCE; a positive count with another type leaves the subtitle as it was.
        if (worksNum > 0) {
            if (type == TYPE_NOVEL) { //小说标签
                titleBar.setCenterSubtitle(String.format(getString(R.string.group_novel_count), worksNum));
            } else if (type == TYPE_REFERENCE) { //参考标签
                titleBar.setCenterSubtitle(String.format(getString(R.string.group_ref_count), worksNum));
            }
        } else {
            AppLog.logLiveCommon("MobclickAgent", "dataCategoryLabels not null just worksNum <= 0");
            //直接传入null，TitleBar会自行处理为不展示。
            titleBar.setCenterSubtitle(null);
        }
        // The button needs both the static LabelWorksFragment.showAddNovel flag and a novel-type
        // label; the params cached here are what onOffsetChanged later edits.
        if (LabelWorksFragment.showAddNovel && type == TYPE_NOVEL) {
            addNovelView.setVisibility(View.VISIBLE);
            addNovelLayoutParams = (ConstraintLayout.LayoutParams) addNovelView.getLayoutParams();
            // The starting margin follows the mini state at the moment the label data arrives.
            int margin = isMiniShowing() ? addNovelMarginMini : addNovelMarginDefault;
            addNovelLayoutParams.bottomMargin = margin;
            addNovelView.setLayoutParams(addNovelLayoutParams);
        } else {
            addNovelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOffsetChanged(float offset) {
        // Offsets that arrive after destruction, or before the add-novel params exist, are
        // ignored.
        if (isActivityDestoryed()) {
            return;
        }
        if (addNovelLayoutParams == null) {
            return;
        }
        // The margin shrinks from the mini margin as the offset grows and is applied only while it
        // stays above the default. With 144 px and 28 px, offset 50 gives 94 and is applied;
        // offset 130 gives 14, so the last applied margin stays.
        int margin = addNovelMarginMini - (int) offset;
        if (margin > addNovelMarginDefault) {
            addNovelLayoutParams.bottomMargin = margin;
            addNovelView.setLayoutParams(addNovelLayoutParams);
        }
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addListener call made while building the views.
        DisplayHelper.getInstance().removeListener();
    }
}
