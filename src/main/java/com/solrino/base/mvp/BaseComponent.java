package com.solrino.base.mvp;

/**
 * A self-contained UI part that a module hands to another module.
 */
public interface BaseComponent {
}
