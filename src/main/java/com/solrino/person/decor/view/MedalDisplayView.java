/*
 * Shows three medal slots, numbered 1 to 3; each slot is an ImageView holding a medal image or an
 * empty-groove placeholder. medals maps a slot number to the medal in it, and medalViews maps the
 * same numbers to their views. setList replaces the map, addMedal fills the lowest free slot, and
 * removeMedal clears the slot stored on the medal. getSelectedBody turns the map into the save
 * request. A medal whose position is outside 1 to 3 stays in the map but has no view to draw it.
 */
package com.solrino.person.decor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.person.R;
import com.solrino.person.network.data.DataMedalDecorRequest;
import com.solrino.person.network.data.DataMedalPosAndId;

import java.util.ArrayList;
import java.util.List;

public class MedalDisplayView extends FrameLayout {

    /**
     * Slot keys shared by medals and medalViews; they are also the positions sent in the save
     * request.
     */
    private final int position1 = 1;
    private final int position2 = 2;
    private final int position3 = 3;
    private SparseArray<DataUserMedal> medals;
    private View container;
    private ImageView medal1View;
    private ImageView medal2View;
    private ImageView medal3View;
    private SparseArray<ImageView> medalViews;
    /**
     * Reused across calls: getSelectedBody clears and refills the same list, so an earlier
     * returned object changes with each call.
     */
    private DataMedalDecorRequest selectedBody;
    private int itemSize;

    public MedalDisplayView(Context context) {
        this(context, null);
    }

    public MedalDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        removeAllViews();
        medals = new SparseArray<>();
        medalViews = new SparseArray<>();
        // Inflated without a parent and then added as this frame's only child.
        container = View.inflate(context, R.layout.medal_display_layout, null);
        medal1View = container.findViewById(R.id.iv_medal1);
        medal2View = container.findViewById(R.id.iv_medal2);
        medal3View = container.findViewById(R.id.iv_medal3);
        medalViews.put(position1, medal1View);
        medalViews.put(position2, medal2View);
        medalViews.put(position3, medal3View);
        addView(container);
        // The target image size is a third of the screen width left after 104dp. For example, on a
        // 1080px-wide screen where dip2px gives 312, (1080 - 312) / 3 = 256 px.
        itemSize = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 104)) / 3;
    }

    public void setList(List<DataUserMedal> list) {
        if (medals == null) {
            return;
        }
        // The old map is emptied even when list is null, but the slots are redrawn only when a
        // list is given.
        medals.clear();
        if (list != null) {
            int size = list.size();
            DataUserMedal medal;
            for (int i = 0; i < size; i++) {
                medal = list.get(i);
                //fetch the insert position.
                medals.put(medal.getPosition(), medal);
            }
            // All three slots are redrawn, so a slot that has no medal in the list falls back to
            // the groove placeholder.
            showMedal(position1, getMedal(position1));
            showMedal(position2, getMedal(position2));
            showMedal(position3, getMedal(position3));
        }
    }

    private ImageView getMedalView(int position) {
        return medalViews != null ? medalViews.get(position) : null;
    }

    private DataUserMedal getMedal(int position) {
        return medals != null ? medals.get(position) : null;
    }

    /**
     * there have Empty place to install the medal
     */
    public boolean hasEmptySlot() {
        if (medals == null) {
            return false;
        } else {
            // Counts entries in the map, not filled views. With medals in slots 1 and 2 this gives
            // true.
            return medals.size() < 3;
        }
    }

    /**
     * insert medal
     */
    public void addMedal(DataUserMedal medal) {
        if (medals == null) {
            return;
        }
        // Picks the lowest free slot. With slots 1 and 3 filled, a new medal goes to slot 2.
        int medalPosition = getMedalPosition();
        // -1 means all three slots are taken; the medal is then dropped and its position is left
        // untouched.
        if (medalPosition != -1) {
            //Reset position attributes
            medal.setPosition(medalPosition);
            //insert the empty place to show the medal.
            medals.put(medalPosition, medal);
            //refresh the view.
            showMedal(medalPosition, medal);
        }
    }

    private int getMedalPosition() {
        if (medals == null) {
            return -1;
        }
        if (getMedal(position1) == null) {
            return position1;
        } else if (getMedal(position2) == null) {
            return position2;
        } else if (getMedal(position3) == null) {
            return position3;
        } else {
            return -1;
        }
    }

    /**
     * uninstall the specified medal from the list.
     */
    public void removeMedal(DataUserMedal medal) {
        if (medals == null) {
            return;
        }
        //uninstall the specified medal and reset default attributes(NULL).
        int position = medal.getPosition();
        medals.remove(position);
        showMedal(position, null);
    }

    /**
     * show medal.
     */
    private void showMedal(int position, DataUserMedal medal) {
        ImageView imageView = getMedalView(position);
        if (imageView != null) {
            if (medal == null) {
                // The same groove drawable also serves as the loading placeholder for real medal
                // images.
                imageView.setImageResource(R.drawable.person_icon_medal_decor_groove);
            } else {
                ImageLoader.getInstance().loadImage(imageView, medal.getImg(), R.drawable.person_icon_medal_decor_groove,
                        itemSize, itemSize);
            }
        }
    }

    /**
     * Get the selected medal data
     */
    public DataMedalDecorRequest getSelectedBody() {
        if (selectedBody == null) {
            selectedBody = new DataMedalDecorRequest();
        }
        if (selectedBody.getDataList() == null) {
            selectedBody.setDataList(new ArrayList<DataMedalPosAndId>());
        }
        selectedBody.getDataList().clear();
        // SparseArray.valueAt walks keys in ascending order, so the list comes out sorted by slot.
        // For example, medals in slots 3 and 1 produce entries for 1 then 3, each with its medal
        // id and position.
        if (medals != null && medals.size() > 0) {
            int length = medals.size();
            DataUserMedal medal;
            DataMedalPosAndId posAndId;
            for (int i = 0; i < length; i++) {
                medal = medals.valueAt(i);
                posAndId = new DataMedalPosAndId();
                posAndId.setContentId(medal.getId());
                posAndId.setPosition(medal.getPosition());
                selectedBody.getDataList().add(posAndId);
            }
        }
        return selectedBody;
    }
}
