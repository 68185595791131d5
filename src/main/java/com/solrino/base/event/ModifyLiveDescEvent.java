package com.solrino.base.event;

/**
 * The live description was changed.
 */
public class ModifyLiveDescEvent {
    public String desc;
}
