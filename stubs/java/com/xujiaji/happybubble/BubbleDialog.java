/*
 * Stand-in for HappyBubble's BubbleDialog under its real name (com.xujiaji:happy-bubble), which
 * no registry serves; the code uses both this name and the R8 name b_2, which does the work.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.view.View;

public class BubbleDialog extends b_2 {

    public enum Position {LEFT, TOP, RIGHT, BOTTOM}

    public BubbleDialog(Context context) {
        super(context);
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        return a(layout);
    }

    public BubbleDialog setClickedView(View view) {
        return a(view);
    }

    public BubbleDialog setPosition(Position[] positions) {
        a_2[] mapped = new a_2[positions.length];
        for (int i = 0; i < positions.length; i++) {
            mapped[i] = a_2.values()[positions[i].ordinal()];
        }
        return a(mapped);
    }

    public BubbleDialog calBar(boolean calBar) {
        return a(calBar);
    }

    public BubbleDialog setTransParentBackground() {
        return b();
    }
}
