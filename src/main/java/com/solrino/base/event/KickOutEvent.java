package com.solrino.base.event;

/**
 * Posted when the account was signed in elsewhere and this session is kicked out.
 */
public class KickOutEvent {
}
