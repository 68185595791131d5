/*
 * Displays one member-privilege group as a card: an icon, a title and up to four privilege entries
 * in a single grid row. The layout is inflated and the list is set up once in the constructor
 * chain. setData then fills the three parts from a DataMemberPrivilege.
 */
package com.solrino.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMember;
import com.solrino.base.bean.data.DataMemberPrivilege;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.tabme.adapter.MemberRightsAdapter;

import java.util.List;

public class MemberRightCardView extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;
    private RecyclerView rightsList;
    private MemberRightsAdapter rightsAdapter;

    public MemberRightCardView(@NonNull Context context) {
        this(context, null);
    }

    public MemberRightCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MemberRightCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_member_right_card, this, true);
        iconView = view.findViewById(R.id.iv_member);
        titleView = view.findViewById(R.id.tv_member);
        rightsList = view.findViewById(R.id.rv_member_right);
        // Four columns match the four-item cap in setData, so the entries fit one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        rightsList.setLayoutManager(layoutManager);
        // The 10dp gap is converted to pixels for the current screen density before it goes to the
        // decoration.
        rightsList.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dip2px(getContext(), 10.0F), 0, 0));
        rightsAdapter = new MemberRightsAdapter();
        // With nested scrolling off and the layout frozen, the list does not scroll on its own
        // inside a scrolling parent.
        rightsList.setNestedScrollingEnabled(false);
        rightsList.setAdapter(rightsAdapter);
        rightsList.setLayoutFrozen(true);
    }

    public void setData(DataMemberPrivilege memberPrivilege) {
        // A null group leaves the card as it was.
        if (memberPrivilege == null) {
            return;
        }
        String title = memberPrivilege.getClassificationName();
        String picUrl = memberPrivilege.getClassificationPicUrl();
        List<DataMember> rightsList = memberPrivilege.getClassificationItems();
        // The drawable is passed to the loader as the default image for the icon.
        ImageLoader.displayImage(picUrl, iconView, R.drawable.icon_default_member_rights);
        titleView.setText(title);
        // An empty or null list leaves the adapter's previous entries in place. Example: 6 entries
        // are cut to the first 4 by subList, which returns a view of the original list.
        if (rightsList != null && rightsList.size() > 0) {
            if (rightsList.size() > 4) {
                rightsList = rightsList.subList(0, 4);
            }
            rightsAdapter.setData(rightsList);
        }
    }
}
