/*
 * Keeps at most one animation per group, primary and secondary, and drives them from the render
 * loop. A newly added item replaces the one in its group. advanceAll steps each item whose state
 * is not yet 0, isAnimating reports whether either item is in STATE_RUNNING, and toJson serialises
 * the non-idle items for the native renderer. finishAll stops both items without calling their
 * listeners.
 */
package com.solrino.avgrela;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimationManager {
    private static final String KEY_GROUP_ID = "groupID";
    private static final String KEY_TYPE_ID = "typeID";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_PERCENT = "percent";

    private AnimationItem primary = null;
    private AnimationItem secondary = null;

    public void reset() {
        if (primary != null) {
            primary = null;
        }

        if (secondary != null) {
            secondary = null;
        }
    }

    /**
     * Only a primary item has its remaining time and state reset here. A secondary item keeps
     * whatever values it arrives with, and an item of any other group is ignored.
     */
    public void addAnimation(AnimationItem item) {
        if (item.groupId == AnimationItem.ItemGroup.GROUP_PRIMARY) {
            primary = item;
            primary.remainingTime = item.duration;
            primary.state = AnimationItem.FLAG_ENABLED;
        } else if (item.groupId == AnimationItem.ItemGroup.GROUP_SECONDARY) {
            secondary = item;
        }
    }

    public void advanceAll(int time) {
        if (primary != null && primary.state != AnimationItem.FLAG_DISABLED) {
            primary.advance(time);
        }

        if (secondary != null && secondary.state != AnimationItem.FLAG_DISABLED) {
            secondary.advance(time);
        }
    }

    public boolean isAnimating() {
        boolean ret = false;
        if (primary != null && primary.state == AnimationItem.ItemState.STATE_RUNNING) {
            ret = true;
        }

        if (secondary != null && secondary.state == AnimationItem.ItemState.STATE_RUNNING) {
            ret = true;
        }
        return ret;
    }

    public void finishAll() {
        if (primary != null) {
            // A negative remaining time and the idle state keep advanceAll and isAnimating from
            // using the item, and toJson leaves it out.
            primary.remainingTime = -1;
            primary.state = AnimationItem.ItemState.STATE_IDLE;
        }

        if (secondary != null) {
            secondary.remainingTime = -1;
            secondary.state = AnimationItem.ItemState.STATE_IDLE;
        }
    }

    /**
     * Returns a JSON array with one object per non-idle item, holding its group, type, duration
     * and progress. With no such item it returns "[]", which the render loop checks for before
     * passing data on. A failing put is only logged, and the partly filled object is still added.
     */
    public String toJson() {
        JSONArray array = new JSONArray();
        if (primary != null && primary.state != AnimationItem.ItemState.STATE_IDLE) {
            JSONObject pri = new JSONObject();
            try {
                pri.put(KEY_GROUP_ID, primary.groupId);
                pri.put(KEY_TYPE_ID, primary.typeId);
                pri.put(KEY_DURATION, primary.duration);
                pri.put(KEY_PERCENT, primary.progress);
            } catch (Exception e) {
                Log.e("UxAnimanager", "exception 1");
            }
            array.put(pri);
        }

        if (secondary != null && secondary.state != AnimationItem.ItemState.STATE_IDLE) {
            JSONObject sec = new JSONObject();
            try {
                sec.put(KEY_GROUP_ID, secondary.groupId);
                sec.put(KEY_TYPE_ID, secondary.typeId);
                sec.put(KEY_DURATION, secondary.duration);
                sec.put(KEY_PERCENT, secondary.progress);

            } catch (Exception e) {
                Log.e("UxAnimanager", "exception 2");
            }
            array.put(sec);
        }

        return array.toString();
    }
}
