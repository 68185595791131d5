/*
 * Shows up to five honor and guard tags for a profile's user in a vertical list. onDataUpdated
 * reads the user from the bound DataHomeUser and turns its honor responses into DataTag items
 * through buildHonorTags. It hands them, with the user, to the inner HonorTagAdapter, and hides
 * the whole list when no tag remains. The adapter binds each row by tag type: honor rows get an
 * optional icon plus a name and rank text, and guard rows are drawn by a GuardGradeView styled
 * through one shared GuardStyle. Taps open the tag's link through PageRouter and report a
 * click_glory_group event carrying the user id.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseActivity;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.GuardGradeView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.edit.character.EditCharacterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 荣誉与守护标签
 */
public class HonorWidget extends BaseWidget<DataHomeUser> {
    /**
     * Set in createView and reused by every onDataUpdated call, so data updates need the view to
     * have been created first.
     */
    private HonorTagAdapter honorAdapter;

    public HonorWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        RecyclerView honorListView = new RecyclerView(activity);
        honorListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is always created in MODE_EDIT here, so honor and guard names get tap
        // handlers when bound.
        honorAdapter = new HonorTagAdapter(activity, HonorTagAdapter.MODE_EDIT);
        honorListView.setAdapter(honorAdapter);
        honorListView.setId(R.id.person_honor_list);
        return honorListView;
    }

    @Override
    public void onDataUpdated() {
        // The list is hidden when there is no user or when buildHonorTags yields no tag, for
        // example when the only honor is a type 13 entry without fans-group data.
        DataLogin user = data.getUserResp();
        if (user != null) {
            List<DataTag> tags = buildHonorTags(user.getUserHonorRespList());
            if (tags.size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                honorAdapter.setUser(user);
                honorAdapter.setItems(tags);
            } else
                rootView.setVisibility(View.GONE);
        } else
            rootView.setVisibility(View.GONE);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // A wrap-content box pinned to the parent's right edge, above the sibling with id
        // person_page_keyin, with 12dp of right margin converted to pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, R.id.person_page_keyin);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = DensityUtils.dip2px(activity, 12);
        return lp;
    }

    /**
     * Converts at most the first five honor responses into tags, so the result holds zero to five
     * items; a null or empty input gives an empty list, never null. Type 13 becomes a guard tag
     * and is kept only when both its fans-group info and its level info are present, so five
     * inputs with one such gap give four tags. Every other type becomes an honor tag and is always
     * kept, even without a name or icon. The link is copied for both kinds when it is not empty.
     */
    private List<DataTag> buildHonorTags(List<UserHonorResp> honors) {
        List<DataTag> tags = new ArrayList<>();
        if (honors != null && honors.size() > 0) {
            for (int i = 0; i < Math.min(honors.size(), 5); i++) {
                UserHonorResp honor = honors.get(i);
                DataTag tag = new DataTag();
                if (!TextUtils.isEmpty(honor.getLinkUrl()))
                    tag.setLink(honor.getLinkUrl());
                if (honor.getType() == 13) {
                    tag.setType(HonorTagAdapter.TYPE_GUARD);
                    FansGroupResp info = honor.getFansGroupResp();
                    DataFansGroupLevelInfoResp level = honor.getFansGroupLevelInfoResp();
                    if (info != null && level != null) {
                        tag.setName(info.getName());
                        tag.setStyleId(info.getStyleId());
                        tag.setLevel(level.getLevel());
                        tags.add(tag);

                    }
                } else {
                    tag.setType(HonorTagAdapter.TYPE_HONOR);
                    if (!TextUtils.isEmpty(honor.getIconUrl()))
                        tag.setIconUrl(honor.getIconUrl());
                    if (!TextUtils.isEmpty(honor.getItemName()))
                        tag.setName(honor.getItemName());
                    if (!TextUtils.isEmpty(honor.getName())) {
                        String honorname;
                        // Rank text: a rank of 0 or below shows the bare name. For types 2 and 3,
                        // a rank above 10 shows the name followed by the on_the_list string.
                        // Otherwise, for example name Star with rank 3, the result is " Star
                        // NO.3", with a leading space from the format.
                        if (honor.getPresentRank() > 0) {
                            if (honor.getPresentRank() > 10 && (honor.getType() == 2 || honor.getType() == 3))
                                honorname = honor.getName() + activity.getResources().getString(R.string.on_the_list);
                            else
                                honorname = String.format(" %s NO.%s", honor.getName(), String.valueOf(honor.getPresentRank()));
                        } else
                            honorname = honor.getName();
                        tag.setHonor(honorname);
                    }
                    tags.add(tag);
                }

            }
        }
        return tags;
    }

    @Override
    protected void onRelease() {
    }


    /**
     * Binds DataTag rows into item_person_honor_flow_tag views. The mode decides whether name taps
     * get handlers, and user is read only at click time, for event reporting.
     */
    public class HonorTagAdapter extends BaseRecyclerAdapter<DataTag> {

        public static final int TYPE_EDIT = 0;
        public static final int TYPE_HONOR = 2;
        public static final int TYPE_GUARD = 4;

        public static final int MODE_EDIT = 0;
        public static final int MODE_VIEW = 1;

        private int mode;
        /**
         * Eight dp in pixels, added to the guard name's text size to size the grade badge.
         */
        private int guardSize;
        private DataLogin user;
        /**
         * One GuardStyle is shared by all rows. Each guard bind overwrites its name and style id
         * before reading resource ids from it, so those reads must stay right after the setters
         * within the same bind.
         */
        private GuardStyle guardStyle;
        private Context context;

        public HonorTagAdapter(Context context, int mode) {
            this.mode = mode;
            this.context = context;
            this.guardStyle = new GuardStyle();
            guardSize = DensityUtils.dip2px(context, 8);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HonorWidget.this.activity).inflate(R.layout.item_person_honor_flow_tag, parent, false);
            return new TagViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            DataTag tag = getItem(i);
            if (tag == null || !(viewHolder instanceof TagViewHolder))
                return;
            TagViewHolder holder = (TagViewHolder) viewHolder;
            String tagName = tag.getName();
            String honor = tag.getHonor();
            // Reset to white on every bind, because holders are recycled between rows of different
            // types.
            holder.nameTv.setTextColor(HonorWidget.this.activity.getResources().getColor(R.color.white));
            if (tag.getType() == HonorTagAdapter.TYPE_HONOR) {
                holder.guardView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tag.getIconUrl())) {
                    holder.iconIv.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadImage(tag.getIconUrl(), holder.iconIv);
                } else {
                    holder.iconIv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(honor)) {
                    if (!TextUtils.isEmpty(tagName)) {
                        // Names longer than five characters are cut, for example ABCDEFGH becomes
                        // ABCDE... . The span below then colours exactly those eight characters,
                        // while the space and the honor text keep the white set above.
                        if (tagName.length() > 5) {
                            tagName = tagName.substring(0, 5) + "...";
                        }
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tagName + " " + honor);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#BBBEC0"));
                        stringBuilder.setSpan(colorSpan, 0, tagName.length(), 0);
                        holder.nameTv.setText(stringBuilder);
                    } else {
                        holder.nameTv.setText(honor);
                    }
                    holder.nameTv.setVisibility(View.VISIBLE);
                    holder.nameTv.setBackground(null);
                }
            } else if (tag.getType() == TYPE_GUARD) {
                if (!TextUtils.isEmpty(tagName)) {
                    guardStyle.setName(tagName);
                    guardStyle.setStyleId(tag.getStyleId());
                    // The style is applied to nameTv, which is then hidden. What shows is the
                    // GuardGradeView, configured from the same style's grade and text colour
                    // resources.
                    guardStyle.bindTextView(holder.nameTv);
                    holder.nameTv.setVisibility(View.GONE);
                    holder.iconIv.setVisibility(View.GONE);
                    // Badge width, badge height and name height all equal the name text size in
                    // pixels plus guardSize. For example, 20px text at a density of 2 gives 20 +
                    // 16 = 36px. The size is read after setNameTextSize has already run in this
                    // chain, because each receiver is evaluated before its arguments.
                    holder.guardView.setGradeBackground(guardStyle.getGradeResId())
                                    .setTextColorRes(guardStyle.getTxtColorId())
                                    .setLevelAndName(tag.getLevel(), tagName)
                                    .setLevelTextSize(7.0F)
                                    .setNameTextSize(7.0F)
                                    .setGradeSize((int) holder.guardView.getNameTv().getTextSize() + guardSize, (int) holder.guardView.getNameTv().getTextSize() + guardSize)
                                    .setNameHeight((int) holder.guardView.getNameTv().getTextSize() + guardSize)
                                    .setNamePadding(0, DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 0.5f), 0);
                    holder.guardView.setVisibility(View.VISIBLE);
                    // The guard badge gets its own tap handler in every mode, while nameTv only
                    // gets one in MODE_EDIT below. Both handlers open the same link and report the
                    // same event.
                    holder.guardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PageRouter.open(context, tag.getLink());
                            // Without a user from setUser, the link still opens but no event is
                            // sent.
                            if (user != null) {
                                HashMap<String, String> eventMap = new HashMap<>();
                                eventMap.put("user", String.valueOf(user.getId()));
                                AnalyticsTracker.EventBuilder newEvent = AnalyticsTracker.getInstance().newEvent("default", "click_glory_group")
                                        .setEventType("1").setRelationParams(eventMap);
                                // Page ids are attached only when the hosting context supplies
                                // them.
                                if (context instanceof UxaPageProvider) {
                                    newEvent.setNowPageName(((UxaPageProvider) context).getUxaPageId());
                                    newEvent.setSourcePageName(((UxaPageProvider) context).getSourcePageId());
                                }
                                newEvent.report();
                            }
                        }
                    });
                }
            } else {
                // Any other type, such as TYPE_EDIT, shows plain text with no icon or badge.
                holder.iconIv.setVisibility(View.GONE);
                holder.guardView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tagName)) {
                    holder.nameTv.setText(tagName);
                }
            }
            if (mode == MODE_EDIT) {
                // A TYPE_EDIT tag opens the character editor instead of following a link.
                if (tag.getType() == TYPE_EDIT) {
                    holder.nameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditCharacterActivity.start(context);
                        }
                    });
                } else if (tag.getType() == TYPE_HONOR || tag.getType() == TYPE_GUARD) {
                    holder.nameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PageRouter.open(context, tag.getLink());
                            if (user != null) {
                                HashMap<String, String> eventMap = new HashMap<>();
                                eventMap.put("user", String.valueOf(user.getId()));
                                AnalyticsTracker.EventBuilder newEvent = AnalyticsTracker.getInstance().newEvent("default", "click_glory_group")
                                        .setEventType("1").setRelationParams(eventMap);
                                if (context instanceof UxaPageProvider) {
                                    newEvent.setNowPageName(((UxaPageProvider) context).getUxaPageId());
                                    newEvent.setSourcePageName(((UxaPageProvider) context).getSourcePageId());
                                }
                                newEvent.report();
                            }
                        }
                    });
                }
            }
        }

        public void setUser(DataLogin user) {
            this.user = user;
        }

        class TagViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            ImageView iconIv;
            GuardGradeView guardView;

            public TagViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_item_flow_tag);
                iconIv = itemView.findViewById(R.id.iv_item_flow_tag);
                guardView = itemView.findViewById(R.id.ggv_guard_name);
            }
        }
    }

}
