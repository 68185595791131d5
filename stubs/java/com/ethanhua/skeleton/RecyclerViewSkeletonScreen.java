/*
 * Stand-in for the Skeleton library's RecyclerViewSkeletonScreen (com.ethanhua:skeleton), which no
 * registry serves. Showing puts an adapter of `count` placeholder rows (the given layout) on the
 * RecyclerView; hiding puts the real adapter back. The shimmer animation is not drawn.
 * Builder (R8 names): a(Adapter) = adapter, a(boolean) = shimmer, d(int) = angle, b(boolean) =
 * frozen, b(int) = duration, a(int) = count, e(int) = load, a() = show.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements f {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private final boolean frozen;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.actualAdapter;
        frozen = builder.frozen;
        skeletonAdapter = new SkeletonAdapter(builder.itemResId, builder.itemCount);
    }

    void show() {
        recyclerView.setAdapter(skeletonAdapter);
        if (!recyclerView.isComputingLayout() && frozen) {
            recyclerView.setLayoutFrozen(true);
        }
    }

    @Override
    public void b() {
        recyclerView.setLayoutFrozen(false);
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter actualAdapter;
        private boolean shimmer = true;
        private int itemCount = 10;
        /**
         * itemResId starts at 0 in this stub, unlike the Skeleton library, whose builder defaults
         * to its own placeholder row layout. Here, if e(int) is never called, the SkeletonAdapter
         * inflates resource 0 for every row.
         */
        private int itemResId;
        private int duration = 1000;
        private int angle = 20;
        private boolean frozen = true;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder a(RecyclerView.Adapter adapter) {
            this.actualAdapter = adapter;
            return this;
        }

        public Builder a(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder d(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder b(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder b(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder a(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        public Builder e(int itemResId) {
            this.itemResId = itemResId;
            return this;
        }

        public RecyclerViewSkeletonScreen a() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layoutResId;
        private final int itemCount;

        SkeletonAdapter(int layoutResId, int itemCount) {
            this.layoutResId = layoutResId;
            this.itemCount = itemCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }
}
