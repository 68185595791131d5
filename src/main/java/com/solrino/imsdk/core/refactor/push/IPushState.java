/*
 * One request operation returning an int result.
 */
package com.solrino.imsdk.core.refactor.push;

public interface IPushState {
    int request();
}
