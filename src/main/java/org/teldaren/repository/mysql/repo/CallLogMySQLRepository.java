/*
 * Spring Data CRUD repository for CallLog entities keyed by Long; every operation is inherited
 * from CrudRepository.
 */
package org.teldaren.repository.mysql.repo;

import org.teldaren.repository.mysql.entity.CallLog;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CallLogMySQLRepository extends CrudRepository<CallLog, Long> {



}
