/*
 * Caches CallLogRedisDto values under calling:callLog: plus the callUUI, with no expiry. getToken
 * reads through the base class's alternating master and replica get, while save and remove act on
 * the master.
 */
package org.teldaren.repository.redis.repo;

import org.teldaren.repository.redis.dto.CallLogRedisDto;
import org.springframework.stereotype.Repository;

/**
 * Repository to handle the call log related operations in the cache
 */
@Repository
public class CallLogRedisRepository extends AbstractRedisRepository<String, CallLogRedisDto> {

    private static final String CALL_LOG_KEY = PREFIX + "callLog" + COLON;

    /**
     * Returns null when nothing is cached for this callUUI.
     */
    public CallLogRedisDto getToken(final String callUUI) {
        String key = CALL_LOG_KEY + callUUI;
        return this.get(key);
    }

    public void save(final String callUUI, final CallLogRedisDto callLogRedisDto) {
        String key = CALL_LOG_KEY + callUUI;
        this.set(key, callLogRedisDto);
    }

    public void remove(final String callUUI) {
        String key = CALL_LOG_KEY + callUUI;
        this.evictCache(key);
    }


}
