/*
 * Maps one ivr_call_log row per uui, parallel to CallLog but with numeric duration and
 * time-to-answer, a hang-up source and a loading status; created/updated stamps and isActive come
 * from the inherited callbacks.
 */
package org.teldaren.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.teldaren.client.enums.LoadingStatusEnum;
import org.teldaren.repository.mysql.baseEntity.AbstractCreateUpdateEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * As in CallLog, the all-args constructor follows this class's field order from id to callStatus
 * and omits inherited fields, and a duplicate uui is rejected by the unique constraint.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@ToString
@Table(name = "ivr_call_log", uniqueConstraints = {@UniqueConstraint(columnNames = {"uui"})})
public class IvrCallLog extends AbstractCreateUpdateEntity {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  @Column(name = "client", columnDefinition = "VARCHAR(255)")
  public String client;

  @Column(name = "ivr_call_type", columnDefinition = "INT(11)")
  public Integer ivrCallType;

  @Column(name = "phone_number", columnDefinition = "VARCHAR(255)")
  public String phoneNumber;

  @Column(name = "uui", columnDefinition = "VARCHAR(255)")
  public String uui;

  @Column(name = "campaign_name", columnDefinition = "VARCHAR(255)")
  public String campaignName;

  @Column(name = "time_to_answer", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long timeToAnswer;

  // BIGINT here, whereas CallLog.duration is a VARCHAR, so only numeric values fit.
  @Column(name = "duration", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long duration;

  @Column(name = "hangup_source", columnDefinition = "VARCHAR(255)")
  public String hangUpSource;

  @Column(name = "start_time", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long startTime;

  @Column(name = "end_time", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long endTime;

  // EnumType.STRING stores the constant's name, so renaming a LoadingStatusEnum constant leaves
  // existing rows unreadable, while reordering constants is harmless.
  @Enumerated(EnumType.STRING)
  @Column(name = "loading_status", columnDefinition = "VARCHAR(255)")
  public LoadingStatusEnum loadingStatus;

  // Private, unlike the other columns, so outside code reaches it only through Lombok's
  // getCallStatus() and setCallStatus().
  @Column(name = "call_status", columnDefinition = "VARCHAR(255)")
  private String callStatus;
}
