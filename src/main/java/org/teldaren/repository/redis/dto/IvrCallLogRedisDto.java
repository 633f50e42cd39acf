/*
 * Plain holder for IVR call details that IvrCallLogRedisRepository caches in Redis as JSON through
 * AbstractRedisRepository. It carries the same fields as CallLogRedisDto except userId and the
 * call-back flag. It must stay Serializable to satisfy the repository's value bound.
 */
package org.teldaren.repository.redis.dto;

import java.io.Serializable;

    public class IvrCallLogRedisDto implements Serializable {

        /**
         * Boxed Long, so a DTO built without setCallId keeps null here and serializes it as null.
         */
        private Long callId;

        private String client;

        private String phoneNumber;

        private String campaignName;


        public Long getCallId() {
            return callId;
        }

        public String getClient() {
            return client;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getCampaignName() {
            return campaignName;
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

        public void setCampaignName(final String campaignName) {
            this.campaignName = campaignName;
        }


        public String toString() {
            return "IvrCallLogRedisDto(callId=" + this.getCallId() + ", client=" + this.getClient()
                    + ", phoneNumber=" + this.getPhoneNumber() +
                    ", campaignName=" + this.getCampaignName() + ")";
        }
    }
