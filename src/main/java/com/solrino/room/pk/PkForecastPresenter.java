/*
 * Presenter for the PK forecast view: loadArguments reads the uid, host flag and forecast data
 * from a bundle, and onUICreate hands the forecast to the view. loadArguments must run before
 * onUICreate, or showForecast receives null. postPkDetailEvent posts a PkDetailEvent carrying the
 * host flag on the event bus.
 */
package com.solrino.room.pk;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.room.pk.event.PkDetailEvent;

public class PkForecastPresenter extends BasePresenter<PkForecastView> {

    private DataGetPkForecastInfo forecastInfo;
    private long pkUid;
    private boolean pkHost;

    @Override
    public void onUICreate(Bundle arguments) {
        super.onUICreate(arguments);

        // Assumes getUI() is attached at this point; forecastInfo is whatever loadArguments
        // stored, or null.
        getUI().showForecast(forecastInfo);
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
    }

    private boolean hasValidUI() {
        return getUI() != null && !getUI().isDetached();
    }

    /**
     * A null bundle leaves every field unchanged; a bundle without a key gives 0, false or null
     * for it.
     */
    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            this.pkUid = bundle.getLong(PkDetailDialogFragment.KEY_PK_UID);
            this.pkHost = bundle.getBoolean(PkDetailDialogFragment.KEY_PK_HOST);
            this.forecastInfo = (DataGetPkForecastInfo) bundle.getSerializable(PkDetailDialogFragment.KEY_PK_INFO);
        }
    }

    private boolean isHostPk() {
        return pkHost;
    }


    public void postPkDetailEvent() {
        EventBusHelper.post(new PkDetailEvent(isHostPk()));
    }

}
