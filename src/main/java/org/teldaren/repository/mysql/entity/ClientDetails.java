/*
 * Maps per-client settings, one row per unique client_name, including two topic names stored as
 * plain strings; there is no timestamp or audit mapping.
 */
package org.teldaren.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@ToString
@Table(name = "client_details", uniqueConstraints = {@UniqueConstraint(columnNames = {"client_name"})})
public class ClientDetails {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  @Column(name = "client_name", columnDefinition = "VARCHAR(255)")
  public String clientName;

  @Column(name = "au", columnDefinition = "VARCHAR(255)")
  public String au;

  @Column(name = "ap", columnDefinition = "VARCHAR(255)")
  public String ap;

  // Independent columns with no default or check, so either can be null while the other is set.
  @Column(name = "call_back_topic", columnDefinition = "VARCHAR(255)")
  public String callBackTopic;

  @Column(name = "ivr_call_back_topic", columnDefinition = "VARCHAR(255)")
  public String ivrCallBackTopic;
}
