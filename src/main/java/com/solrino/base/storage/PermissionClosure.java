/*
 * AspectJ around-closure that carries the arguments of StorageManager.a and, when run, passes them
 * to runPermissionAdvice.
 */
package com.solrino.base.storage;

import java.lang.ref.SoftReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PermissionClosure extends AroundClosure {
    public PermissionClosure(Object[] args) {
        super(args);
    }

    /**
     * Ignores its args and reads only the stored state, in the order StorageManager.a builds it.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StorageManager.runPermissionAdvice((StorageManager) state[0], (SoftReference) state[1], Conversions.booleanValue(state[2]), (PermissionCallback) state[3], (JoinPoint) state[4]);
        return null;
    }
}
