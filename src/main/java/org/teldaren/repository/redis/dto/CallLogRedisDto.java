/*
 * Plain holder for call details that CallLogRedisRepository caches in Redis.
 * AbstractRedisRepository stores it as JSON, so each getter and setter pair becomes one serialized
 * property. It must stay Serializable to fit that repository's value bound.
 */
package org.teldaren.repository.redis.dto;

import java.io.Serializable;

public class CallLogRedisDto implements Serializable {

    private Long callId;

    private String client;

    private String phoneNumber;

    private String userId;

    private String campaignName;

    /**
     * Boxed Boolean, so it stays null when never set and is written to JSON as null.
     */
    private Boolean isCallBack;


    public Long getCallId() {
        return callId;
    }

    public String getClient() {
        return client;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getCampaignName() { return campaignName;
    }

    /**
     * Because it is named getIsCallBack, Jackson maps it to a property called isCallBack.
     */
    public Boolean getIsCallBack() {
        return isCallBack;
    }

    public void setCallId(final Long callId) {
        this.callId = callId;
    }

    public void setClient(final String client) {
        this.client = client;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setCampaignName(final String campaignName) {
        this.campaignName = campaignName;
    }

    public void setIsCallBack(final Boolean isCallBack) {
        this.isCallBack = isCallBack;
    }

    public String toString() {
        return "CallLogRedisDto(callId=" + this.getCallId() + ", client=" + this.getClient()
                + ", phoneNumber=" + this.getPhoneNumber() + ", userId=" + this.getUserId() +
                ", campaignName=" + this.getCampaignName() +
                ", isCallBack=" + this.getIsCallBack() + ")";
    }
}
