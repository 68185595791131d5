/*
 * Wraps a call to VirtualLivePreviewActivity.launch in an AspectJ around-closure, so advice can
 * proceed with the arguments held in the closure state.
 */
package com.solrino.room.createlive;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import java.util.ArrayList;

public class LaunchPreviewClosure extends AroundClosure {
    public LaunchPreviewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] startArgs) {
        Object[] ajc$args = this.state;
        // State holds an activity, an int, a list and an int in that order; the ints are unboxed
        // with Conversions.intValue, and run ignores startArgs.
        VirtualLivePreviewActivity.launch((Activity) ajc$args[0], org.aspectj.runtime.internal.Conversions.intValue(ajc$args[1]), (ArrayList) ajc$args[2], org.aspectj.runtime.internal.Conversions.intValue(ajc$args[3]));
        return null;
    }
}
