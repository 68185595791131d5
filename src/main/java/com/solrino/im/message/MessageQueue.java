/*
 * Declares an empty class with no fields or methods.
 */
package com.solrino.im.message;

public class MessageQueue
{
}
