/*
 * Groups the novel, chapter and role parts, any of which may be null.
 */
package com.solrino.base.bean.data;

public class DataCreationInit implements BaseData {

    public DataCreationNovel novel;
    public DataCreationChapter chapter;
    public DataCreationRole role;
}
