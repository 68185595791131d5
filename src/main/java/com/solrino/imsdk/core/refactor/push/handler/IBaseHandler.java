/*
 * Contract for a push handler. init binds the auth provider, header and body and returns the
 * handler itself so it can chain after construction; onBeginHandle reports whether to proceed;
 * handle does the work.
 */
package com.solrino.imsdk.core.refactor.push.handler;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.refactor.services.IAuthProvider;

import java.util.HashMap;

public interface IBaseHandler {

  IBaseHandler init(IAuthProvider authProvider, ResponseHeader header, HashMap<Integer, Object> body);

  ResponseHeader header();

  boolean onBeginHandle();

  void handle();

  void onEndHandle();

  String name();
}
