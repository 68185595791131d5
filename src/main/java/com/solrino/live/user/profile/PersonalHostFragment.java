package com.solrino.live.user.profile;

import com.solrino.person.page.ProfileHostFragment;

/**
 * 我的主页 as a page of its own (PersonalHostActivity): the signed-in account's profile.
 */
public class PersonalHostFragment extends ProfileHostFragment {
}
