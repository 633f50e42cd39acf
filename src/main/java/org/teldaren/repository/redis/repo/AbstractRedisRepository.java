/*
 * Shared Redis access for the repository subclasses: after injection each instance builds a master
 * template and a replica template, both storing keys as strings and values as JSON. Plain reads
 * through get alternate between the two templates, publishing uses the replica, and every other
 * value, hash, list, set and sorted-set helper acts on the master. Subclasses build their keys
 * from PREFIX and COLON. multi and exec must be called in pairs on one thread, since the commands
 * between them rely on the connection that multi binds.
 */
package org.teldaren.repository.redis.repo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisConnectionUtils;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.util.CollectionUtils;

/**
 * Base class for common operations which can be performed on the entities present in the cache
 */
abstract class AbstractRedisRepository<K, V extends Serializable> {

    private static final Logger log = LoggerFactory.getLogger(AbstractRedisRepository.class);

    /**
     * Namespace placed in front of every subclass key, e.g. PREFIX + "callLog" + COLON + an id
     * gives calling:callLog: followed by the id.
     */
    protected static final String PREFIX = "calling:";

    protected static final String COLON = ":";


    /**
     * Redis glob wildcard for patterns passed to getKeys, e.g. PREFIX + ASTERISK matches every key
     * under calling:.
     */
    protected static final String ASTERISK = "*";

    /**
     * Redis master template to enable performing the required operations in Redis
     */
    private RedisTemplate<K, V> redisMasterTemplate;

    private RedisTemplate<K, V> redisReplicaTemplate;

    /**
     * Master factory; multi also binds it to the thread so that the transaction's commands reuse
     * one connection.
     */
    @Autowired
    @Qualifier("redisConnectionFactory")
    private RedisConnectionFactory redisConnectionFactory;

    @Autowired
    @Qualifier("redisReplicaConnectionFactory")
    private RedisConnectionFactory redisReplicaConnectionFactory;

    /**
     * True means the next get goes to the master; it flips on every read, so it is per-instance
     * state shared by all callers of that repository.
     */
    private boolean isPrimary = true;

    /**
     * This method gets called at Spring bean initialization to initialize the RedisTemplate objects with the injected connection factories
     */
    @PostConstruct
    private void init() {
        // Runs after field injection, so both factories are already set when the templates receive
        // them.
        this.initMaster();
        this.initReplica();
    }

    private void initMaster() {
        this.redisMasterTemplate = new RedisTemplate<>();
        this.redisMasterTemplate.setConnectionFactory(this.redisConnectionFactory);
        // String keys let getKeys match text patterns; the JSON serializer records type info so
        // values come back as their original DTO classes.
        this.redisMasterTemplate.setKeySerializer(new StringRedisSerializer());
        this.redisMasterTemplate.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        this.redisMasterTemplate.setHashKeySerializer(new StringRedisSerializer());
        this.redisMasterTemplate.setHashValueSerializer(new GenericJackson2JsonRedisSerializer());
        // Needed because the template is built by hand rather than as a Spring bean; without it
        // the template is not initialized and its operations fail.
        this.redisMasterTemplate.afterPropertiesSet();
    }

    private void initReplica() {
        this.redisReplicaTemplate = new RedisTemplate<>();
        this.redisReplicaTemplate.setConnectionFactory(this.redisReplicaConnectionFactory);
        // Same serializers as the master, so a value written through the master reads back
        // identically through the replica.
        this.redisReplicaTemplate.setKeySerializer(new StringRedisSerializer());
        this.redisReplicaTemplate.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        this.redisReplicaTemplate.setHashKeySerializer(new StringRedisSerializer());
        this.redisReplicaTemplate.setHashValueSerializer(new GenericJackson2JsonRedisSerializer());
        this.redisReplicaTemplate.afterPropertiesSet();
    }

    /**
     * Alternates reads between the master and the replica template
     */
    private RedisTemplate<K, V> getRedisTemplateForRead() {
        // Trace: the first call returns master and sets the flag false, the second returns replica
        // and sets it true, and the third returns master again.
        if (isPrimary) {
            isPrimary = false;
            log.debug("=======From master=========");
            return this.redisMasterTemplate;
        }

        isPrimary = true;
        log.debug("=======From replica=========");
        return this.redisReplicaTemplate;
    }

    /**
     * The only read that alternates between master and replica; it returns null when the key is
     * absent.
     */
    protected V get(final K key) {
        return this.getRedisTemplateForRead()
                .opsForValue()
                .get(key);
    }

