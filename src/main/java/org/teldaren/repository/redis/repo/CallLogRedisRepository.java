package org.teldaren.repository.redis.repo;

import org.teldaren.repository.redis.dto.CallLogRedisDto;
import org.springframework.stereotype.Repository;

/**
 * Repository to handle the call log related operations in the cache
 */
@Repository
public class CallLogRedisRepository extends AbstractRedisRepository<String, CallLogRedisDto> {

    private static final String USER_TOKEN_KEY = PREFIX + "callLog" + COLON;

    public CallLogRedisDto getToken(final String callUUI) {
        String key = USER_TOKEN_KEY + callUUI;
        return this.get(key);
    }

    public void save(final String callUUI, final CallLogRedisDto callLogRedisDto) {
        String key = USER_TOKEN_KEY + callUUI;
        this.set(key, callLogRedisDto);
    }

    public void remove(final String callUUI) {
        String key = USER_TOKEN_KEY + callUUI;
        this.evictCache(key);
    }


}
