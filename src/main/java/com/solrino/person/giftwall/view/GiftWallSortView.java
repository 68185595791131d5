/*
 * A slide-in sort panel. Only the open button sticks out at the screen edge until it is tapped;
 * then the panel and its tabs slide left into view, and the close button slides them back. Tabs
 * are built from a string array, with the first one selected ascending. Tapping a tab either flips
 * its direction or moves the selection to it, then reports a sort code to the registered listener.
 * Positioning and click binding wait until the open button has been laid out.
 */
package com.solrino.person.giftwall.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.person.R;

/**
 * 礼物墙排序View.
 */
public class GiftWallSortView extends FrameLayout {

    private View sortLayout;
    private TextView openButton;
    private ImageView closeButton;
    private LinearLayout tabLayout;
    private LinearLayout tabBar;

    /**
     * Index of the selected tab, which is also its child position in tabBar and its tag.
     */
    private int selectedIndex;

    private OnTabItemClickListener tabItemListener;

    private final int SORT_COUNT_DESC = 1;
    private final int SORT_COUNT_ASC = 2;
    private final int SORT_PROGRESS_DESC = 3;
    private final int SORT_PROGRESS_ASC = 4;
    private final int SORT_TIME_DESC = 5;
    private final int SORT_TIME_ASC = 6;
    private final int SORT_NAME_ASC = 7;
    private final int SORT_NAME_DESC = 8;

    /**
     * tabOffset is the open button's right edge once laid out. panelWidth is the tab area's width
     * when the panel is shown, or 210 dp as a fallback.
     */
    private int tabOffset = 0;
    private int panelWidth = 0;

    public GiftWallSortView(Context context) {
        this(context, null);
    }

    public GiftWallSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftWallSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        removeAllViews();

        sortLayout = View.inflate(getContext(), R.layout.giftwall_sort_layout, null);
        // Kept invisible until scheduleLayout has positioned it, so it does not flash at its
        // inflated position.
        sortLayout.setVisibility(INVISIBLE);
        openButton =  sortLayout.findViewById(R.id.tv_sort_open);
        closeButton = sortLayout.findViewById(R.id.iv_sort_close);
        tabLayout = sortLayout.findViewById(R.id.sort_tab_layout);
        tabBar = sortLayout.findViewById(R.id.sort_tab_bar);

        buildTabs(context.getResources().getStringArray(R.array.person_gift_wall_sort_tabs));

        addView(sortLayout);

