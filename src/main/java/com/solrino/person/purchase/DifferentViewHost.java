/*
 * Contract for a row view that holds one swappable child view, a mask style and a click listener.
 */
package com.solrino.person.purchase;

import android.view.View;

public interface DifferentViewHost {

    void setDifferentView(View differentView);

    void setMaskResource(int colorResId, int bgResId, int iconResId);

    View getDifferentView();

    void setOnItemClickListener(OnItemClickListener listener);
}
