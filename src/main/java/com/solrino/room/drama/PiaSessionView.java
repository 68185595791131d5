/*
 * Callback for the outcome of a session request, carrying the session id or 0.
 */
package com.solrino.room.drama;

import com.solrino.base.BaseView;

interface PiaSessionView extends BaseView {
    void showSessionResult(boolean success, long piaSessionId);
}
