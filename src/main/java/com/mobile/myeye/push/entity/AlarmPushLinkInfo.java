/*
 * Row object for the push link table. The DAO fills it field by field from a cursor, and reads it
 * back through the getters when writing, in the column order fixed by the DAO's Properties. The id
 * stays null until the row is inserted, when the DAO stores the new row id into it.
 */
package com.mobile.myeye.push.entity;

/** A device linked for alarm push, kept in the push database (one row per device id). */
public class AlarmPushLinkInfo {
    /**
     * Null means not yet stored; on insert the database assigns the key and the DAO writes it back
     * here.
     */
    private Long id;
    private String devId;
    private String tokenId;
    private boolean isDoublePush;
    private int pushType;
    private long time;
    private boolean isLink;
    private boolean isDelete;
    private boolean isUnLinkFailed;

    public AlarmPushLinkInfo() {
    }

    /**
     * Builds a row to insert: id stays null so the database assigns one, and the delete and
     * unlink-failed flags start false.
     */
    public AlarmPushLinkInfo(String devId, String tokenId, boolean isDoublePush, int pushType, long time, boolean isLink) {
        this.devId = devId;
        this.tokenId = tokenId;
        this.isDoublePush = isDoublePush;
        this.pushType = pushType;
        this.time = time;
        this.isLink = isLink;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public boolean getIsDoublePush() {
        return isDoublePush;
    }

    public void setIsDoublePush(boolean isDoublePush) {
        this.isDoublePush = isDoublePush;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsLink() {
        return isLink;
    }

    public void setIsLink(boolean isLink) {
        this.isLink = isLink;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean getIsUnLinkFailed() {
        return isUnLinkFailed;
    }

    public void setIsUnLinkFailed(boolean isUnLinkFailed) {
        this.isUnLinkFailed = isUnLinkFailed;
    }
}
