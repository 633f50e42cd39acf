/*
 * Spring Data repository for ClientDetails entities keyed by Long.
 */
package org.teldaren.repository.mysql.repo;

import org.teldaren.repository.mysql.entity.ClientDetails;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ClientDetailsMySQLRepository extends CrudRepository<ClientDetails, Long> {

    /**
     * Returns null when no row has this clientName; several matches make Spring Data throw.
     */
    ClientDetails findByClientName(String clientName);
}