    protected Double zScore(final K key, final Object scoreValue) {
        return this.redisMasterTemplate.opsForZSet().score(key, scoreValue);
    }

    /**
     * Adds or updates a member; returns true only when the member was new, and false when only its
     * score changed.
     */
    protected Boolean zAdd(final K key, final V value, final double score) {
        return this.redisMasterTemplate.opsForZSet().add(key, value, score);
    }

    protected Long zAddValues(final K key, final Set<ZSetOperations.TypedTuple<V>> typedTupleSet) {
        return this.redisMasterTemplate.opsForZSet().add(key, typedTupleSet);
    }

    protected Long zRemove(final K key, final Object... values) {
        return this.redisMasterTemplate.opsForZSet().remove(key, values);
    }

    protected Long zCard(final K key) {
        return this.redisMasterTemplate.opsForZSet().zCard(key);
    }

    /**
     * Inclusive ranks, highest score first: start 0 and end 2 give the top three members; end -1
     * means the last member.
     */
    protected Set<V> zReverseRange(final K key, final long start, final long end) {
        return this.redisMasterTemplate.opsForZSet().reverseRange(key, start, end);
    }

    protected Set<ZSetOperations.TypedTuple<V>> zRangeWithScores(final K key, final long start, final long end) {
        return this.redisMasterTemplate.opsForZSet().rangeWithScores(key, start, end);
    }

    protected Set<ZSetOperations.TypedTuple<V>> zReverseRangeWithScores(final K key, final long start, final long end) {
        return this.redisMasterTemplate.opsForZSet().reverseRangeWithScores(key, start, end);
    }

    protected Set<V> zRange(final K key, final long start, final long end) {
        return this.redisMasterTemplate.opsForZSet().range(key, start, end);
    }

    /**
     * Removes members by inclusive rank counted from the lowest score; 0 to 0 drops the single
     * lowest member, and the count removed is returned.
     */
    protected Long zRemoveRangeByRank(final K key, final long start, final long end) {
        return this.redisMasterTemplate.opsForZSet().removeRange(key, start, end);
    }

    protected Cursor<ZSetOperations.TypedTuple<V>> zScan(final K key, final ScanOptions scanOptions) {
        return this.redisMasterTemplate.opsForZSet().scan(key, scanOptions);
    }

    protected void evictCache(final K key) {
        this.redisMasterTemplate.delete(key);
    }

    /**
     * Treats the argument as a glob pattern rather than a literal key, so calling:* matches every
     * namespaced key.
     */
    protected Set<K> getKeys(final K key) {
        return this.redisMasterTemplate.keys(key);
    }

    protected List<V> getValues(final Collection<K> keys) {
        return this.redisMasterTemplate.opsForValue().multiGet(keys);
    }

    protected void set(final K key, final V value) {
        this.redisMasterTemplate.opsForValue().set(key, value);
    }

    /**
     * Sets the value with an expiry of the given number of seconds
     */
    protected void set(final K key, final V value, final Integer time) {
        // time must be non-null because it is unboxed; e.g. 300 makes the key expire five minutes
        // after the write.
        this.redisMasterTemplate.opsForValue().set(key, value, time, TimeUnit.SECONDS);
    }

    protected void addAllToMap(final K key, final Map<K, V> map) {
        this.redisMasterTemplate.opsForHash().putAll(key, map);
    }

    protected void addToMap(final K key, final Object hash, final V value) {
        this.redisMasterTemplate.opsForHash().put(key, hash, value);
    }

    protected V getFromMap(final K key, final Object hash) {
        // Null means the key or the field is absent; otherwise the JSON serializer has already
        // rebuilt the object, so the cast only narrows its type.
        Object obj = this.redisMasterTemplate.opsForHash().get(key, hash);
        if (obj == null) {
            return null;
        }
        return (V) obj;
    }

    protected List<V> getAllFromMap(K key, Collection<Object> hash) {
        List<V> list = new ArrayList<>();
        List<Object> objectList = this.redisMasterTemplate.opsForHash().multiGet(key, hash);
        if (!CollectionUtils.isEmpty(objectList)) {
            // Nulls are dropped, so the result can be shorter than hash and its positions no
            // longer match the requested fields; if nothing is found the list is empty.
            list = objectList.stream().filter(Objects::nonNull).map(p -> (V) p).collect(Collectors.toList());
        }
        return list;
    }


