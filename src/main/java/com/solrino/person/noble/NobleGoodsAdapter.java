/*
 * Shows noble goods as fixed-size cards. The card chosen through setSelection gets a highlighted
 * border, gold text and a gold price icon, plus a first-open or renew badge chosen by the stored
 * open flag. Each card shows the renew price when the logged-in user is a noble or
 * renewal-protected at that card's level, and the first-open price otherwise. setSelection stores
 * the choice and rebinds every item; setLogin must come before binding for renew prices to apply.
 * All per-item drawing happens in bindClickListeners, the FooterRecyclerAdapter bind hook.
 */
package com.solrino.person.noble;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class NobleGoodsAdapter extends FooterRecyclerAdapter<DataNoble> {
    /**
     * Compared by nobleId during binding, so a different object with the same id still counts as
     * selected.
     */
    private DataNoble selectedNoble;
    private DataLogin login;
    /**
     * Expected to hold NobleView.OPEN_FLAG_FIRST or NobleView.OPEN_FLAG_RENEW, which pick the
     * badge text on the selected card.
     */
    private int openFlag;
    private final int selectedColor = Color.parseColor("#CFB185");
    private final int normalColor = Color.WHITE;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup container, int itemViewType) {
        View itemView =  layoutInflater.inflate(R.layout.layout_noble_goods_item, container, false);
        BaseViewHolder holder = new BaseViewHolder(itemView, this);
        // Only taps on container_fl are routed back through the adapter.
        holder.bindChildClick(R.id.container_fl);
        // Three cards per row after 48dp of margins, with a 102:130 width-to-height ratio. Example
        // with a 1080 px screen and ONE_DP of 3: width (1080−144)/3 = 312, height 312·130/102 =
        // 397.6, truncated to 397.
        int width = (ScreenSize.SCREEN_WIDTH - 48*ScreenSize.ONE_DP) / 3;
        int height = (int) (width * 130f / 102);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        if (!(viewHolder instanceof BaseViewHolder)) {
            return;
        }
        DataNoble data = getItem(position);

        if (data == null) {
            return;
        }

        BaseViewHolder holder = (BaseViewHolder) viewHolder;

        // The selected case is decided by id equality, not by reference.
        boolean selected = selectedNoble != null && selectedNoble.getNobleId() == data.getNobleId();
        if (selected) {
            holder.setBackgroundRes(R.id.border_v, R.drawable.rect_st_f0d19e_c5);
            holder.setTextColor(R.id.goods_name, selectedColor);
            TextView priceText = (TextView) holder.findView(R.id.goods_price);
            Drawable drawable = priceText.getContext().getDrawable(R.drawable.kl_icon_beans_golden);
            // setCompoundDrawables needs explicit bounds; these use the icon's natural size,
            // shifted down by 1dp.
            drawable.setBounds(0, 1*ScreenSize.ONE_DP, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 1*ScreenSize.ONE_DP);
            priceText.setCompoundDrawables(drawable, null, null,null);
            priceText.setTextColor(selectedColor);
            if (openFlag == NobleView.OPEN_FLAG_FIRST) {
                holder.setVisible(R.id.open_flag, true);
                holder.setTextRes(R.id.open_flag, R.string.person_noble_open_flag_first);
            } else if (openFlag == NobleView.OPEN_FLAG_RENEW){
                holder.setVisible(R.id.open_flag, true);
                holder.setTextRes(R.id.open_flag, R.string.person_noble_open_flag_renew);
            }
        } else {
            // The unselected branch resets the border, name color, price icon, price color and
            // badge, because recycled holders may still carry the selected look.
            holder.setBackgroundRes(R.id.border_v, R.drawable.rect_st_66e9e8e8_c5);
            holder.setTextColor(R.id.goods_name, normalColor);
            TextView priceText = (TextView) holder.findView(R.id.goods_price);
            Drawable drawable = priceText.getContext().getDrawable(R.drawable.kl_icon_beans_white);
            drawable.setBounds(0, 1*ScreenSize.ONE_DP, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 1*ScreenSize.ONE_DP);
            priceText.setCompoundDrawables(drawable, null, null,null);
            priceText.setTextColor(normalColor);
            holder.setVisible(R.id.open_flag, false);
        }

        holder.setText(R.id.goods_name, data.getName());
        // Renew pricing needs a login, noble or renew-protect status, and a user noble level equal
        // to this card's level. For example, a level-3 user sees the renew price on the level-3
        // card and first-open prices on the other cards.
        boolean renew = login != null && (login.isNobleUser() || login.isNobleRenewProtect()) && login.getUserNobleResp().getLevel() == data.getLevel();
        String priceText = NumberFormatUtils.formatNumber(renew ? data.getRenewPrice() : data.getFirstOpenPrice());
        holder.setText(R.id.goods_price, priceText);
        ImageView goodsPic = (ImageView) holder.findView(R.id.goods_pic);
        // The picture is requested at 80×60dp.
        ImageLoader.getInstance().display(goodsPic, data.getPicUrl(), ImageOptions.create()
                .size(80*ScreenSize.ONE_DP, 60*ScreenSize.ONE_DP));
    }

    public void setLogin(DataLogin login) {
        this.login = login;
    }

    /**
     * notifyDataSetChanged rebinds every card so the previous highlight is cleared along with
     * drawing the new one.
     */
    public void setSelection(DataNoble data, int openFlag) {
        this.selectedNoble = data;
        this.openFlag = openFlag;
        notifyDataSetChanged();
    }

    public DataNoble getSelectedNoble() {
        return selectedNoble;
    }

    public int getOpenFlag() {
        return openFlag;
    }
}
