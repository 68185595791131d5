/*
 * Groups several ending entries under one novel id, each entry being a DataNovelEnding, with plain
 * getters and setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelEndingBatch implements BaseData {
   /**
    * 小说id
    */
   private long novelId;
   /**
    * 多个结局
    */
   private List<DataNovelEnding> endingReqs;

   public long getNovelId() {
      return novelId;
   }

   public void setNovelId(long novelId) {
      this.novelId = novelId;
   }

   /**
    * The list is returned as it is stored, so it is null until it is set.
    */
   public List<DataNovelEnding> getEndingReqs() {
      return endingReqs;
   }

   public void setEndingReqs(List<DataNovelEnding> endingReqs) {
      this.endingReqs = endingReqs;
   }
}
