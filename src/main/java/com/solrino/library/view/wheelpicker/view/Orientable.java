package com.solrino.library.view.wheelpicker.view;

/**
 * Lets a view switch its layout direction through an int orientation.
 */
interface Orientable {
    /**
     * Sets the orientation.
     * @param orientation the orientation
     */
    void setOrientation(int orientation);
}
