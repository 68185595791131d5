/*
 * Enumerates private and group sessions with numeric codes 1 and 2.
 */
package com.solrino.im.bean;

public enum  IMSessionType {
    PRIVATE_SESSION(1),GROUP_SESSION(2);

    private int value;

    IMSessionType(int value){
        this.value = value;
    }

    public int getVaule() {
        return value;
    }
}
