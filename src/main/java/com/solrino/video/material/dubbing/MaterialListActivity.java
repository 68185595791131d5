/*
 * Shows one topic's materials in a list built in code, loading PAGE_SIZE items at a time as the
 * user scrolls to the end, and opens MixingActivity for a tapped material. loadPage is guarded by
 * the loading and hasMore flags; its callback appends to materials, advances pageNo and refreshes
 * the adapter, which reads the same list. The topic id arrives as an intent extra written by start
 * and read in onCreate.
 */
package com.solrino.video.material.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataMaterial;
import com.solrino.base.bean.data.DataMaterialDetail;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataMaterialList;
import com.solrino.video.network.response.ResponseMaterialList;

import java.util.ArrayList;
import java.util.List;

/**
 * The materials of one topic, page by page; picking one opens the dubbing page for it.
 */
public class MaterialListActivity extends BaseActivity {

    public static final String PAGE_NAME = "Android_MaterialListActivity";
    /**
     * Extra key shared by start, which writes it, and onCreate, which reads it.
     */
    private static final String KEY_TOPIC_ID = "topic_id";
    private static final int PAGE_SIZE = 20;

    private long topicId;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page.
     */
    private int pageNo = 1;
    /**
     * True while a request is pending, so repeated scroll events do not start parallel loads of
     * the same page.
     */
    private boolean loading;
    /**
     * Turns false after an empty, failed-to-parse or short page and then stops all further loads.
     */
    private boolean hasMore = true;
    private final List<DataMaterial> materials = new ArrayList<>();
    private MaterialAdapter adapter;

    public static void start(Context context, long topicId) {
        Intent intent = new Intent(context, MaterialListActivity.class);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is missing.
        topicId = getIntent().getLongExtra(KEY_TOPIC_ID, 0);
        RecyclerView recyclerView = new RecyclerView(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MaterialAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires once the last item is visible: with 20 items, last visible position 19
                // meets 19. Repeated firings are dropped by loadPage's guards.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        setContentView(recyclerView);
        // Requests the first page right away, without waiting for a scroll.
        loadPage();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        VideoApiManager.getInstance().fetchMaterialList(topicId, pageNo, PAGE_SIZE, PAGE_NAME,
                new ResponseCallback<ResponseMaterialList>() {
                    @Override
                    public void completed(ResponseMaterialList response) {
                        // Cleared before the destroyed check so the flag never stays set.
                        loading = false;
                        if (isDestoryed()) {
                            return;
                        }
                        // A null or unsuccessful response is treated like an empty page, so paging
                        // stops for good.
                        DataMaterialList data = response == null || !response.isSuccess() ? null : response.getData();
                        List<DataMaterialDetail> list = data == null ? null : data.getData();
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                            return;
                        }
                        // Entries without a material are skipped, so a page can add fewer rows
                        // than it returned.
                        for (DataMaterialDetail detail : list) {
                            if (detail != null && detail.getMaterialResp() != null) {
                                materials.add(detail.getMaterialResp());
                            }
                        }
                        // A short page is taken as the last one: 20 entries keep paging on, 13
                        // stop it. The raw list size counts any skipped entries too.
                        hasMore = list.size() >= PAGE_SIZE;
                        pageNo++;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // Only loading is cleared; hasMore and pageNo stay, so the next scroll to
                        // the end retries the same page.
                        loading = false;
                    }
                });
    }

    /**
     * Inner, non-static class so it can read the activity's materials and topicId.
     */
    private class MaterialAdapter extends RecyclerView.Adapter<MaterialHolder> {

        @NonNull
        @Override
        public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float density = getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (12 * density);
            // 12dp on the sides and 6dp on top and bottom.
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fixed 96 by 54 dp cover, a 16:9 frame filled by CENTER_CROP.
            row.addView(cover, new LinearLayout.LayoutParams((int) (96 * density), (int) (54 * density)));
            TextView title = new TextView(parent.getContext());
            title.setTextSize(15);
            title.setPadding(padding, 0, 0, 0);
            // Width 0 with weight 1 lets the title take the rest of the row.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return new MaterialHolder(row, cover, title);
        }

        @Override
        public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
            final DataMaterial material = materials.get(position);
            ImageLoaderUtils.loadImage(material.getCoverPic(), holder.cover);
            holder.title.setText(material.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the material's id together with this page's topic id.
                    MixingActivity.launch(MaterialListActivity.this, material.getId(), topicId);
                }
            });
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }
    }

    /**
     * Keeps the cover and title views so binding needs no view lookups.
     */
    private static class MaterialHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        MaterialHolder(View itemView, ImageView cover, TextView title) {
            super(itemView);
            this.cover = cover;
            this.title = title;
        }
    }
}
