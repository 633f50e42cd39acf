/*
 * Adds a nullable, Envers-audited delete_date to the created/updated bookkeeping that subclasses
 * inherit.
 */
package org.teldaren.repository.mysql.baseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@MappedSuperclass
public abstract class AbstractCreateUpdateDeleteEntity extends AbstractCreateUpdateEntity {

    /**
     * Stays null until a caller assigns it; no lifecycle callback here sets it.
     */
    @Audited
    @Column(name = "delete_date", nullable = true)
    protected Long deleteDate;

}
