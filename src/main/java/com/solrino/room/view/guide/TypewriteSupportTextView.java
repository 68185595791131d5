/*
 * Types text out chunk by chunk. Chunks queue in datas, and the view itself is the Runnable posted
 * to its own message queue. Each run appends the first queued chunk and posts itself again after
 * delayMillis; when the queue is empty, it calls the listener once and stops. Any setText call
 * cancels the pending run but keeps the queue, and the next startTypewrite resumes it.
 */
package com.solrino.room.view.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.LinkedList;

public class TypewriteSupportTextView extends AppCompatTextView implements Runnable {

    private TypewriteListener typewriteListener;

    private LinkedList<String> datas = new LinkedList<>();

    private long delayMillis;

    public TypewriteSupportTextView(Context context) {
        super(context);
    }

    public TypewriteSupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType defaultType) {
        // Removing callbacks here stops typing whenever text is set directly, including by the
        // setText("") in setTypewriteText.
        removeCallbacks(this);
        super.setText(text, defaultType);
    }

    public void setTypewriteText(String text, long delayMillis) {
        setTypewriteText(text, delayMillis, 1);
    }

    /**
     * 设置打字机内容，每次打印的字符长度可常见一定长度，例如：一个单词
     */
    public void setTypewriteText(String text, long delayMillis, int typeLength) {
        datas.clear();
        removeCallbacks(this);
        setText("");
        startTypewrite(text, delayMillis, typeLength);
    }

    public void appendTypewrite(String text, long delayMillis) {
        startTypewrite(text, delayMillis, 1);
    }

    public void startTypewrite(String text, long delayMillis, int typeLength) {
        // The delay is shared, so a later call also changes the pace of chunks already queued.
        this.delayMillis = delayMillis;
        removeCallbacks(this);
        // Empty or single-character text is appended at once and does not call the finished
        // listener, unless earlier chunks are still queued; then it is queued after them.
        if (TextUtils.isEmpty(text) || text.length() == 1) {
            if (datas.isEmpty()) {
                append(text == null ? "" : text);
                return;
            }
            if (!TextUtils.isEmpty(text)) {
                datas.add(text);
            }
        } else {
            splitIntoChunks(text, typeLength);
        }
        post(this);
    }

    /**
     * 将字符串按 typeLength 拆分成片段列表
     */
    private void splitIntoChunks(String text, int typeLength) {
        // Example: "abcdefg" with typeLength 3 queues "abc", "def" and "g". typeLength must be at
        // least 1, since the loop advances by it.
        int length = text.length();
        for (int i = 0; i < length; i = i + typeLength) {
            int endIndex = i + typeLength > text.length() ? text.length() : i + typeLength;
            datas.add(text.substring(i, endIndex));
        }
    }

    @Override
    public void run() {
        // The listener runs one delay after the last chunk, because an empty queue is found only
        // on the next posted run.
        if (datas.isEmpty()) {
            if (typewriteListener != null) {
                typewriteListener.onTypewriteFinished();
            }
            return;
        }
        String content = datas.removeFirst();
        if (!TextUtils.isEmpty(content)) {
            append(content);
        }
        // "abc" with a 100 ms delay and length 1 shows a at once, b at 100 ms and c at 200 ms, and
        // the listener fires at 300 ms.
        postDelayed(this, delayMillis);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清除所有打字机任务
        removeCallbacks(this);
    }

    public void setOnTypewriteListener(TypewriteListener listener) {
        typewriteListener = listener;
    }

    public interface TypewriteListener {
        void onTypewriteFinished();
    }
}
