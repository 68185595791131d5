/*
 * Binds a user honour to a tag view: the item name goes in the title, and the honour line depends
 * on the honour type and the current rank.
 */
package com.solrino.room.card;

import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.tag.TagAdapter;
import com.solrino.room.R;

public class UserHonorTagAdapter extends TagAdapter<UserHonorResp> {


    @Override
    public void bindView(int position, final int parentPosition, View view, UserHonorResp data) {
        String typeName = data.getItemName();
        TextView title_tv = (TextView) view.findViewById(R.id.tag_tv);
        title_tv.setText(typeName);
        TextView honor_tv = (TextView) view.findViewById(R.id.honor_tv);
        // Type 1 shows only the name. Other types show text only for a positive rank. Types 2 and
        // 3 ranked beyond 10 get the name plus the on_the_list string; every other case gets "
        // name NO.rank", e.g. rank 3 of "X" gives " X NO.3". For a rank of 0 or less the honour
        // text is not set.
        if (data.getType() == 1) {
            honor_tv.setText(data.getName());
        } else {
            long presentRank = data.getPresentRank();
            if (presentRank > 0) {
                if (presentRank > 10 && (data.getType()  == 2 || data.getType() == 3)) {
                    honor_tv.setText(data.getName() + ResourceUtils.getString(R.string.on_the_list));
                } else {
                    String desc = String.format(" %s NO.%s", data.getName(), String.valueOf(presentRank));
                    honor_tv.setText(desc);
                }
            }
        }


    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_user_honor_tag;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

}
