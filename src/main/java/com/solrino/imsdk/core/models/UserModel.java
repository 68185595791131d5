/*
 * Serializable user profile holding an id, display fields, two auth strings, room role and time
 * values, counts and flags. Each field is read and written through a plain accessor with no
 * checks. Fields are declared both before and after the accessors, and the later ones, from
 * user_system on, behave like the rest.
 */
package com.solrino.imsdk.core.models;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * Changing this id stops previously serialized UserModel instances from deserializing.
     */
    private static final long serialVersionUID = 1009888897L;
    /**
     * 用户id
     */
    private long uid;

    private String nickname;

    private String avatar;

    /**
     * access_token and gsid are plain, non-transient strings, so they are written into any
     * serialized copy of this object.
     */
    private String access_token;

    private String gsid;

    private int level;

    private int role;

    private long join_time;

    /**
     * join_time and shutted_until are longs with no unit fixed here; PushMessageModel.toJsonStr
     * copies both into its sender JSON.
     */
    private long shutted_until;

    private long followers_count;

    /**
     * The field and its accessors keep the spelling is_fllowed. PushMessageModel.toJsonStr reads
     * it through getIs_fllowed and writes it as isfollwed, so renaming either side changes that
     * output.
     */
    private int is_fllowed;

    private int is_vip;
    private int big_v;
    private String reserved;


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getGsid() {
        return gsid;
    }

    public void setGsid(String gsid) {
        this.gsid = gsid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getJoin_time() {
        return join_time;
    }

    public void setJoin_time(long join_time) {
        this.join_time = join_time;
    }

    public long getShutted_until() {
        return shutted_until;
    }

    public void setShutted_until(long shutted_until) {
        this.shutted_until = shutted_until;
    }

    public long getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(long followers_count) {
        this.followers_count = followers_count;
    }

    public int getIs_fllowed() {
        return is_fllowed;
    }

    public void setIs_fllowed(int is_fllowed) {
        this.is_fllowed = is_fllowed;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getBig_v() {
        return big_v;
    }

    public void setBig_v(int big_v) {
        this.big_v = big_v;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getUser_system() {
        return user_system;
    }

    public void setUser_system(String user_system) {
        this.user_system = user_system;
    }

    public int getAttention_count() {
        return attention_count;
    }

    public void setAttention_count(int attention_count) {
        this.attention_count = attention_count;
    }

    public int getAdmin_info_type() {
        return admin_info_type;
    }

    public void setAdmin_info_type(int admin_info_type) {
        this.admin_info_type = admin_info_type;
    }

    public int getStatuses_count() {
        return statuses_count;
    }

    public void setStatuses_count(int statuses_count) {
        this.statuses_count = statuses_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVerified_reason() {
        return verified_reason;
    }

    public void setVerified_reason(String verified_reason) {
        this.verified_reason = verified_reason;
    }

    private String user_system;
    private int attention_count;//关注数
    private int admin_info_type;//类型
    private int statuses_count;//作品数
    private String description;//个人简介
    private String verified_reason;//验证原因
    /**
     * coins, like access_token, gsid, reserved and the fields from user_system on, is not among
     * the values PushMessageModel.toJsonStr writes for a sender.
     */
    private long coins;

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }
}
