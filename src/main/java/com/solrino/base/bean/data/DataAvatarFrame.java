/*
 * Describes one avatar frame item: ids, name, picture URLs, how and when it was obtained, validity
 * and expiry data, price, score, status and four int flags. Every field has a plain getter and
 * setter. The enabled, obtained, new and selected flags also have boolean views that treat only
 * the value 1 as true. UN_SELECTED_TYPE and IS_SELECTED_TYPE name the 0 and 1 values stored in
 * isSelected.
 */
package com.solrino.base.bean.data;

public class DataAvatarFrame implements BaseData {

	/**
	 * id is a long while goodsId below is an int; keep both types when copying values between
	 * them.
	 */
	private long id;
	private int goodsId;
	private String name;
	private String appId;
	private String picUrl;
	private String staticPicUrl;
	private String dressPicUrl;
	private String obtainType;
	private String obtainDetail;
	/**
	 * effectiveDays, and leftTime further down, are Strings rather than numbers, so they are
	 * carried as given and never computed from obtainTime or expireTime here.
	 */
	private String effectiveDays;
	private long obtainTime;
	private long createTime;
	private long expireTime;
	private long price;
	private int isEnabled;// 是否启用
	private int isObtained;// 是否获取
	private int isNew;// 是否最新
	private int isSelected;// 是否选中
	/**
	 * isSelected() tests against the literal 1, which equals IS_SELECTED_TYPE, so change both
	 * together if either value changes.
	 */
	public static final int UN_SELECTED_TYPE = 0;
	public static final int IS_SELECTED_TYPE = 1;
	private String leftTime;
	private int score;
	/**
	 * Unlike the four yes/no flags above, status has no boolean view, so callers compare it
	 * against 1 or 0 themselves.
	 */
	private int status;// 1:上架 0: 下架;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getObtainType() {
		return obtainType;
	}

	public void setObtainType(String obtainType) {
		this.obtainType = obtainType;
	}

	public String getObtainDetail() {
		return obtainDetail;
	}

	public void setObtainDetail(String obtainDetail) {
		this.obtainDetail = obtainDetail;
	}

	public String getEffectiveDays() {
		return effectiveDays;
	}

	public void setEffectiveDays(String effectiveDays) {
		this.effectiveDays = effectiveDays;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public long getObtainTime() {
		return obtainTime;
	}

	public void setObtainTime(long obtainTime) {
		this.obtainTime = obtainTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public int getIsObtained() {
		return isObtained;
	}

	public void setIsObtained(int isObtained) {
		this.isObtained = isObtained;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public String getStaticPicUrl() {
		return staticPicUrl;
	}

	public void setStaticPicUrl(String staticPicUrl) {
		this.staticPicUrl = staticPicUrl;
	}

	public String getDressPicUrl() {
		return dressPicUrl;
	}

	public void setDressPicUrl(String dressPicUrl) {
		this.dressPicUrl = dressPicUrl;
	}

	public String getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Only exactly 1 is true; 0, 2 or a negative value all read as false, and isEnabled, isNew and
	 * isSelected below apply the same rule to their fields.
	 */
	public boolean isObtained() {
		return isObtained == 1;
	}

	public boolean isEnabled() {
		return isEnabled == 1;
	}

	public boolean isNew() {
		return isNew == 1;
	}

	public boolean isSelected() {
		return isSelected == 1;
	}
}
