/*
 * Supplies one pager page per DataNoble in the list set by updateData. Noble tiers get
 * NoblePrivilegeFragment and others get MemberPrivilegeFragment, and both receive the shared
 * login.
 */
package com.solrino.person.noble;

import androidx.fragment.app.Fragment;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class NoblePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    List<DataNoble> nobleList;
    private DataLogin login;


    public NoblePagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list and login together and refreshes the pager; the list is kept by reference,
     * not copied.
     */
    public void updateData(List<DataNoble> nobleList, DataLogin login){
        this.login = login;
        this.nobleList = nobleList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return createPage(position);
    }

    @Override
    public int getCount() {
        // Zero pages until updateData supplies a list, so createPage never runs against a null
        // list.
        return nobleList == null ? 0 : nobleList.size();
    }

    public BaseFragment createPage(int position) {
        DataNoble noble = nobleList.get(position);
        if (noble.isNoble()) {
            return NoblePrivilegeFragment.newInstance(noble, login);
        } else {
            return MemberPrivilegeFragment.newInstance(noble, login);
        }
    }

}
