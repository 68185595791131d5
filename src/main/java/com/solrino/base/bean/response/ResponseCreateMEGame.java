/*
 * Wraps DataCreateMEGame. Its toString prints the raw field names h and b under its own class name
 * instead of BaseResponse's labels.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCreateMEGame;

public class ResponseCreateMEGame extends BaseResponse<DataCreateMEGame> {

    @Override
    public String toString() {
        return "ResponseCreateMEGame{" +
                "h=" + h +
                ", b=" + b +
                '}';
    }
}
