/*
 * Stand-in for the Weibo live RTC engine SDK (com.weibo.mortredlive), which no registry serves.
 * The in-tree WBLiveEngine is itself an inert shell; these types only let it and MediaCfgParams
 * compile.
 */
package com.weibo.mortredlive.config;

/** Mixed-stream (transcoding) layout. */
public class WBRTCTranscoding {
}
