package com.solrino.base.bean;

/**
 * <p>
 * application runtime memory info
 */
public class RuntimeMemoryInfo {

    /**
     * Values in bytes, in the form returned by the Runtime memory methods.
     */
    public long freeMemory;
    public long totalMemory;
    public long maxMemory;
}
