package com.solrino.room.core;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c_2;

/**
 * Runs RoomFragment.startScreenRecord with the stored arguments, unpacked in order.
 */
public class ScreenRecordStartAdvice extends a_2 {

    public ScreenRecordStartAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object a(Object[] runArgs) {
        Object[] args = this.a;
        RoomFragment.startScreenRecord((RoomFragment) args[0], (c_2) args[1]);
        return null;
    }
}
