/*
 * A log4j appender that writes each event to Android's Log at the matching priority, using one
 * layout for the tag and another for the message text. With the default patterns the tag is the
 * logger name (%c) and the text is the message followed by a line separator (%m%n). FATAL goes to
 * Log.wtf, and events at any other level outside TRACE to FATAL are dropped.
 */
package com.solrino.base.log;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * LogcatAppender：根据日志级别输出到Logcat，TAG由tagLayout生成，有异常时一并输出。
 */
public class LogcatAppender extends AppenderSkeleton {

    /**
     * Formats each event into the Logcat tag; with %c, a logger named "LiveCommon" logs under that
     * tag.
     */
    protected Layout tagLayout;

    public LogcatAppender(Layout layout, Layout tagLayout) {
        this.tagLayout = tagLayout;
        // setLayout stores the message layout that append later reads through getLayout.
        setLayout(layout);
    }

    public LogcatAppender(Layout layout) {
        this(layout, new PatternLayout("%c"));
    }

    public LogcatAppender() {
        this(new PatternLayout("%m%n"));
    }

    @Override
    protected void append(LoggingEvent event) {
        Level priority = event.getLevel();
        switch (priority.toInt()) {
            case Level.TRACE_INT: {  // 跟踪
                // When the event carries a throwable, it is passed to Log's three-argument form so
                // Logcat prints its stack trace after the formatted message.
                if (event.getThrowableInformation() != null) {
                    Log.v(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.v(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            }
            case Level.DEBUG_INT: {  // 调试
                if (event.getThrowableInformation() != null) {
                    Log.d(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.d(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            }
            case Level.INFO_INT: {   // 信息
                if (event.getThrowableInformation() != null) {
                    Log.i(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.i(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            }
            case Level.WARN_INT: {   // 警报
                if (event.getThrowableInformation() != null) {
                    Log.w(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.w(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            }
            case Level.ERROR_INT: {  // 错误
                if (event.getThrowableInformation() != null) {
                    Log.e(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.e(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            }
            case Level.FATAL_INT: {  // 严重错误
                if (event.getThrowableInformation() != null) {
                    Log.wtf(getTagLayout().format(event), getLayout().format(event), event.getThrowableInformation().getThrowable());
                } else {
                    Log.wtf(getTagLayout().format(event), getLayout().format(event));
                }
                break;
            }
            // Levels other than the six above, such as ALL or OFF, print nothing.
            default:
        }
    }

    @Override
    public void close() {
        // nothing to do here
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }

    public Layout getTagLayout() {
        return this.tagLayout;
    }

    public void setTagLayout(Layout tagLayout) {
        this.tagLayout = tagLayout;
    }

}
