package com.solrino.person.event;

/**
 * Posted after daily rewards were claimed, so the pages showing the user's level refresh it.
 */
public class LevelRefreshEvent {
}
