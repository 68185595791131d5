package com.solrino.room.core;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c_2;

/**
 * Runs RoomFragment.takePhoto with the stored arguments, unpacked in order.
 */
public class ScreenRecordStopAdvice extends a_2 {

    public ScreenRecordStopAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object a(Object[] runArgs) {
        Object[] args = this.a;
        // This advice calls takePhoto even though its class name suggests stopping.
        RoomFragment.takePhoto((RoomFragment) args[0], (c_2) args[1]);
        return null;
    }
}
