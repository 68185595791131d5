/*
 * Contract for turning a response header plus either a JSON string or an index-keyed map into one
 * printable debug string.
 */
package com.solrino.imsdk.core.util;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;

import java.util.Map;

public interface PrintMessageImpl {

    String getPrintBody(String msgBody, ResponseHeader header);

    String getPrintBody(Map<Integer, Object> body, ResponseHeader header);
}
