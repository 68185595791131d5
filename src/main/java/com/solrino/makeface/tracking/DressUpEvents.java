/*
 * Event-name constants for dress-up tracking: one for purchases and one for DIY.
 */
package com.solrino.makeface.tracking;

public class DressUpEvents {

    public static final String PURCHASE_DRESS_UP = "dress_up_purchase";
    public static final String DIY_DRESS_UP = "dress_up_diy";
}
