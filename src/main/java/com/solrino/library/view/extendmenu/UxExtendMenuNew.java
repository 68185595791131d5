package com.solrino.library.view.extendmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.library.R;
import com.solrino.library.view.GenericIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged menu: setMenus splits the items into pages of rows times columns. Each page gets its own
 * grid and MenuAdapter inside a ViewPager, and a GenericIndicatorView tracks the current page.
 * Clicks from every page funnel into the single menuClickListener field. Page changes reach the
 * indicator through this view's own OnPageChangeListener methods.
 */
public class UxExtendMenuNew extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Kept for inflating each page in buildPages.
     */
    private Context context;

    private ViewPager viewPager;
    private GenericIndicatorView indicatorView;

    private MenuClickListener menuClickListener;
    /**
     * Read only when setMenus builds pages, so setMenuRowAndColumn must come before setMenus to
     * take effect.
     */
    private int menuRows = 4, menuColumns = 4;

    public UxExtendMenuNew(Context context) {
        this(context,null);
    }

    public UxExtendMenuNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxExtendMenuNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ux_extend_menu_layout_new, this);

        viewPager = (ViewPager) findViewById(R.id.pager_view);
        indicatorView = (GenericIndicatorView) findViewById(R.id.indicator_view);

        // The view listens to its own pager so that page selection can move the indicator.
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Indicates the number of rows and columns
     * Default to 4*4
     */
    public void setMenuRowAndColumn(int menuRows, int menuColumns) {
        this.menuRows = menuRows;
        this.menuColumns = menuColumns;
    }

    public void setMenus(List<MenuItem> menus) {
        // A null or empty list leaves the current pages and indicator unchanged.
        if (menus != null && menus.size()>0){
            List<View> views = buildPages(menus, menuRows, menuColumns);

            // A new adapter is built on every call, so earlier pages and their adapters are
            // discarded.
            MenuPagerAdapter adapter = new MenuPagerAdapter(views);
            viewPager.setAdapter(adapter);

            //indicator
            if (views.size()>1){
                // The indicator is shown only when there is more than one page; a single page
                // hides it.
                indicatorView.setVisibility(VISIBLE);
                // setCount runs while the indicator is uninitialized or holds another page count;
                // otherwise only page 0 is selected.
                if (indicatorView.isInitialized() && indicatorView.getChildCount() == views.size()){
                    indicatorView.selectPage(0);
                }else{
                    indicatorView.setCount(views.size());
                }
            }else{
                indicatorView.setVisibility(GONE);
            }
        }
    }

    /**
     * Build how many pages, each contains N menu items
     * @param menus all of the menus
     */
    private List<View> buildPages(List<MenuItem> menus,int rows,int columns) {
        // rows and columns must both be positive, because a product of 0 makes the modulo below
        // throw ArithmeticException.
        int pageMenuSize = rows * columns;
        int totalSize = menus.size();

        int numberOfPage;
        // The division rounds the page count up. For example, 18 items at 4x4 gives 16 per page,
        // and 18 % 16 = 2, so there are 2 pages.
        if (totalSize % pageMenuSize == 0){
            numberOfPage = totalSize / pageMenuSize;
        }else{
            numberOfPage = totalSize / pageMenuSize + 1;
        }

        List<View> list = new ArrayList<>();
        for (int i = 0; i < numberOfPage; i++) {
            // Each page reuses the single-grid layout, inflated with no parent, because the pager
            // adapter attaches it later.
            View view = View.inflate(context, R.layout.ux_extend_menu_layout, null);
            RecyclerView rv_extend_menu = view.findViewById(R.id.rv_extend_menu);
            rv_extend_menu.setLayoutManager(new GridLayoutManager(getContext(),columns));

            List<MenuItem> pageDataList = new ArrayList<>();
            // Full pages take exactly pageMenuSize items, and the last takes the rest. With 18
            // items, page 0 gets indexes 0 to 15 and page 1 gets 16 and 17.
            if (i!=numberOfPage-1){
                // The slice is copied into a fresh list, so the page's adapter does not hold a
                // subList view of the caller's list.
                pageDataList.addAll(menus.subList(i * pageMenuSize, (i + 1) * pageMenuSize));
            }else{
                pageDataList.addAll(menus.subList(i * pageMenuSize, totalSize));
            }

            MenuAdapter adapter = new MenuAdapter();
            adapter.setMenus(pageDataList);
            rv_extend_menu.setAdapter(adapter);

            adapter.setOnMenuClickListener(new MenuClickListener() {
                @Override
                public void onMenuClick(MenuItem menuItem) {
                    // The field is read at click time, so setOnMenuClickListener works even when
                    // it is called after setMenus.
                    if (menuClickListener!=null){
                        menuClickListener.onMenuClick(menuItem);
                    }
                }
            });

            list.add(view);
        }

        return list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // For any page after the first, the indicator receives position - 1 and position as its
        // pair of indexes; page 0 goes through selectPage instead.
        if (position>0){
            indicatorView.switchPage(position-1,position);
        }else{
            indicatorView.selectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
