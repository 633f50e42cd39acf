/*
 * Integration tests that start the full Spring context against a MySQL database and check the
 * repositories' derived finders, the timestamps an entity gets on save and update, the unique uui
 * column and the caching of configuration lookups. Every test uses random strings from unique for
 * keys, names and sources, so rows left by earlier runs or by other tests do not change the
 * results; nothing is deleted afterwards.
 */
package org.teldaren.repository.mysql.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.teldaren.client.enums.LoadingStatusEnum;
import org.teldaren.repository.mysql.entity.CallLog;
import org.teldaren.repository.mysql.entity.Campaign;
import org.teldaren.repository.mysql.entity.ClientDetails;
import org.teldaren.repository.mysql.entity.Configuration;
import org.teldaren.repository.mysql.entity.IvrCallLog;

@SpringBootTest
class MySQLRepositoriesTest {

    @Autowired
    private CallLogMySQLRepository callLogs;
    @Autowired
    private CampaignMySQLRepository campaigns;
    @Autowired
    private ClientDetailsMySQLRepository clientDetails;
    @Autowired
    private ConfigurationRepository configurations;
    @Autowired
    private IvrCallLogMySQLRepository ivrCallLogs;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Takes the first twelve characters of a random UUID, that is eight hex digits, a dash and
     * three more, so values differ between runs with high likelihood.
     */
    private static String unique() {
        return UUID.randomUUID().toString().substring(0, 12);
    }

    @Test
    void startMakesTheTablesFromTheEntities() {
        // DATABASE() limits the lookup to the schema the test is connected to, so tables in other
        // schemas on the same server cannot satisfy the check.
        List<String> tables = jdbc.queryForList(
                "SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE()", String.class);
        // containsAll accepts extra tables, and the message supplier prints the list it found only
        // when the assertion fails.
        assertTrue(tables.containsAll(List.of("call_log", "campaign", "client_details", "configuration", "ivr_call_log")),
                tables::toString);
    }

    @Test
    void callLogIsStampedOnSaveAndUpdateAndItsUuiIsUnique() throws InterruptedException {
        CallLog callLog = new CallLog();
        callLog.setUui(unique());
        callLog.setPhoneNumber("9990001111");
        // The assertions read the stamps from the object passed in, so the test relies on save
        // setting the active flag and equal created and updated times on that same instance.
        callLogs.save(callLog);
        assertTrue(callLog.isActive());
        assertTrue(callLog.getCreatedDate() > 0);
        assertEquals(callLog.getCreatedDate(), callLog.getLastUpdatedDate());

        // Lets the clock move on before the update, so the new update stamp can be strictly
        // greater than the first one.
        Thread.sleep(5);
        CallLog stored = callLogs.findById(callLog.getId()).orElseThrow();
        stored.setCallStatus("ANSWERED");
        callLogs.save(stored);
        CallLog updated = callLogs.findById(callLog.getId()).orElseThrow();
        assertEquals("ANSWERED", updated.getCallStatus());
        // The creation time must survive the update unchanged, while the update time moves
        // forward.
        assertEquals(callLog.getCreatedDate(), updated.getCreatedDate());
        assertTrue(updated.getLastUpdatedDate() > callLog.getLastUpdatedDate());

        CallLog duplicate = new CallLog();
        duplicate.setUui(callLog.getUui());
        // A second row with an existing uui breaks the unique constraint, which Spring turns into
        // DataIntegrityViolationException.
        assertThrows(DataIntegrityViolationException.class, () -> callLogs.save(duplicate));
    }

    @Test
    void campaignFindersMatchEveryFlagAndTheSource() {
        String source = unique();
        // Every campaign except the last shares one random source, so the finders see only this
        // test's rows; the two trailing booleans are the displayed flag and then the active flag,
        // as the expected finder results show.
        Campaign shown = campaigns.save(new Campaign(null, "shown", "OUTBOUND", "100", "Shown", source, true, true));
        Campaign hidden = campaigns.save(new Campaign(null, "hidden", "OUTBOUND", "101", "Hidden", source, false, true));
        campaigns.save(new Campaign(null, "inactive", "OUTBOUND", "102", "Inactive", source, true, false));
        campaigns.save(new Campaign(null, "other", "OUTBOUND", "103", "Other", unique(), true, true));

        assertEquals(List.of(shown.getId()), ids(campaigns.findByIsDisplayedAndIsActiveAndSource(true, true, source)));
        // Only active rows with this source count, so hidden is included while inactive and other
        // are not.
        assertEquals(List.of(shown.getId(), hidden.getId()), ids(campaigns.findByIsActiveAndSource(true, source)));
    }

    /**
     * Sorting the ids makes the comparison independent of the order in which the database returns
     * rows.
     */
    private static List<Long> ids(List<Campaign> found) {
        return found.stream().map(Campaign::getId).sorted().collect(Collectors.toList());
    }

    @Test
    void clientDetailsAreFoundByName() {
        String name = unique();
        clientDetails.save(new ClientDetails(null, name, "user", "pass", "callBacks", "ivrCallBacks"));
        assertEquals("callBacks", clientDetails.findByClientName(name).getCallBackTopic());
        // A name that was never saved gives null rather than an exception.
        assertNull(clientDetails.findByClientName(unique()));
    }

    @Test
    void configurationByKeyIsServedFromTheCacheAfterTheFirstRead() {
        String key = unique();
        configurations.save(new Configuration(null, key, "first"));
        // The first read fills the cache for this key.
        assertEquals("first", configurations.getConfigurationByKey(key).getValue());

        // Changes the row with plain SQL and bypasses the repository, so a second read that still
        // returns first shows the value came from the cache and not from the database.
        jdbc.update("UPDATE configuration SET config_value = 'second' WHERE config_key = ?", key);
        assertEquals("first", configurations.getConfigurationByKey(key).getValue());
    }

    @Test
    void ivrCallLogsWithoutCallStatusCreatedUpToATimeAreFound() throws InterruptedException {
        IvrCallLog open = ivrCallLogs.save(ivrCallLog(null));
        IvrCallLog answered = ivrCallLogs.save(ivrCallLog("ANSWERED"));
        // The pauses place time strictly after the first two saves and strictly before the third,
        // so the less-or-equal bound separates them.
        Thread.sleep(5);
        long time = System.currentTimeMillis();
        Thread.sleep(5);
        IvrCallLog later = ivrCallLogs.save(ivrCallLog(null));

        List<Long> found = ivrCallLogs.findByCallStatusIsNullAndCreatedDateLessThanEqual(time).stream()
                .map(IvrCallLog::getId).collect(Collectors.toList());
        assertTrue(found.contains(open.getId()));
        // answered is left out because it has a call status, and later because it was created
        // after time.
        assertTrue(!found.contains(answered.getId()) && !found.contains(later.getId()));
        // Reading the raw column shows the enum is stored by its name, LOADED, and not by its
        // ordinal.
        assertEquals("LOADED", jdbc.queryForObject(
                "SELECT loading_status FROM ivr_call_log WHERE id = ?", String.class, open.getId()));
    }

    /**
     * Builds an unsaved IvrCallLog with a fresh uui, so the unique column accepts it, status
     * LOADED and the given callStatus, which may be null.
     */
    private static IvrCallLog ivrCallLog(String callStatus) {
        IvrCallLog ivrCallLog = new IvrCallLog();
        ivrCallLog.setUui(unique());
        ivrCallLog.setLoadingStatus(LoadingStatusEnum.LOADED);
        ivrCallLog.setCallStatus(callStatus);
        return ivrCallLog;
    }
}
