/*
 * Caches IvrCallLogRedisDto values under calling:ivrCallLog: plus the callLogUUI, with no expiry.
 * getToken uses the base class's alternating master and replica read, while save and remove act on
 * the master.
 */
package org.teldaren.repository.redis.repo;

import org.teldaren.repository.redis.dto.IvrCallLogRedisDto;
import org.springframework.stereotype.Repository;

@Repository
    public class IvrCallLogRedisRepository extends AbstractRedisRepository<String, IvrCallLogRedisDto> {

        private static final String IVR_CALL_LOG_KEY = PREFIX + "ivrCallLog" + COLON;

        /**
         * Returns null when the key is absent, for example after remove.
         */
        public IvrCallLogRedisDto getToken(final String callLogUUI) {
            String key = IVR_CALL_LOG_KEY + callLogUUI;
            return this.get(key);
        }

        public void save(final String callLogUUI, final IvrCallLogRedisDto ivrCallLogRedisDto) {
            String key = IVR_CALL_LOG_KEY + callLogUUI;
            this.set(key, ivrCallLogRedisDto);
        }

        public void remove(final String callLogUUI) {
            String key = IVR_CALL_LOG_KEY + callLogUUI;
            this.evictCache(key);
        }


    }
