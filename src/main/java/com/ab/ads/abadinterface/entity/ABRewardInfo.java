/*
 * Reward of a rewarded video: user id, reward name, amount, extra text, orientation and a
 * transaction id. ABRewardVideoInteractionListener.onRewardVerify passes one to the media, and
 * ABAdSlot carries one set through its Builder.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 激励视频的奖励信息，orientation：1 竖屏，2 横屏
 */
public class ABRewardInfo {

    private String rewardUserId;
    private String rewardName;
    private int rewardAmount;
    /**
     * Readable only; nothing in this class assigns it, so it stays null here.
     */
    private String extra;
    private int orientation;
    /**
     * Write-only here: it can be set but no getter in this class reads it back.
     */
    private String transId;

    public String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getExtra() {
        return extra;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
