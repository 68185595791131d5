/*
 * Shows a list of question-and-answer items, each either a scrollable text row with an optional
 * voice play button and a more button, or a row holding a nested list of answer options. Item
 * content type 4 selects the options row, and every other content type selects the text row. Each
 * options row gets a new OptionEditAdapter built with this adapter's listener, the row index and
 * the selection array, so the single array set through setSelection decides which option in the
 * whole list is editable. Clicks in either row type are forwarded to the QaItemListener given to
 * setListener.
 */
package com.solrino.talker.edit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.talker.R;
import com.solrino.talker.match.qa.bean.DataQaItemBean;
import com.solrino.talker.match.qa.bean.DataQaResource;

public class QaItemAdapter extends BaseRecyclerAdapter<DataQaItemBean> {
    private Context context;
    private static final int TYPE_TEXT = 0;
    /**
     * Used both as a view type id and as the item content type that marks an options row; any
     * other content type maps to TYPE_TEXT.
     */
    private static final int TYPE_OPTIONS = 4;

    /**
     * Slot 0 is the question row and slot 1 the option index, starting as {-1, -1} until
     * setSelection is called; this one array object is handed to every nested adapter.
     */
    private int[] selection = {-1,-1};

    private QaItemListener listener;

    QaItemAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 4 means the item's content type was 4.
        if (viewType == TYPE_OPTIONS) {
            View inflate = LayoutInflater.from(context).
                    inflate(R.layout.t_item_memory_editor_options, parent, false);
            return new OptionsViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).
                    inflate(R.layout.t_item_memory_editor_text, parent, false);
            return new TextViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The text click below reports the bind parameter position, while the more and voice
        // callbacks use this adapter position.
        final int actualPosition = holder.getAdapterPosition();
        final DataQaItemBean bean = getItem(actualPosition);
        final TextView contentView;
        final ImageView moreButton;
        if (holder instanceof TextViewHolder) {
            final TextViewHolder holder1 = (TextViewHolder) holder;
            contentView = holder1.contentView;
            contentView.setText(bean.getContent());
            // Lets long content scroll inside the TextView instead of being cut off.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTextClick(position, bean.getContent());
                    }
                }
            });
            moreButton = holder1.moreButton;
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(moreButton,actualPosition);
                    }
                }
            });

            bindVoice(holder1, bean, actualPosition);

        } else if (holder instanceof OptionsViewHolder){
            // Without a listener the options row is left unbound, so setListener must be called
            // before the list binds.
            if (listener == null || bean == null || bean.getOptionsList() == null) {
                return;
            }
            OptionsViewHolder holder1 = (OptionsViewHolder) holder;
            RecyclerView optionsList = holder1.optionsList;
            // Scrolling is disabled in both directions so the nested list does not scroll
            // independently of the outer one.
            LinearLayoutManager manager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            optionsList.setLayoutManager(manager);
            // A new adapter is created on every bind and given the shared selection array, so
            // calling setSelection and rebinding changes which option is editable.
            OptionEditAdapter adapter = new OptionEditAdapter(listener, actualPosition ,selection);
            optionsList.setAdapter(adapter);
              adapter.setData(bean.getOptionsList());


        }
    }

    private void bindVoice(TextViewHolder holder1, DataQaItemBean bean, final int position) {
        final FrameLayout voicePlayLayout = holder1.voicePlayLayout;
        final ImageView voiceIcon = holder1.voiceIcon;

        DataQaResource materialResp = bean.getDialogMaterialResp();
        // The play button is shown only for a voice resource with a non-empty name and URL;
        // otherwise it is hidden, so a recycled row does not keep an old button.
        if (materialResp != null && materialResp.getVoiceResource() != null) {
            final DataMediaRes voiceResource = materialResp.getVoiceResource();
            if (!TextUtils.isEmpty(voiceResource.getName()) && !TextUtils.isEmpty(voiceResource.getUrl())) {
                voicePlayLayout.setVisibility(View.VISIBLE);
                voicePlayLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVoiceClick(position, voiceResource.getUrl());
                        }
                    }
                });
                if (bean.isPlayingDubbing()) {
                    voiceIcon.setImageResource(R.drawable.t_anim_dubbing_playing);
                    // The drawable just set is cast to AnimationDrawable and started only when it
                    // is not already running, so a rebind does not restart it.
                    AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                } else {
                    voiceIcon.setImageResource(R.drawable.t_icon_dubbing_playing_3);
                }
            } else {
                voicePlayLayout.setVisibility(View.GONE);
            }
        } else {
            voicePlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DataQaItemBean itemBean = getItem(position);
        // A null item falls back to the base class view type, which onCreateViewHolder treats as a
        // text row unless it equals 4.
        if (itemBean == null) {
            return super.getItemViewType(position);
        } else if (itemBean.getContentType() == TYPE_OPTIONS) {
            return TYPE_OPTIONS;
        } else {
            return TYPE_TEXT;
        }
    }

    void setListener(QaItemListener listener) {
        this.listener = listener;
    }

    void setSelection(int x, int y) {
            // Writes into the existing array instead of replacing it, because nested adapters hold
            // a reference to it; nothing is redrawn until the rows are rebound.
            this.selection[0] = x;
            this.selection[1] = y;
    }

    int[] getSelection() {
        // Returns the live array, not a copy, so writes to it change what every nested adapter
        // reads.
        return selection;
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        FrameLayout voicePlayLayout;
        ImageView voiceIcon;
        ImageView moreButton;

        TextViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_item_memory_editor_text);
            voicePlayLayout = itemView.findViewById(R.id.fl_item_memory_editor_dubbing_play);
            voiceIcon = itemView.findViewById(R.id.iv_item_memory_editor_dubbing_play);
            moreButton = itemView.findViewById(R.id.iv_item_memory_editor_more);
        }
    }

    private class OptionsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView optionsList;

        OptionsViewHolder(View inflate) {
            super(inflate);
            optionsList = inflate.findViewById(R.id.rv_item_memory_editor_options);
        }
    }

    /**
     * In these callbacks position is the outer item index, and optionsPosition or actualPosition
     * is the index inside that item's option list.
     */
    public interface QaItemListener {
        void onVoiceClick(int position, String url);

        void onMoreClick(View view, int position);

        /**
         * Called while the selected option binds, with the EditText currently on screen.
         */
        void onEditFocus(EditText editText, int position,int optionsPosition);

        void onOptionSelect(int position, int optionsPosition);

        void onTextClick(int position, String content);

        void onOptionTextClick(int position, int actualPosition);
    }
}
