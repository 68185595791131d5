package com.solrino.base.event;

/**
 * The area code that the user picked (86 by default).
 */
public class AreaCodeEvent {
    private final int areaCode;

    public AreaCodeEvent(int areaCode) {
        this.areaCode = areaCode;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public int getCode() {
        return areaCode;
    }
}
