/*
 * Spring Data repository for Configuration entities keyed by Integer, with a cached lookup by key.
 */
package org.teldaren.repository.mysql.repo;

import org.teldaren.repository.mysql.entity.Configuration;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ConfigurationRepository extends CrudRepository<Configuration, Integer> {


    /**
     * Repeat calls with the same key are served from internalConfigurationCache without querying
     * the database.
     */
    @Cacheable(cacheNames = "internalConfigurationCache")
    Configuration getConfigurationByKey(String key);

}
