/*
 * Builds two Lettuce connection factories for standalone Redis servers, one for the master and one
 * for the replica, each taking its host and port from application properties.
 */
package org.teldaren.repository.redis.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;

/**
 * Connection factories of the Redis master (writes and every other read) and of its replica (the other reads and publish)
 */
@Configuration
public class RedisConfiguration {

    /**
     * Marked primary so that any bean that asks for a LettuceConnectionFactory by type without
     * naming one receives the master factory; the replica factory must be asked for by its bean
     * name.
     */
    @Bean
    @Primary
    public LettuceConnectionFactory redisConnectionFactory(@Value("${redis.master.host}") final String host,
                                                           @Value("${redis.master.port}") final int port) {
        return new LettuceConnectionFactory(new RedisStandaloneConfiguration(host, port));
    }

    /**
     * The method name becomes the bean name redisReplicaConnectionFactory, which the tests' spy
     * bean refers to, so renaming the method changes what callers must ask for.
     */
    @Bean
    public LettuceConnectionFactory redisReplicaConnectionFactory(@Value("${redis.replica.host}") final String host,
                                                                  @Value("${redis.replica.port}") final int port) {
        return new LettuceConnectionFactory(new RedisStandaloneConfiguration(host, port));
    }
}
