package com.solrino.person.event;

/**
 * Posted when the person module's data changed, so the profile tabs that show it can reload.
 */
public class PersonEvent {
}
