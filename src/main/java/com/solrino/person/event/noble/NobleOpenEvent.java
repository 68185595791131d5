package com.solrino.person.event.noble;

/**
 * Posted after a noble was opened; desc names the noble id and the source noble id.
 */
public class NobleOpenEvent {

    private String desc;

    public NobleOpenEvent(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
