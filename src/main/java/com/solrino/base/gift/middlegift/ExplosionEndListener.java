/*
 * Receives one call when an ExplosionView's particle animation ends.
 */
package com.solrino.base.gift.middlegift;

public interface ExplosionEndListener {

    void onExplodeEnd();
}
