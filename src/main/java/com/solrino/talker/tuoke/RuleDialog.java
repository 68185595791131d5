/*
 * Declares the RuleDialog class, which has no fields or methods.
 */
package com.solrino.talker.tuoke;

public class RuleDialog {
}
