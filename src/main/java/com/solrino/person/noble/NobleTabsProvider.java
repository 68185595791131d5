/*
 * Gives callers access to the noble tab data and noble brief.
 */
package com.solrino.person.noble;

import com.solrino.person.network.data.DataNobleTabs;

public interface NobleTabsProvider {

    DataNobleTabs getNobleTabs();

    NobleBrief getNobleBrief();
}
