/*
 * Untyped Redis helper: remove deletes any literal key, and publish sends a string message on a
 * channel.
 */
package org.teldaren.repository.redis.repo;

import java.io.Serializable;

import org.springframework.stereotype.Repository;

@Repository
public class CommonRedisRepository extends AbstractRedisRepository<String, Serializable> {


    public void remove(final String key) {

        this.evictCache(key);
    }

    public void publish(final String channel, final String message) {
        this.publishOnTopic(channel, message);
    }

}
