/*
 * Declares the callbacks EditHonorPresenter and HonorAdapter use on top of RefreshView: replacing
 * or appending honors, header info, closing, the membership prompt and the live checked count.
 */
package com.solrino.person.edit.honor;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.person.network.data.DataHonorList;

import java.util.List;

public interface EditHonorView extends RefreshView {

    void showHonors(List<UserHonorResp> honors);

    void showHonorInfo(DataHonorList dataHonorList);

    void appendHonors(List<UserHonorResp> honors);

    void closePage();

    void showMembershipDialog();

    void showHonorLimit(int checkedNum);

}
