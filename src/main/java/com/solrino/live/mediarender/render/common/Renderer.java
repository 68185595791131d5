package com.solrino.live.mediarender.render.common;

/**
 * 渲染器接口
 */
public interface Renderer {

}
