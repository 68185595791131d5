/*
 * Builds one human-readable debug string from a response header plus either a JSON text body or a
 * map of indexed fields. getPrintBody puts the header line first and then the body. Map values
 * that are byte arrays are decoded as UTF-8. Arrays, collections and maps are flattened by
 * printObject, which calls itself for nested containers. The single shared instance comes from
 * getInstance and keeps no state between calls.
 */
package com.solrino.imsdk.core.util;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class GetMessageBodyUtil implements PrintMessageImpl {

    private static GetMessageBodyUtil utils;

    private GetMessageBodyUtil() {
    }

    /**
     * Lazy singleton with a locked second null check, so concurrent first calls create only one
     * instance.
     */
    public static GetMessageBodyUtil getInstance() {
        if (utils == null) {
            synchronized (GetMessageBodyUtil.class) {
                if (utils == null) {
                    utils = new GetMessageBodyUtil();
                }
            }
        }
        return utils;
    }

    @Override
    public String getPrintBody(String msgBody, ResponseHeader header) {
        StringBuilder builder = new StringBuilder();

        if (header != null) {
            builder.append("ResponseHeader :: ").append(header.toString()).append("\n");
        }

        // Null and "" both print the literal "JsonString :: null", so the output cannot tell an
        // absent body from an empty one.
        if (EmptyUtils.isNotEmpty(msgBody)) {
            builder.append("JsonString :: ").append(msgBody);
        } else {
            builder.append("JsonString :: null");
        }

        return builder.toString();
    }

    @Override
    public String getPrintBody(Map<Integer, Object> sourceData, ResponseHeader header) {
        StringBuilder builder = new StringBuilder();
        // isNotEmpty on a ResponseHeader reduces to a null check, because isEmpty falls through to
        // false for that type.
        if (EmptyUtils.isNotEmpty(header)) {
            builder.append("ResponseHeader :: ").append(header.toString()).append("\n");
        }

        builder.append("MapBody :: ");
        if (EmptyUtils.isNotEmpty(sourceData)) {
            for (Map.Entry<Integer, Object> entry : sourceData.entrySet()) {
                // Each entry prints as " index : k value : v  ; ". For example {1="a"} gives
                // "MapBody ::  index : 1 value : a  ; ".
                builder.append(" index : ").append(entry.getKey());

                builder.append(" value : ");

                // byte[] is tested before isMutliEleType; otherwise it would be treated as an
                // array and listed as separate numbers.
                if (entry.getValue() instanceof byte[]) {
                    builder.append(getStringFromBytes((byte[]) entry.getValue()));
                } else if (isMutliEleType(entry.getValue())) {
                    builder.append(printObject(entry.getValue()));
                } else {
                    builder.append(entry.getValue());
                }
                builder.append("  ; ");
            }
        }

        return builder.toString();
    }

    /**
     * Marks the value kinds that printObject expands element by element: any array, including
     * primitive arrays, any Collection and any Map.
     */
    private boolean isMutliEleType(Object o) {
        if (o == null) {
            return false;
        }
        if (o.getClass().isArray()) {
            return true;
        } else if (o instanceof Collection) {
            return true;
        } else if (o instanceof Map) {
            return true;
        } else {
            return false;
        }
    }

    private String printObject(Object o) {

        if (null == o) {
            return "";
        }
        // byte[] is handled before the array branch so it prints as UTF-8 text.
        if (o instanceof byte[]) {
            return getStringFromBytes((byte[]) o);
        }
        StringBuilder sb = new StringBuilder();

        if (o.getClass().isArray()) {
            // Reflective access covers both object arrays and primitive arrays.
            int arrayCount = Array.getLength(o);
            for (int i = 0; i < arrayCount; i++) {
                Object element = Array.get(o, i);
                if (isMutliEleType(element)) {
                    sb.append(printObject(element));
                } else {
                    sb.append(element);
                }
                sb.append(" , ");
            }
        } else if (o instanceof Collection) {
            Collection cl = (Collection) o;
            Iterator it = cl.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (isMutliEleType(next)) {
                    sb.append(printObject(next));
                } else {
                    sb.append(next);
                }
                sb.append(" , ");
            }
        } else if (o instanceof Map) {
            Map m = (Map) o;

            Iterator it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry next = (Map.Entry) it.next();
                if (isMutliEleType(next.getValue())) {
                    sb.append(next.getKey());
                    sb.append(" : ");
                    sb.append(printObject(next.getValue()));
                    sb.append(" , ");
                } else {
                    sb.append(next.getKey());
                    sb.append(" : ");
                    sb.append(next.getValue());
                    sb.append(" , ");
                }
            }
        } else {
            return String.valueOf(o);
        }
        // Each element is followed by " , ", so dropping the last character leaves " ,". For
        // example the list [1, 2] builds "1 , 2 , " and returns "1 , 2 ,". An empty container
        // builds "" and returns it unchanged.
        if (sb.length() > 1) {
            return sb.subSequence(0, sb.length() - 1).toString();
        } else {
            return sb.toString();
        }
    }

    /**
     * UTF-8 is a charset every Java platform must support, so in practice the catch path that
     * returns "" is not reached.
     */
    private String getStringFromBytes(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
