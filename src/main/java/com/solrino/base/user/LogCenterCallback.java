/*
 * Listener with a start hook and a hook receiving each DataLogcenterM.
 */
package com.solrino.base.user;

import com.solrino.base.bean.data.DataLogcenterM;

public interface LogCenterCallback {

    void onLogReceived(DataLogcenterM dataLogcenterM);

    void onStart();

}
