package com.solrino.person.event.noble;

/**
 * Posted after a noble was renewed; desc names the noble id and the source noble id.
 */
public class NobleRenewEvent {

    private String desc;

    public NobleRenewEvent(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
