/*
 * A lifecycle listener that can also take and drop one forwarding target.
 */
package com.solrino.virtualimage.engine;

interface FakeFragment extends LifeListener {

    void addLifeListener(LifeListener l);

    void removeLifeListener();
}
