/*
 * RadioGroup that builds one radio button per tab name and moves a ViewPager to the page whose
 * index matches the checked button's position in the ids array. It registers its own change
 * listener with the parent class and overrides setOnCheckedChangeListener to store an outside
 * listener, which the internal listener calls after moving the pager. Only a checked button moves
 * the pager; no page change listener is added here.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.solrino.room.R;

import java.util.ArrayList;

public class LiveAnchorRankTabLayout extends RadioGroup {

    private int[] ids;
    private ViewPager viewPager;
    private ArrayList buttons;
    OnCheckedChangeListener checkedListener;

    public LiveAnchorRankTabLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveAnchorRankTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        buttons = new ArrayList();
        // This goes to super because the override below only stores the listener and would never
        // register this one.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: ids {10, 20} with checkedId 20 gives index 1, so page 1 is shown; an id
                // that is not in the array leaves -1, and the pager stays put.
                int selectId = -1;
                if(ids != null){
                    for(int i = 0;i < ids.length;i++){
                        if(ids[i] == checkedId){
                            selectId = i;
                            break;
                        }
                    }
                }
                if(selectId != -1){
                    // viewPager is set together with ids, so a found index implies a non-null
                    // pager.
                    viewPager.setCurrentItem(selectId);
                }
                if(checkedListener != null){
                    checkedListener.onCheckedChanged(LiveAnchorRankTabLayout.this,checkedId);
                }
            }
        });
    }

    public void setupWithViewPager(Context context,String[] tabName, int[] radioId, ViewPager viewPager) {
        if(tabName == null)return;
        if(viewPager == null)return;
        ids = radioId;
        this.viewPager = viewPager;
        for(int i = 0,count= tabName.length;i < count;i++){
            // Inflated with no parent, so the root's own layout params are dropped and replaced by
            // the ones built below.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.live_anchor_rank_tablayout_item,null);
            // Buttons past the end of radioId keep their inflated id, so they map to no page.
            if(i < radioId.length){
                radioButton.setId(radioId[i]);
            }
            radioButton.setText(tabName[i]);
            buttons.add(radioButton);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if(i != 0){
                // The 40 is raw pixels, not dp. Each call appends buttons, so a second setup call
                // adds a second set.
                layoutParams.setMargins(40,0,0,0);
            }else{
                layoutParams.setMargins(0,0,0,0);
            }
            addView(radioButton,layoutParams);
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
