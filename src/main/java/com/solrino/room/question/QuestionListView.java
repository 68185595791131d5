package com.solrino.room.question;

import com.solrino.base.ListDataView;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;

/**
 * The list screen's view; it also takes the lowest price and the current question id.
 */
public interface QuestionListView extends ListDataView<DataQuestionBean> {

    /**
     * 设置最低价格
     *
     * @param lowestPrice, 最低价格
     */
    void setLowestPrice(long lowestPrice);

    /**
     * 将question lilst 显示到View中
     *
     * @param dataList, 数据Bean
     */
    void showQuestionList(DataQuestionList dataList);

    /**
     * 设置问题的id
     *
     * @param questionId, 问题ID
     */
    void setQuestionId(long questionId);

    /**
     * 获取当前问题的数量
     */
    int getQuestionCount();

    /**
     * 刷新列表
     */
    void refreshList();
}
