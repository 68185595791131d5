/*
 * An empty activity; everything it does is inherited from BaseActivity.
 */
package com.solrino.live.splash;

import com.solrino.base.BaseActivity;

public class AdvActivity extends BaseActivity {
}
