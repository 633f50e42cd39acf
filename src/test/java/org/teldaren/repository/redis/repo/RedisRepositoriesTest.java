/*
 * Integration tests for the Redis repositories. Each test saves a DTO as JSON under a key prefixed
 * with calling:, reads it back and removes it. Other tests check that publish reaches a
 * subscriber, and spy on both connection factories to count which server each kind of command
 * opens a connection on. Random UUIDs keep the keys and channels of different tests and runs
 * apart. The last test checks that commands issued between multi and exec are held back until
 * exec.
 */
package org.teldaren.repository.redis.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.teldaren.repository.redis.dto.AdminTokenRedisDto;
import org.teldaren.repository.redis.dto.CallLogRedisDto;
import org.teldaren.repository.redis.dto.IvrCallLogRedisDto;

@SpringBootTest
class RedisRepositoriesTest {

    /**
     * Spying by bean name wraps the real factories, so commands still reach Redis while calls to
     * getConnection can be counted.
     */
    @SpyBean(name = "redisConnectionFactory")
    private LettuceConnectionFactory master;
    @SpyBean(name = "redisReplicaConnectionFactory")
    private LettuceConnectionFactory replica;

    @Autowired
    private AdminTokenRedisRepository adminTokens;
    @Autowired
    private CallLogRedisRepository callLogs;
    @Autowired
    private IvrCallLogRedisRepository ivrCallLogs;
    @Autowired
    private CommonRedisRepository common;
    @Autowired
    private StringRedisTemplate redis;

    private static String unique() {
        return UUID.randomUUID().toString();
    }

    @Test
    void adminTokenIsSavedReadAndRemoved() {
        String userId = unique();
        AdminTokenRedisDto token = new AdminTokenRedisDto();
        token.setAdminUser(userId);
        token.setPassword("secret");
        adminTokens.save(userId, token);

        // The raw value is read with a plain string template, which checks the stored JSON without
        // going through the repository's own deserialization.
        assertTrue(redis.opsForValue().get("calling:adminToken:" + userId).contains("\"password\":\"secret\""));
        assertEquals("secret", adminTokens.getToken(userId).getPassword());
        assertEquals(userId, adminTokens.getToken(userId).getAdminUser());
        adminTokens.remove(userId);
        // After remove, getToken returns null rather than throwing.
        assertNull(adminTokens.getToken(userId));
    }

    @Test
    void callLogIsSavedReadAndRemoved() {
        String uui = unique();
        CallLogRedisDto callLog = new CallLogRedisDto();
        callLog.setCallId(7L);
        callLog.setIsCallBack(true);
        callLogs.save(uui, callLog);

        // There are no quotes around 7, so callId is stored as a JSON number.
        assertTrue(redis.opsForValue().get("calling:callLog:" + uui).contains("\"callId\":7"));
        assertEquals(7L, callLogs.getToken(uui).getCallId());
        assertTrue(callLogs.getToken(uui).getIsCallBack());
        callLogs.remove(uui);
        assertNull(callLogs.getToken(uui));
    }

    @Test
    void ivrCallLogIsSavedReadAndRemoved() {
        String uui = unique();
        IvrCallLogRedisDto ivrCallLog = new IvrCallLogRedisDto();
        ivrCallLog.setCallId(8L);
        ivrCallLog.setCampaignName("survey");
        ivrCallLogs.save(uui, ivrCallLog);

        assertTrue(redis.opsForValue().get("calling:ivrCallLog:" + uui).contains("\"campaignName\":\"survey\""));
        assertEquals(8L, ivrCallLogs.getToken(uui).getCallId());
        assertEquals("survey", ivrCallLogs.getToken(uui).getCampaignName());
        ivrCallLogs.remove(uui);
        assertNull(ivrCallLogs.getToken(uui));
    }

    @Test
    void commonRemoveDeletesAnyKeyAndPublishReachesASubscriber() throws InterruptedException {
        String userId = unique();
        adminTokens.save(userId, new AdminTokenRedisDto());
        // common.remove takes the full key, including the calling:adminToken: prefix that
        // adminTokens adds by itself.
        common.remove("calling:adminToken:" + userId);
        assertNull(adminTokens.getToken(userId));

        String channel = "calling:test:" + unique();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The subscriber gets its own connection, because a connection in subscribed mode cannot
        // run ordinary commands.
        RedisConnection subscriber = master.getConnection();
        try {
            // Queues each message body so the test thread can wait for it with a timeout.
            subscriber.subscribe((message, pattern) -> received.add(new String(message.getBody())), channel.getBytes());
            common.publish(channel, "hello");
            // The payload arrives JSON-encoded, so the string hello comes through with its quotes.
            assertEquals("\"hello\"", received.poll(5, TimeUnit.SECONDS));
        } finally {
            // Closing the connection in finally ends the subscription even when the assertion
            // fails.
            subscriber.close();
        }
    }

    @Test
    void writesGoToTheMasterReadsAlternateAndPublishGoesThroughTheReplica() {
        String userId = unique();
        // Counts are cleared before each step so that only that step's connections are checked;
        // verify without a count means exactly one call.
        clearInvocations(master, replica);
        adminTokens.save(userId, new AdminTokenRedisDto());
        verify(master).getConnection();
        verify(replica, never()).getConnection();

        clearInvocations(master, replica);
        // Two reads in a row open one connection on each server, which shows that reads alternate
        // between master and replica.
        adminTokens.getToken(userId);
        adminTokens.getToken(userId);
        verify(master).getConnection();
        verify(replica).getConnection();

        clearInvocations(master, replica);
        common.publish("calling:test:" + userId, "hello");
        verify(master, never()).getConnection();
        verify(replica).getConnection();
        // The key is removed only after the checks, so the connection used for removal does not
        // affect the counts.
        adminTokens.remove(userId);
    }

    @Test
    void commandsBetweenMultiAndExecAreQueuedOnOneConnectionAndRunAtExec() {
        String userId = unique();
        adminTokens.multi();
        adminTokens.set("calling:adminToken:" + userId, new AdminTokenRedisDto());
        // A separate template connection sees nothing before exec, which proves the write was only
        // queued.
        assertNull(redis.opsForValue().get("calling:adminToken:" + userId));
        // exec runs the queued set, after which the key can be read through the repository.
        adminTokens.exec();
        assertNotNull(adminTokens.getToken(userId));
        adminTokens.remove(userId);
    }
}
