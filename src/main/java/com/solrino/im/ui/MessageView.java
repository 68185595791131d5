/*
 * Empty view interface, shared by MessageFragment and MessagePresenter, that adds nothing to
 * BaseView.
 */
package com.solrino.im.ui;

import com.solrino.base.BaseView;

interface MessageView extends BaseView {

}
