/*
 * Base for push handlers. It stores the auth provider, response header and body given to init, and
 * onBeginHandle uses them to decide whether a message is meant for the current user.
 */
package com.solrino.imsdk.core.refactor.push.handler;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.refactor.services.IAuthProvider;

import java.util.HashMap;

public abstract class BaseHandler implements IBaseHandler {
  protected IAuthProvider authProvider;
  protected ResponseHeader header;
  protected HashMap<Integer, Object> body;

  @Override
  public IBaseHandler init(IAuthProvider authProvider, final ResponseHeader header,
      final HashMap<Integer, Object> body) {
    this.authProvider = authProvider;
    this.header = header;
    this.body = body;
    return this;
  }

  @Override
  public ResponseHeader header() {
    return this.header;
  }

  @Override
  public boolean onBeginHandle() {
    // Returns true only when the header's target uid equals the provider's uid. init must have run
    // first, or authProvider is null here.
    return this.authProvider.getUid() == header.targetUid();
  }
}
