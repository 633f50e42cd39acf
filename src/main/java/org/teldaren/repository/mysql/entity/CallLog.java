/*
 * Maps one call_log row per uui value, with call details kept as strings and BIGINT numbers;
 * created/updated stamps and isActive come from the inherited callbacks. Because uui is declared
 * unique, a second insert with the same value is rejected by the database, so code that may
 * receive the same call twice has to find and update the existing row instead of saving a new one.
 */
package org.teldaren.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.teldaren.repository.mysql.baseEntity.AbstractCreateUpdateEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated all-args constructor takes only this class's fields, in declaration order from id
 * to audioRecordingLink, and omits inherited fields, so reordering fields changes its signature.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@ToString
@Table(name = "call_log", uniqueConstraints = {@UniqueConstraint(columnNames = {"uui"})})
public class CallLog extends AbstractCreateUpdateEntity {

  // Null until insert; with IDENTITY the database assigns it, so Hibernate issues the INSERT at
  // persist time to learn the value.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  @Column(name = "client", columnDefinition = "VARCHAR(255)")
  public String client;

  @Column(name = "call_type", columnDefinition = "INT(11)")
  public Integer callType;

  @Column(name = "phone_number", columnDefinition = "VARCHAR(255)")
  public String phoneNumber;

  @Column(name = "user_email", columnDefinition = "VARCHAR(255)")
  public String userEmail;

  @Column(name = "uui", columnDefinition = "VARCHAR(255)")
  public String uui;

  @Column(name = "campaign_name", columnDefinition = "VARCHAR(255)")
  public String campaignName;

  // columnDefinition is used verbatim in generated DDL, so these BIGINT columns default to NULL
  // and the boxed Long fields can read back as null.
  @Column(name = "placement_time", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long placementTime;

  // Text column kept alongside durationEpoch; nothing in this class derives one from the other.
  @Column(name = "duration", columnDefinition = "VARCHAR(255)")
  public String duration;

  @Column(name = "duration_epoch", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long durationEpoch;

  @Column(name = "dial_status", columnDefinition = "VARCHAR(255)")
  public String dialStatus;

  @Column(name = "call_status", columnDefinition = "VARCHAR(255)")
  public String callStatus;

  @Column(name = "start_time", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long startTime;

  @Column(name = "end_time", columnDefinition = "BIGINT(20) DEFAULT NULL")
  public Long endTime;

  @Column(name = "audio_recording_link", columnDefinition = "VARCHAR(255)")
  public String audioRecordingLink;


}
