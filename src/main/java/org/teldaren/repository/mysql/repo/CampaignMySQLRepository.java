/*
 * Spring Data repository for Campaign entities keyed by Long, with two derived list finders.
 */
package org.teldaren.repository.mysql.repo;

import java.util.List;

import org.teldaren.repository.mysql.entity.Campaign;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CampaignMySQLRepository extends CrudRepository<Campaign, Long> {

    /**
     * Derived query that returns rows matching all three arguments, or an empty list when none
     * match.
     */
    List<Campaign> findByIsDisplayedAndIsActiveAndSource(Boolean isDisplayed, Boolean isActive, String source);

    /**
     * Same filter without the isDisplayed condition.
     */
    List<Campaign> findByIsActiveAndSource(Boolean isActive, String source);
}