        scheduleLayout();
    }

    private void scheduleLayout(){
        if (openButton == null || sortLayout == null){
            return;
        }
        // Runs after the open button is laid out, since getRight is zero before that.
        openButton.post(new Runnable() {
            @Override
            public void run() {
                int width = DensityUtils.getScreenWidth(getContext().getApplicationContext());
                tabOffset = openButton.getRight();
                // The layout is made screen-wide and pushed right by the screen width minus
                // tabOffset, leaving only its first tabOffset pixels on screen. Example: a
                // 1080-pixel screen with the button's right edge at 150 gives a start margin of
                // 930.
                LayoutParams sortLp = new LayoutParams(width,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                sortLp.setMarginStart(width - tabOffset);
                sortLayout.setLayoutParams(sortLp);

                sortLayout.setVisibility(VISIBLE);
                // Clicks are bound only at this point, so taps before positioning do nothing.
                bindClicks();
            }
        });
    }

    private void bindClicks(){
        if (openButton == null || closeButton == null){
            return;
        }

        openButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPanel();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSortPanel();
            }
        });
    }

    private void buildTabs(String[] tabs) {
        if (tabBar != null && tabs != null){
            tabBar.removeAllViews();
            // One params object is shared by all tabs, each with a 20 dp end margin.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(DensityUtils.dp2px(getContext().getApplicationContext(), 20));
            for (int i = 0; i < tabs.length; i++){
                GiftWallSortTab tab = new GiftWallSortTab(getContext());
                // The tag holds the tab's index, which onTabClicked reads back.
                tab.setTag(i);
                tab.setText(tabs[i]);
                if (i == 0){
                    selectedIndex = 0;
                    tab.selectTab(true);
                }else{
                    tab.unselectTab();
                }
                tab.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onTabClicked((GiftWallSortTab) v);
                    }
                });
                tabBar.addView(tab, lp);
            }
        }
    }

    private void onTabClicked(GiftWallSortTab tab){
        Object tag = tab.getTag();
        if (tag instanceof Integer){
            int index = (int)tag;
            // Tapping the selected tab flips its direction. Tapping another tab keeps that tab's
            // last direction and unselects the previous tab by its child position.
            if (selectedIndex == index){
                tab.selectTab(!tab.getOrder());
            }else{
                tab.selectTab(tab.getOrder());
                GiftWallSortTab lastSelectTab = (GiftWallSortTab) tabBar.getChildAt(selectedIndex);
                if (lastSelectTab != null){
                    lastSelectTab.unselectTab();
                }
                selectedIndex = index;
            }

            if (tabItemListener != null){
                // The listener gets the code for the tab's direction after the change.
                tabItemListener.onTabItemClick(resolveSortCode(index, tab.getOrder()));
            }
        }
    }

    public void hideSortPanel(){
        if (openButton == null || tabLayout == null || sortLayout == null){
            return;
        }

        // Animates all three views back to translation 0, the state set by scheduleLayout.
        animateTranslation(sortLayout, 0);
        animateTranslation(openButton, 0);
        animateTranslation(tabLayout, 0);
    }

    private void showSortPanel(){
        if (openButton == null || tabLayout == null || sortLayout == null){
            return;
        }

        // Posted so the tab area has a width; a zero width falls back to 210 dp.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = tabLayout.getWidth();
                if (width > 0){
                    panelWidth = width;
                }else {
                    panelWidth = DensityUtils.dp2px(getContext().getApplicationContext(), 210);
                }
                // Example: with tabOffset 150 and panelWidth 630, the layout moves by -480 while
                // the button and tabs move by -150.
                animateTranslation(sortLayout, tabOffset - panelWidth);
                animateTranslation(openButton, -tabOffset);
                animateTranslation(tabLayout, -tabOffset);

            }
        });


    }

    private void animateTranslation(View animView, int offset){
        if (animView == null){
            return;
        }

        // The animator is cached in the view's tag and reused. A new run therefore starts from the
        // view's current translation, and no other tag can be stored on these views.
        ObjectAnimator animator = (ObjectAnimator) animView.getTag();
        if (animator == null) {
            animator = new ObjectAnimator();
            animator.setTarget(animView);
            animator.setPropertyName("translationX");
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animView.setTag(animator);
        }

        // Only the end value is set, so the animation runs from the current translationX to the
        // offset.
        animator.setFloatValues(offset);
        animator.start();
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener){
        tabItemListener = listener;
    }

    private int resolveSortCode(int index, boolean ascending){
        //排序code:
        // Code	含义
        //1	单卡数量从高到低
        //2	单卡数量从低到高
        //3	单卡点亮进度从高到低
        //4	单卡点亮进度从低到高
        //5	卡牌获得时间从高到低
        //6	卡牌获得时间从低到高
        //7	卡牌名称(郑声)
        //8	卡牌名称(逆声)
        int sortCode = 0;
        // Index 0 gives 1 when ascending is true and 2 otherwise. Index 1 gives 7 or 8, index 2
        // gives 3 or 4, and index 3 gives 5 or 6. Any other index returns 0.
        if (index == 0){
            sortCode = ascending ? 1 : 2;
        }else if (index == 1){
            sortCode = ascending ? 7 : 8;
        }else if (index == 2){
            sortCode = ascending ? 3 : 4;
        }else if (index == 3){
            sortCode = ascending ? 5 : 6;
        }
        return sortCode;
    }

    public interface OnTabItemClickListener{

        /**
         * 点击了某个item.
         * @param sortCode 排序code
         */
        void onTabItemClick(int sortCode);
    }

}
