/*
 * JPA callbacks stamp these audited fields in epoch milliseconds: onCreate runs before the first
 * insert and onUpdate before each update flush, so subclasses and callers don't set them.
 */
package org.teldaren.repository.mysql.baseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.hibernate.envers.Audited;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@MappedSuperclass
public abstract class AbstractCreateUpdateEntity {

    /**
     * Lombok names the accessors isActive() and setActive(); onCreate forces true on every insert,
     * overriding any value a caller set.
     */
    @Audited
    @Column(name = "is_active", columnDefinition = "BIT", length = 1, nullable = false)
    protected boolean isActive;

    @Audited
    @Column(name = "created_date", nullable = false)
    protected long createdDate;

    @Audited
    @Column(name = "last_updated_date", nullable = false)
    protected long lastUpdatedDate;

    @PrePersist
    protected void onCreate() {
        createdDate = System.currentTimeMillis();
        // Copied rather than re-read, so an insert at 1700000000000 stores that value in both
        // columns; a later update changes only lastUpdatedDate.
        lastUpdatedDate = createdDate;
        isActive = true;
    }

    @PreUpdate
    protected void onUpdate() {
        lastUpdatedDate = System.currentTimeMillis();
    }
}
