package com.solrino.library.view.extendmenu;

/**
 * Callback that receives the MenuItem whose icon was tapped in a menu grid.
 */
public interface MenuClickListener {

    void onMenuClick(MenuItem menuItem);

}
