/*
 * Declares a single no-argument callback that implementers run on completion.
 */
package com.solrino.live.user.login.account;

public abstract interface LoginCallback {
  public abstract void onComplete();
}
