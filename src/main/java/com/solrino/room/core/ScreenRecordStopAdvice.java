/*
 * AspectJ around-closure whose run ignores its arguments and calls RoomFragment.takePhoto with the
 * fragment and join point stored at state[0] and state[1].
 */
package com.solrino.room.core;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ScreenRecordStopAdvice extends AroundClosure {

    public ScreenRecordStopAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] runArgs) {
        Object[] args = this.state;
        RoomFragment.takePhoto((RoomFragment) args[0], (JoinPoint) args[1]);
        return null;
    }
}
