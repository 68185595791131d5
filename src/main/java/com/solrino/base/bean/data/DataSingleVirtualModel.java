/*
 * Describes one virtual avatar card: ids, owner, gender, price, expiry, use and default flags, and
 * a download state. Image and protocol reads go through the pngNew and protocolNew fields.
 * getDataProtocol takes the protocol text from getProtocolNew, which has backslashes stripped, and
 * parses it as JSON into a DataProtocol, returning null instead of throwing. The constants give
 * card types, download states and a normal-card count as int codes.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.utils.JsonUtils;

public class DataSingleVirtualModel implements BaseData {

	/**
	 * Codes for card kinds, kept as plain ints; no field here is checked against them.
	 */
	public static final int MODEL_TYPE_UNKNOW = 0; // 未知
	public static final int MODEL_TYPE_CUSTOM = 1; // 定制版
	public static final int MODEL_TYPE_NORMAL = 2; // 普通版

	public static final int NORMAL_VIRTUAL_MODEL_COUNTS = 10; // 普通形象卡个数统计

	/**
	 * The three download states use values 0 to 2; nothing here checks that downloadStatus holds
	 * one of them.
	 */
	public static final int NEED_DOWNLOAD = 0; // 待下载
	public static final int DOWNLOADING = 1; // 下载中
	public static final int DOWNLOAD_FINISH = 2; // 下载完成

	/** 主键ID **/
	private long id;
	/** 形象图片 **/
	private String png;
	/** 产生源 0-管理员，1-用户本身,2-用户送出 **/
	private int source;
	/** 装扮状态 0-下架，1-上架 **/
	private int status;
	/** 协议 **/
	private String protocol;

	/**
	 * protocolNew backs getProtocol and getProtocolNew, and pngNew backs getPng and setPng.
	 */
	private String protocolNew; // 协议
	private String pngNew; // 立绘

	/** 当前使用状态 0-未使用，1-使用中 **/
	private int curr;
	/** 性别，1-女，2-男,3-不限 **/
	private int gender;
	/** 角标样式 0-隐藏 1-官方 2-定制 **/
	private int virtualModelCustomerKFaceType;
	/** 虚拟形象卡类型 **/
	private int virtualModelType;
	/** 所属用户id **/
	private long uid;
	/** 挂件ID **/
	private long pendantId;
	/** 创建时间 **/
	private long createTime;
	/** 更新时间 **/
	private long updateTime;

	/** 是否是默认形象（0 普通 1 默认） **/
	private int isDefault;

	/** 虚拟形象更新:下载状态(0 待下载 1 下载中 2 下载完成) **/
	private int downloadStatus;
	/** 价格 金币数量 **/
	private long price;
	/** 过期时间 **/
	private long expiryTime;
	/** 适用页面 **/
	private int funcType = 7;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns pngNew, which is the value setPng stored.
	 */
	public String getPng() {
		return pngNew;
	}

	public void setPng(String pngNew) {
		this.pngNew = pngNew;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProtocol() {
		return getProtocolNew();
	}

	/**
	 * Null and empty both give null. Otherwise every backslash is removed, so stored text
	 * {\"id\":1} comes back as {"id":1} and can be parsed as JSON.
	 */
	public String getProtocolNew() {
		if (TextUtils.isEmpty(protocolNew)) {
			return null;
		}
		return protocolNew.replace("\\", "");
	}

	/**
	 * Reads the cleaned protocol twice, once for the empty check and once to parse. An empty
	 * value, or any exception thrown while parsing, gives null, so callers must handle null rather
	 * than catch an exception.
	 */
	public DataProtocol getDataProtocol() {
		if (TextUtils.isEmpty(getProtocol())) {
			return null;
		}
		try {
			DataProtocol dataProtocol = JsonUtils.fromJson(getProtocol(),
					DataProtocol.class);
			return dataProtocol;
		} catch (Exception e) {
			return null;
		}
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setProtocolNew(String protocolNew) {
		this.protocolNew = protocolNew;
	}

	public int getCurr() {
		return curr;
	}

	/**
	 * Only the value 1 counts as in use; 0 and any other code give false.
	 */
	public boolean isCurr() {
		return curr == 1;
	}

	public void setCurr(int curr) {
		this.curr = curr;
	}

	public int getIsDefault() {
		return isDefault;
	}

	/**
	 * Same rule as isCurr: only 1 marks the default card.
	 */
	public boolean isDefault() {
		return isDefault == 1;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getVirtualModelCustomerKFaceType() {
		return virtualModelCustomerKFaceType;
	}

	public void setVirtualModelCustomerKFaceType(
			int virtualModelCustomerKFaceType) {
		this.virtualModelCustomerKFaceType = virtualModelCustomerKFaceType;
	}

	public int getVirtualModelType() {
		return virtualModelType;
	}

	public void setVirtualModelType(int virtualModelType) {
		this.virtualModelType = virtualModelType;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getPendantId() {
		return pendantId;
	}

	public void setPendantId(long pendantId) {
		this.pendantId = pendantId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	@Override
	public String toString() {
		return "DataSingleVirtualModel{" +
                "id=" + id +
                ", png='" + png + '\'' +
                ", source=" + source +
                ", status=" + status +
                ", curr=" + curr +
                ", gender=" + gender +
                ", virtualModelCustomerKFaceType=" + virtualModelCustomerKFaceType +
                ", virtualModelType=" + virtualModelType +
                ", uid=" + uid +
                ", pendantId=" + pendantId +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", protocol='" + protocol + '\'' +
                ", isDefault=" + isDefault +
                ", downloadStatus=" + downloadStatus +
                ", price=" + price +
                ", expiryTime=" + expiryTime +
                '}';
	}

	/**
	 * Returns 7 unless setFuncType has been called, because the field starts at 7 rather than the
	 * int default of 0.
	 */
	public int getFuncType() {
		return funcType;
	}

	public void setFuncType(int funcType) {
		this.funcType = funcType;
	}
}
