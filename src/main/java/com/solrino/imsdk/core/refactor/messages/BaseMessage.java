/*
 * Root of the request messages: keeps the auth provider that subclass headers are created with,
 * and requires each message to supply an id and a name. requestInfo formats them for logs as
 * "(name, id)". getPostType returns its argument unchanged and saveBlock discards the callback
 * unless overridden.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.refactor.services.IAuthProvider;

public abstract class BaseMessage {

	public BaseMessage(IAuthProvider authProvider) {
		this.authProvider = authProvider;
	}

	public abstract int requestId();

	public abstract String requestName();

	protected IAuthProvider authProvider;

	public String requestInfo() {
		StringBuilder buff = new StringBuilder();
		buff.append("(").append(requestName()).append(", ").append(requestId()).append(")");
		return buff.toString();
	}

	public int getPostType(int postType) {
		return postType;
	}

	/**
	 * 回调，被保存，默认不保存
	 */
	public void saveBlock(PostData.PostBlock block) {}

}
