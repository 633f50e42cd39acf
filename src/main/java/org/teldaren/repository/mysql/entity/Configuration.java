/*
 * Maps one row of the configuration table to a key and a value, each a VARCHAR(255) column, with a
 * database-generated id and a unique constraint that stops two rows from sharing the same key.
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
@Table(name = "configuration", uniqueConstraints = {@UniqueConstraint(columnNames = {"config_key"})})
public class Configuration {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Integer id;

  // The column is named config_key, and the unique constraint on the class refers to this column
  // name, not to the field name.
  @Column(name = "config_key", columnDefinition = "VARCHAR(255)")
  public String key;

  @Column(name = "config_value", columnDefinition = "VARCHAR(255)")
  public String value;
}
