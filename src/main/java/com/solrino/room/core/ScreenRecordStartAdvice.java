/*
 * AspectJ around-closure whose run ignores its arguments and calls RoomFragment.startScreenRecord
 * with the fragment and join point stored at state[0] and state[1].
 */
package com.solrino.room.core;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class ScreenRecordStartAdvice extends AroundClosure {

    public ScreenRecordStartAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] runArgs) {
        Object[] args = this.state;
        RoomFragment.startScreenRecord((RoomFragment) args[0], (JoinPoint) args[1]);
        return null;
    }
}
