/*
 * Base FrameLayout for a titled list that scrolls horizontally. It inflates a title bar, a
 * RecyclerView and a "more" text view, and a click on the title bar calls the subclass's
 * onMoreClick. Subclasses supply the adapter through createAdapter, which the constructor calls.
 * They fill the view through bindData and keep the bound object in data. The constructor first
 * reads the title-visibility attribute, then finds the views, then sets up the list, then adds the
 * click listener, because each step uses what the previous one set up.
 */
package com.solrino.live.ippage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.live.R;

public abstract class MoreTitleGalleryView<DATA, ADAPTER extends RecyclerView.Adapter, PARAMS> extends FrameLayout implements View.OnClickListener {
    private View titleLayout;
    protected TextView moreTextView;
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected DATA data;
    protected ADAPTER adapter;

    private View dividerView;

    private boolean showTitle;

    public MoreTitleGalleryView(Context context) {
        this(context, null);
    }

    public MoreTitleGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MoreTitleGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoreTitleGalleryView);
        // Index 0 is the first attribute of the MoreTitleGalleryView styleable; it defaults to
        // true, so the title shows when the XML omits it or attrs is null.
        showTitle = typedArray.getBoolean(0, true);
        typedArray.recycle();

        // createAdapter runs from inside this constructor, before any subclass constructor body or
        // field initializer, so an override can only rely on state set up here, such as
        // recyclerView.
        initViews(context);
        initRecyclerView(context);
        initListeners();
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.group_layout_role_list_view, this);
        titleLayout = view.findViewById(R.id.rl_role_title_layout);
        // showTitle has to be read before this point because visibility is applied as soon as
        // titleLayout is found.
        if (showTitle) {
            setTitleViewVisiblity(View.VISIBLE);
        } else {
            setTitleViewVisiblity(View.GONE);
        }

        titleView = (TextView) view.findViewById(R.id.tv_role_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        moreTextView = (TextView) view.findViewById(R.id.tv_more);
        dividerView = view.findViewById(R.id.view_div);
    }

    /**
     * 隐藏标题
     */
    public final void hideTitle() {
        setTitleViewVisiblity(View.GONE);
    }

    /**
     * 显示标题
     */
    public final void showTitle() {
        setTitleViewVisiblity(View.VISIBLE);
    }

    private void setTitleViewVisiblity(int visblity) {
        titleLayout.setVisibility(visblity);
    }

    private void initRecyclerView(Context context) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // While the constructor is running, adapter is normally still null; the check keeps any
        // adapter a subclass has already assigned.
        if (adapter==null)
        adapter = createAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        // Only the title layout gets a listener here, so the whole title bar works as the "more"
        // button.
        titleLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check lets subclasses attach this same listener to other views without triggering
        // onMoreClick.
        if (id == R.id.rl_role_title_layout) {
            onMoreClick();
        }
    }

    /**
     * 点击标题栏时调用
     */
    public abstract void onMoreClick();

    public abstract ADAPTER createAdapter(Context context);

    public abstract void bindData(String title, DATA data, PARAMS... params);

    public void setTitleViewBoldStyle() {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    /**
     * 配置{@link RecyclerView}的相关属性
     */
    public void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
            }
            layoutManager.setAutoMeasureEnabled(true);
        }

        //（控件状态） 如果确定来自Adapter的更改不会更改RecyclerView本身的大小,则为true
        recyclerView.setHasFixedSize(true);
        //(焦点) View的焦点是否能被定位
        recyclerView.setFocusable(false);

        //(嵌套滚动)此视图的所有嵌套滚动方法是否都应该被禁用
        recyclerView.setNestedScrollingEnabled(false);
    }
}