    protected Map<Object, Object> getMap(final K key) {
        return this.redisMasterTemplate.opsForHash().entries(key);
    }

    /**
     * Gets the full list
     *
     * @param key
     * @return
     */
    protected List<V> getList(final K key) {
        return this.redisMasterTemplate.opsForList().range(key, 0L, -1L);
    }

    /**
     * Gets the last window elements of the list.
     * @param key
     * @return
     */
    protected List<V> getList(final K key, final long window) {
        // Negative indexes count from the tail: window 3 on a five-element list reads indexes -3
        // to -1, the last three elements.
        return this.redisMasterTemplate.opsForList().range(key, -window, -1L);
    }

    /**
     * Get the data in the range passed in window from the start
     *
     * @param key
     * @param from
     * @param to
     * @return
     */
    protected List<V> getList(final K key, final long from, final long to) {
        // to is exclusive: from 2 and to 5 read indexes 2 to 4, which is three elements.
        return this.redisMasterTemplate.opsForList().range(key, from, to - 1);
    }

    /**
     * Inserts an element in the list at the right side and removes the elements from the left side if max size of the list exceeds the maxSize parameter passed
     * If you don't want to set any max size , pass -1
     * @param key
     * @param value   - element to be inserted
     * @param maxSize - -1 = no limit
     */
    protected void insertList(final K key, final V value, final Long maxSize) {
        // Push first, then trim: with maxSize 3 and list [a,b,c], pushing d gives size 4, which
        // exceeds 3, so a is popped and [b,c,d] remains.
        this.redisMasterTemplate.opsForList().rightPush(key, value);
        // maxSize must be non-null because it is unboxed; -1 skips the size check and lets the
        // list grow, and at most one element is popped per call.
        if (-1 != maxSize && maxSize < this.redisMasterTemplate.opsForList().size(key)) {
            this.redisMasterTemplate.opsForList().leftPop(key);
        }
    }

    /**
     * Insert collection into list at the right side
     *
     * @param key
     * @param values
     */
    protected void insertAllToRight(final K key, final Collection<V> values) {
        this.redisMasterTemplate.opsForList().rightPushAll(key, values);
    }

    /**
     * Insert value into list at the right side
     *
     * @param key
     * @param value
     */
    protected void insertElementInListToRight(final K key, final V value) {
        this.redisMasterTemplate.opsForList().rightPush(key, value);
    }

    protected void insertElementInListToLeft(final K key, final V value) {
        this.redisMasterTemplate.opsForList().leftPush(key, value);
    }

    /**
     * Replaces the list stored at the key with the given elements
     *
     * @param key
     * @param value
     */
    protected void setList(final K key, final List<V> value) {
        // Deleting first makes the push replace the old list instead of appending to it.
        this.redisMasterTemplate
                .opsForList()
                .getOperations()
                .delete(key);

        this.redisMasterTemplate
                .opsForList()
                .rightPushAll(key, value);
    }

    protected Set<V> getSet(K key) {
        return this.redisMasterTemplate
                .opsForSet()
                .members(key);
    }

    protected void deleteFromSet(K key, V value) {
        this.redisMasterTemplate
                .opsForSet()
                .remove(key, value);
    }

    /**
     * Sets the expiry of the key in seconds
     *
     * @param key
     * @param time
     */
    protected void setExpiry(final K key, final Integer time) {
        this.redisMasterTemplate.expire(key, time, TimeUnit.SECONDS);
    }

    /**
     * Binds a master connection to this thread so MULTI, the queued commands and EXEC all travel
     * on it; without the binding each call could take its own connection, and queued commands
     * return null until exec.
     */
    protected void multi() {
        RedisConnectionUtils.bindConnection(this.redisConnectionFactory);
        this.redisMasterTemplate.multi();
    }

    protected void exec() {
        try {
            this.redisMasterTemplate.exec();
        } finally {
            // Unbinds even when exec throws, so the connection is released and this thread stops
            // reusing it.
            RedisConnectionUtils.unbindConnection(this.redisConnectionFactory);
        }
    }

    protected Long incrementLong(K key) {
        // Atomically adds 1 and returns the new value; a missing key starts at 0, so the first
        // call returns 1.
        return this.redisMasterTemplate.opsForValue().increment(key, 1L);
    }

    protected void publishOnTopic(String channel, String message) {
        // The message passes through the JSON value serializer before it is published on the
        // channel.
        this.redisReplicaTemplate.convertAndSend(channel, message);
    }
}
