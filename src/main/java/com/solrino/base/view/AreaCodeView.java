/*
 * Empty marker interface; implementers need provide no methods.
 */
package com.solrino.base.view;

public interface AreaCodeView {
}
