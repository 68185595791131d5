/*
 * Single-method callback for a dismissal; implementers decide what follows.
 */
package com.solrino.group.groupdetail;

public interface DismissListener {

    void onDismiss();
}
