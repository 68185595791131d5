/*
 * Lets a page push a new page or return to the previous one.
 */
package com.solrino.room.pk.settings;

public interface PkPageHost {
    void popPage();

    void pushPage(BasePkPage page);
}
