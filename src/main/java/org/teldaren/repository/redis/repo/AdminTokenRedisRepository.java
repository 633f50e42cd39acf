/*
 * Caches AdminTokenRedisDto values in Redis under calling:adminToken: plus the userId, with no
 * expiry. Reads alternate between master and replica through the base get, while save and remove
 * act on the master.
 */
package org.teldaren.repository.redis.repo;

import org.teldaren.repository.redis.dto.AdminTokenRedisDto;
import org.springframework.stereotype.Repository;

/**
 * Repository to handle the admin token related operations in the cache
 */
@Repository
public class AdminTokenRedisRepository extends AbstractRedisRepository<String, AdminTokenRedisDto> {

    /**
     * Shared prefix, so every method builds the same key for a given userId.
     */
    private static final String USER_TOKEN_KEY = PREFIX + "adminToken" + COLON;

    public AdminTokenRedisDto getToken(final String userId) {
        String key = USER_TOKEN_KEY + userId;
        return this.get(key);
    }

    public void save(final String userId, final AdminTokenRedisDto token) {
        String key = USER_TOKEN_KEY + userId;
        this.set(key, token);
    }

    public void remove(final String userId) {
        String key = USER_TOKEN_KEY + userId;
        this.evictCache(key);
    }
}
