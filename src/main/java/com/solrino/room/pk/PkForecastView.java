/*
 * A PkView that can also show PK forecast data.
 */
package com.solrino.room.pk;

import com.solrino.base.bean.data.DataGetPkForecastInfo;

/**
 * pk预告
 */
public interface PkForecastView extends PkView {

    void showForecast(DataGetPkForecastInfo forecastInfo);
}
