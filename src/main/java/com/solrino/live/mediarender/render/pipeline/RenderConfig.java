/*
 * Empty public class in the render pipeline package, declaring no fields or methods.
 */
package com.solrino.live.mediarender.render.pipeline;

public class RenderConfig {
}
