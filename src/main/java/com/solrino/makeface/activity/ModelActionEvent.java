/*
 * Event carrying a saved model and its action, posted when the cashier finishes after saving.
 */
package com.solrino.makeface.activity;

import com.solrino.base.bean.data.DataSingleVirtualModel;

public class ModelActionEvent {

    int action;
    DataSingleVirtualModel model;

    public ModelActionEvent(int action, DataSingleVirtualModel model) {
        this.action = action;
        this.model = model;
    }

}
