/*
 * Turns a guardian style id and a name into display resources through GuardianStyleRes and applies
 * them to a TextView. getResId picks one background icon by name length. getGradeResId returns the
 * medal icon array and getTxtColorId returns a color resource. bindTextView applies the text
 * color, the background and the name, in that order.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;
import android.widget.TextView;

import com.solrino.base.manage.GuardianStyleRes;

public class GuardStyle implements BaseData {
    private int styleId;
    private int grade;
    private String name;

    public GuardStyle() {

    }

    public GuardStyle(int styleId, String name) {
        this.styleId = styleId;
        this.name = name;
    }

    public GuardStyle(int styleId, String name, int grade) {
        this.styleId = styleId;
        this.name = name;
        this.grade = grade;
    }

    /**
     * A styleId of zero or below is first raised to 1 and stored. The name's length is then a
     * 1-based index, e.g. a three-character name gives icons[2]. A null or empty name gives
     * icons[0], and a name longer than the array throws inside the try, which also returns
     * icons[0].
     */
    public int getResId() {
        if (styleId <= 0) {
            styleId = 1;
        }
        int[] icons = GuardianStyleRes.getStyleIcons(styleId);
        try {
            int level = 0;
            if (!TextUtils.isEmpty(name)) {
                level = name.length();
            }
            if (level > 0) {
                return icons[level-1];
            } else {
                return icons[0];
            }
        } catch (Exception e) {
            return icons[0];
        }
    }

    public int[] getGradeResId() {
        if (styleId <= 0) {
            styleId = 1;
        }
        return GuardianStyleRes.getMedalIcons(styleId);
    }

    /**
     * Passes styleId exactly as stored; only the two icon getters raise values of zero or below to
     * 1.
     */
    public int getTxtColorId() {
        return GuardianStyleRes.getStyleColor(styleId);
    }

    /**
     * A null view is ignored. Otherwise the view shows the style color, the length-chosen
     * background and the name.
     */
    public void bindTextView(TextView txtLevel) {
        if (txtLevel == null) {
            return;
        }
        txtLevel.setTextColor(txtLevel.getResources().getColor(getTxtColorId()));
        txtLevel.setBackgroundResource(getResId());
        txtLevel.setText(getName());
    }

    public void setStyleId(int guardianId) {
        this.styleId = guardianId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getName() {
        return name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

}
