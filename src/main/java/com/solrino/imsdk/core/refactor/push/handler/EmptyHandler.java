/*
 * Fallback handler: handle and onEndHandle do nothing, and it keeps BaseHandler's uid check.
 */
package com.solrino.imsdk.core.refactor.push.handler;

public class EmptyHandler extends BaseHandler {
  @Override
  public void handle() {
    // nothing do
  }

  @Override
  public void onEndHandle() {
    // nothing do
  }

  @Override
  public String name() {
    return "EmptyHandler";
  }
}
