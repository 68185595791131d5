package com.solrino.im.view;

import org.aspectj.a.a.a_2;
import org.aspectj.lang.c_2;

/**
 * 切面回调，执行 ChatInputLayout 的原方法体
 */
public class ChatInputLayoutInvoker extends a_2 {
    public ChatInputLayoutInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object a(Object[] args) {
        // The state array holds the ChatInputLayout instance first and the join point second; this
        // order must match what the caller packs.
        Object[] state = this.a;
        ChatInputLayout.handleVoiceClickImpl(
                (com.solrino.im.view.ChatInputLayout)state[0],
                (c_2)state[1]
        );
        return null;
    }
}
