/*
 * Runs as an AspectJ around-closure: run unpacks the ChatInputLayout instance from state[0] and
 * the JoinPoint from state[1], passes both to ChatInputLayout.handleVoiceClickImpl, and always
 * returns null.
 */
package com.solrino.im.view;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

/**
 * 切面回调，执行 ChatInputLayout 的原方法体
 */
public class ChatInputLayoutInvoker extends AroundClosure {
    public ChatInputLayoutInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatInputLayout.handleVoiceClickImpl(
                (com.solrino.im.view.ChatInputLayout)state[0],
                (JoinPoint)state[1]
        );
        return null;
    }
}
