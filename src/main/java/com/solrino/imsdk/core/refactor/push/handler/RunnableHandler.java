/*
 * Wraps a Runnable given at construction and runs it synchronously on the calling thread each time
 * handle is invoked.
 */
package com.solrino.imsdk.core.refactor.push.handler;

public class RunnableHandler extends BaseHandler {

  private Runnable executor;

  @Override
  public void handle() {
    executor.run();
  }

  @Override
  public void onEndHandle() {

  }

  public RunnableHandler(Runnable executor) {
    this.executor = executor;
  }

  @Override
  public String name() {
    return "RunnableHandler";
  }
}
