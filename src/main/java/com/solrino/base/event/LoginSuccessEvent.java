package com.solrino.base.event;

/**
 * Posted after the user logged in.
 */
public class LoginSuccessEvent {
}
