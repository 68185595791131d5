/*
 * Holds a noble tier's id and name as a plain mutable bean, with the id defaulting to 0 and the
 * name to null.
 */
package com.solrino.person.noble;

public class NobleBrief {

    private long nobleId;

    private String nobleName;

    public long getNobleId() {
        return nobleId;
    }

    public void setNobleId(long nobleId) {
        this.nobleId = nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }
}
