/*
 * RecyclerView holder that caches views found by id and offers chainable setters for text, images,
 * backgrounds, visibility and progress bars, each going through findView. bindChildClick forwards
 * clicks on child views to the child click listener of the FooterRecyclerAdapter it was given,
 * passing the holder's adapter position.
 */
package com.solrino.base.mvp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.view.OnSingleClickListener;

/**
 * 名称：recyclerview的viewholder的升级版<br>
 * <p>简述：缓存findViewById(id)的结果.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * cache for the find view
     */
    private final SparseArray<View> views;

    /**
     * May be null; child click binding is then skipped.
     */
    protected FooterRecyclerAdapter adapter;

    public BaseViewHolder(View view, FooterRecyclerAdapter adapter) {
        super(view);
        setAdapter(adapter);
        views = new SparseArray<>();
    }

    public BaseViewHolder(View itemView) {
        this(itemView, null);
    }

    /**
     * Empty hook that subclasses override to bind an item to the holder.
     */
    public void setItem(Object item) {
        // do nothing
    }

    /**
     * 获取holder布局的控件
     */
    public <T extends View> T findView(int viewId) {
        // An id missing from the layout stores null, and because SparseArray.get also returns null
        // for it, the tree lookup is repeated on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置文字，为空时隐藏控件
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        // Empty or null text hides the view with GONE instead of clearing it, and non-empty text
        // makes it visible again, which matters when holders are recycled.
        TextView textView = findView(viewId);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
        return this;
    }

    /**
     * 设置文本资源
     */
    public BaseViewHolder setTextRes(int viewId, int textResId) {
        TextView textView = findView(viewId);
        textView.setText(textResId);
        return this;
    }

    /**
     * 设置图片资源
     */
    public BaseViewHolder setImageRes(int viewId, int imageResId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageResId);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景
     */
    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置的文字颜色
     */
    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置图片样式
     */
    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置图片bitmap
     */
    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置透明度
     */
    public BaseViewHolder setAlpha(int viewId, float value) {
        findView(viewId).setAlpha(value);
        return this;
    }

    /**
     * 设置View的隐藏
     */
    public BaseViewHolder hide(int viewId) {
        View view = findView(viewId);
        view.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置View的显示
     */
    public BaseViewHolder show(int viewId) {
        View view = findView(viewId);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置View的显示或隐藏
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hidden means GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置进度条值
     */
    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度条值和最大值
     */
    public BaseViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        view.setMax(max);
        return this;
    }

    /**
     * 设置进度条最大值
     */
    public BaseViewHolder setMax(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    public BaseViewHolder bindChildClick(int viewId) {
        // The adapter is checked at bind time; a holder built without an adapter gets no child
        // click listeners.
        if (adapter == null) {
            return this;
        }
        final View v = findView(viewId);
        if (v != null) {
            if (!v.isClickable()) {
                v.setClickable(true);
            }
            v.setOnClickListener(
                    new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // Checked again at click time because setAdapter can replace or clear
                            // the adapter after binding.
                            if (adapter == null) {
                                return;
                            }
                            // The reported position comes from getAdapterPosition and counts the
                            // header row. With a header, data index = position - 1, the offset
                            // FooterRecyclerAdapter.getItem applies.
                            if (adapter.getChildClickListener() != null) {
                                adapter
                                        .getChildClickListener()
                                        .onItemAction(adapter, view, getAdapterPosition());
                            }
                        }
                    });
        }
        return this;
    }

    public BaseViewHolder bindChildClicks(int... viewIds) {
        // A null or empty id list returns without binding anything.
        if (viewIds == null || viewIds.length <= 0) {
            return this;
        }
        for (int viewId : viewIds) {
            bindChildClick(viewId);
        }
        return this;
    }

    public void setAdapter(FooterRecyclerAdapter adapter) {
        this.adapter = adapter;
    }
}
