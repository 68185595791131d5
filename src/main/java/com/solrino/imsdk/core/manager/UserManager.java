/*
 * Holds the current user as a process-wide singleton. Each getter except getUser dereferences the
 * model, so setUser must be called first or they throw NullPointerException.
 */
package com.solrino.imsdk.core.manager;

import com.solrino.imsdk.core.models.UserModel;

public class UserManager {

  private UserManager() {
  }

  private static class LazyHolder {
    static UserManager instance = new UserManager();
  }

  private UserModel mUser;

  public static UserManager instance() {
    return LazyHolder.instance;
  }

  public long getUid() {
    return mUser.getUid();
  }

  public void setUser(UserModel mUser) {
    this.mUser = mUser;
  }

  public String getNickName() {
    return mUser.getNickname();
  }

  public String getAvatar() {
    return mUser.getAvatar();
  }

  public UserModel getUser() {
    return mUser;
  }
}
