/*
 * Wraps a string in a public, mutable field that the constructor sets.
 */
package com.solrino.im.message;

public class MessageText {

    public MessageText(String text) {
        this.text = text;
    }
    public String text;

}
