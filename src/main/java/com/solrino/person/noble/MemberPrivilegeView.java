/*
 * The presenter delivers loaded privilege data to the screen through this single callback.
 */
package com.solrino.person.noble;

import com.solrino.base.BaseView;
import com.solrino.person.network.data.DataMemberNoblePrivilege;

/**
 * Description: 贵族特权界面View层
 */
public interface MemberPrivilegeView extends BaseView {

    void showMemberPrivilege(DataMemberNoblePrivilege result);

}
