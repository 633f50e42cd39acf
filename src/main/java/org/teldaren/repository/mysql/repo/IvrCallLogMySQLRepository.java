/*
 * Spring Data repository for IvrCallLog entities keyed by Long, with one derived finder.
 */
package org.teldaren.repository.mysql.repo;

import java.util.List;

import org.teldaren.repository.mysql.entity.IvrCallLog;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface IvrCallLogMySQLRepository  extends CrudRepository<IvrCallLog, Long> {

    /**
     * Returns rows whose callStatus is null and whose createdDate is at or before the argument.
     */
    List<IvrCallLog> findByCallStatusIsNullAndCreatedDateLessThanEqual(Long createdDate);
}
