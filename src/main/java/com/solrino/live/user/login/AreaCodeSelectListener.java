/*
 * Callback that receives the numeric area code the user picked.
 */
package com.solrino.live.user.login;

public interface AreaCodeSelectListener {

    void onAreaCodeSelected(int areaCode);
}
