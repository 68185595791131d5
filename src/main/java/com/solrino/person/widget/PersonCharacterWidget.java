/*
 * Renders a vertical list of short profile tags built from the DataLogin inside DataHomeUser, plus
 * an optional prompt inviting the user to add a title or sound ray. createView builds the
 * RecyclerView with TagAdapter and TagSpacingDecoration and starts with the prompt hidden.
 * onDataUpdated rebuilds the tag list through buildTags and chooses the prompt text from
 * hasSoundRay and hasNicknameTag. Tapping the prompt opens the user-info editor. The showAddTitle
 * flag fixed at construction decides whether the prompt can appear at all.
 */
package com.solrino.person.widget;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.EditUserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonCharacterWidget extends BaseWidget<DataHomeUser> {
    private TagAdapter tagAdapter;
    private RecyclerView recyclerView;
    private TextView addTitleView;
    /**
     * When false, the add prompt is kept GONE whatever the user data contains.
     */
    private boolean showAddTitle;

    public PersonCharacterWidget(BaseActivity activity, boolean showAddTitle, long userId) {
        super(activity);
        this.showAddTitle = showAddTitle;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_person_character_widget, null);
        recyclerView = view.findViewById(R.id.rv_character_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        addTitleView = view.findViewById(R.id.tv_add_my_title);

        // Each tag gets an 8dp gap above it, including the first, since the decoration sets only
        // the top offset.
        recyclerView.addItemDecoration(new TagSpacingDecoration(DensityUtils.dp2px(activity, 8.0F)));
        tagAdapter = new TagAdapter();
        recyclerView.setAdapter(tagAdapter);
        // Starts hidden so nothing shows before the first onDataUpdated decides its text.
        addTitleView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDataUpdated() {
        DataLogin dataLogin = data.getUserResp();
        // With no DataLogin the tag list and prompt keep their previous state; only the click
        // listener and touch request below still run.
        if (dataLogin != null) {
            List<DataTag> dataList = buildTags(dataLogin);

            tagAdapter.setData(dataList);

            if (showAddTitle) {
                UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
                addTitleView.setVisibility(View.VISIBLE);
                // Picks the prompt by what is missing. If both the nickname tag and the sound ray
                // are missing, the combined prompt shows. If only the nickname tag is missing, it
                // asks for a title, and if only the sound ray is missing, it asks for a sound ray.
                // Having both hides the prompt. A null UserCharacterResp counts as missing both.
                if (!hasSoundRay(userCharacterResp) && !hasNicknameTag(userCharacterResp)) {
                    addTitleView.setText(activity.getString(R.string.add_my_title_or_sound_ray));
                } else if (!hasNicknameTag(userCharacterResp)) {
                    addTitleView.setText(activity.getString(R.string.add_my_title));
                } else if (!hasSoundRay(userCharacterResp)) {
                    addTitleView.setText(activity.getString(R.string.add_my_sound_ray));
                } else {
                    addTitleView.setVisibility(View.GONE);
                }
            } else {
                addTitleView.setVisibility(View.GONE);
            }
        }
        addTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditUserInfoActivity.startWithVirtualModelAndCharacter(activity, true, true);
            }
        });
        // Asks the RecyclerView's parent, and through it the ancestors, not to intercept touch
        // events, so touches reach the list instead of an enclosing scroller.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Wrap-content widget pinned to the top of a RelativeLayout parent and pushed 50dp down.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = DensityUtils.dp2px(activity, 50);
        return params;
    }

    /**
     * Builds tags in a fixed order: age, constellation, height, nickname tag, sound ray, then
     * emotional tags. Empty strings and non-positive heights are skipped, so a user with only a
     * height of 170 yields a single "170cm" tag. Emotional tags are appended as the same objects,
     * not rebuilt into new DataTag instances.
     */
    private List<DataTag> buildTags(DataLogin dataLogin) {
        List<DataTag> tags = new ArrayList<>();

        if (!TextUtils.isEmpty(dataLogin.getAgeDesc())) {
            DataTag tag = new DataTag();
            tag.setName(dataLogin.getAgeDesc());
            tags.add(tag);
        }

        String consellation = dataLogin.getConstellationDesc();
        if (!TextUtils.isEmpty(consellation)) {
            DataTag tag = new DataTag();
            tag.setName(consellation);
            tags.add(tag);
        }

        UserCharacterResp userCharacterResp = dataLogin.getUserCharacterResp();
        if (userCharacterResp != null) {
            if (userCharacterResp.getHeight() > 0) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getHeight() + "cm");
                tags.add(tag);
            }

            if (!TextUtils.isEmpty(userCharacterResp.getNicknameTagDesc())) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getNicknameTagDesc());
                tags.add(tag);
            }

            if (!TextUtils.isEmpty(userCharacterResp.getSoundRay())) {
                DataTag tag = new DataTag();
                tag.setName(userCharacterResp.getSoundRay());
                tags.add(tag);
            }

            List<DataTag> emotionalTagContents = userCharacterResp.getEmotionalTags();
            // A null or empty emotional list adds nothing.
            if (emotionalTagContents != null && emotionalTagContents.size() > 0) {
                tags.addAll(emotionalTagContents);
            }
        }

        return tags;
    }

    @Override
    protected void onRelease() {
    }

    class TagAdapter extends BaseRecyclerAdapter<DataTag> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Each tag is a TextView built in code rather than inflated: 11sp white text on a
            // rounded translucent background. It is at most 8 ems wide and two lines, ending in an
            // ellipsis when longer.
            TextView textView = new TextView(activity);
            textView.setTextColor(activity.getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            textView.setBackground(activity.getResources().getDrawable(R.drawable.rect_25ffffff_c4));
            textView.setPadding(DensityUtils.dp2px(activity, 5), DensityUtils.dp2px(activity, 1), DensityUtils.dp2px(activity, 5), DensityUtils.dp2px(activity, 2));
            textView.setMaxEms(8);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setShadowLayer(1.0f, 0, 1.0f, activity.getResources().getColor(R.color.color_4D000000));

            return new TagViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DataTag dataTag = getItem(position);

            if (holder instanceof TagViewHolder) {
                TagViewHolder viewHolder = (TagViewHolder) holder;
                // Clears compound drawables because holders are reused, keeping every tag
                // text-only.
                viewHolder.tagView.setCompoundDrawables(null, null, null, null);
                viewHolder.tagView.setText(dataTag.getName());
                // Tags are disabled so they act as static labels.
                holder.itemView.setEnabled(false);
            }
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            // tagView stays null for a non-TextView, but onCreateViewHolder always passes a
            // TextView.
            if (itemView instanceof TextView) {
                tagView = (TextView) itemView;
            }
        }
    }

    private class TagSpacingDecoration extends RecyclerView.ItemDecoration {
        private int offset;

        public TagSpacingDecoration(int offset) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = offset;
        }
    }

    private boolean hasSoundRay(UserCharacterResp resp) {
        // A null response and an empty sound ray both count as absent.
        return resp != null && !TextUtils.isEmpty(resp.getSoundRay());
    }

    private boolean hasNicknameTag(UserCharacterResp resp) {
        return resp != null && !TextUtils.isEmpty(resp.getNicknameTagDesc());
    }
}
