/*
 * Runs around-advice for the widget through AspectJ: run takes the widget and the join point
 * stored in the closure state, passes them to TEditRecordQaWidget.askPermissionAdvice and returns
 * null.
 */
package com.solrino.talker.edit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TEditRecordQaWidgetClosure extends AroundClosure {
    public TEditRecordQaWidgetClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TEditRecordQaWidget.askPermissionAdvice((TEditRecordQaWidget) state[0], (JoinPoint) state[1]);
        return null;
    }
}
