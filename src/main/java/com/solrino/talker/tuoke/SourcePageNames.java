/*
 * Source page name strings for the tuoke, tuoke editor, message center and talker match screens.
 */
package com.solrino.talker.tuoke;

public class SourcePageNames {

    public static final String TUOKE = "tuoke";
    public static final String TUOKE_EDITOR="tuoke_editor";
    public static final String MASSAGE_CENTER="massage_center";
    public static final String TALKER_MATCH = "talker_match";
}
