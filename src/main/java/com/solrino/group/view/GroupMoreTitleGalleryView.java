/*
 * Builds a horizontal list with a clickable title bar above it, as a generic base that subclasses
 * complete by supplying the adapter, the title click action and the bind logic. The constructor
 * does four steps in order: it reads the show-title attribute, inflates the layout, installs a
 * horizontal LinearLayoutManager with the adapter from createAdapter, and wires the title click.
 * Subclasses keep the bound bean in the shared data field and reach the title and the list through
 * the protected views. The constructor does not run configureRecyclerView, so callers invoke it
 * when they want its settings.
 */
package com.solrino.group.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.group.R;

/**
 * RecyclerView组件封装，包括顶部标题栏，标题右侧[更多]区域, 方便直接数据Bean对象设置，
 * 提供了常用逻辑，包括标题点击等
 */
public abstract class GroupMoreTitleGalleryView<DATA, ADAPTER extends RecyclerView.Adapter, PARAMS>
        extends FrameLayout implements View.OnClickListener {


    /**
     * 显示标题
     */
    private boolean showTitle;

    /**
     * 标题栏view
     */
    private View titleLayout;


    /**
     * 分割线view
     */
    private View dividerView;

    /**
     * 标题
     */
    protected TextView titleView;

    /**
     * 列表view
     */
    protected RecyclerView recyclerView;

    /**
     * Bound bean shared with subclasses. It stays null until a subclass's bind method stores it,
     * and subclasses can test it to tell whether anything has been bound yet.
     */
    protected DATA data;

    /**
     * recyclerView的适配器
     */
    protected ADAPTER adapter;


    public GroupMoreTitleGalleryView(@NonNull Context context) {
        this(context, null);
    }

    public GroupMoreTitleGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr. The attribute read below uses only attrs and the styleable,
        // so this value reaches only the FrameLayout constructor.
        this(context, attrs, -1);
    }

    public GroupMoreTitleGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads group_show_title, which defaults to true when the attribute is absent or attrs is
        // null. The array is recycled as soon as the value is taken.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupMoreTitleGalleryView);
        showTitle = typedArray.getBoolean(R.styleable.GroupMoreTitleGalleryView_group_show_title, true);
        typedArray.recycle();
        // The order matters. initView must set recyclerView and titleLayout before
        // initRecyclerView and initListener use them. createAdapter runs inside this constructor,
        // before the subclass's own field initializers have run.
        initView(context);
        initRecyclerView(context);
        initListener();
    }

    private void initView(Context context) {
        View rootView = inflate(context, R.layout.group_layout_role_list_view, this);
        titleLayout = rootView.findViewById(R.id.rl_role_title_layout);
        // Visibility is applied before titleView is looked up. This works because
        // setTitleViewVisiblity touches only titleLayout.
        if (showTitle) {
            setTitleViewVisiblity(VISIBLE);
        } else {
            setTitleViewVisiblity(GONE);
        }
        titleView = rootView.findViewById(R.id.tv_role_title);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        dividerView = rootView.findViewById(R.id.view_div);
    }

    /***
     * 隐藏标题栏
     */
    public final void hideTitle() {
        setTitleViewVisiblity(GONE);
    }

    /***
     * 显示标题栏
     */
    public final void showTitle() {
        setTitleViewVisiblity(VISIBLE);
    }

    private void setTitleViewVisiblity(int visiblity) {
        titleLayout.setVisibility(visiblity);
    }

    private void initRecyclerView(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // During construction adapter is still null here, so createAdapter is always called. The
        // returned value is assigned to adapter, so a subclass may also set the field inside
        // createAdapter.
        if (adapter == null) {
            adapter = createAdapter(context);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 对外暴露adapter构造方法实现
     *
     * @param context context上下文
     */
    public abstract ADAPTER createAdapter(Context context);


    private void initListener() {
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar is registered with this listener. The id check still keeps any other
        // view routed here from triggering onTitleClick.
        if (v.getId() == R.id.rl_role_title_layout) {
            onTitleClick();
        }
    }

    /**
     * 标题点击事件，有子类对外点击事件实现
     */
    public abstract void onTitleClick();

    /***
     * 设置标题为粗体样式
     */
    public void setTitleViewBoldStyle() {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 对recyclerview内部属性设置
     */
    public void configureRecyclerView() {
        // The layout-manager tweaks are skipped when no manager is set. The fixed-size, focus and
        // nested-scroll settings below apply either way, and turning nested scrolling off leaves
        // drag gestures to an enclosing scroller.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
            }
            layoutManager.setAutoMeasureEnabled(true);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * 统一bindData方法，由子类实现
     *
     * @param data   DATA  数据bean
     * @param params 参数
     */
    public abstract void bindData(String title, DATA data, PARAMS... params);

}
