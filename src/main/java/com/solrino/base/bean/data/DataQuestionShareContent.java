/*
 * Groups a question's share details by target (Weibo, WeChat friend and WeChat moments), each held
 * as a DataQuestionShareDetail.
 */
package com.solrino.base.bean.data;

public class DataQuestionShareContent implements BaseData{
	/**
	 * These fields are public as well as having accessors, so direct access and the getters see
	 * the same value.
	 */
	public DataQuestionShareDetail weibo;// 微博分享信息
	public DataQuestionShareDetail wxFriend;// 微信好友分享信息
	public DataQuestionShareDetail wxPyquan;// 微信朋友圈分享信息

	public DataQuestionShareDetail getWeibo() {
		return weibo;
	}

	public void setWeibo(DataQuestionShareDetail weibo) {
		this.weibo = weibo;
	}

	public DataQuestionShareDetail getWxFriend() {
		return wxFriend;
	}

	public void setWxFriend(DataQuestionShareDetail wxFriend) {
		this.wxFriend = wxFriend;
	}

	public DataQuestionShareDetail getWxPyquan() {
		return wxPyquan;
	}

	public void setWxPyquan(DataQuestionShareDetail wxPyquan) {
		this.wxPyquan = wxPyquan;
	}

	/**
	 * Prints each detail through its own toString, or null where that detail is unset.
	 */
	@Override public String toString() {
		return "DataQuestionShareContent{" + "weibo=" + weibo + ", wxFriend=" + wxFriend + ", wxPyquan=" + wxPyquan + '}';
	}
}
