/*
 * Maps a campaign row of names, type and display settings. Unlike the log entities it extends no
 * base class, so no callback stamps times or sets isActive, and nothing here is audited; every
 * field holds only what callers assign.
 */
package org.teldaren.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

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
@Table(name = "campaign")
public class Campaign {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  @Column(name = "campaign_name", columnDefinition = "VARCHAR(255)")
  public String campaignName;

  @Column(name = "campaign_type", columnDefinition = "VARCHAR(255)")
  public String campaignType;

  @Column(name = "did", columnDefinition = "VARCHAR(255)")
  public String did;

  /**
   * The column name is literally displayName, not snake_case like its neighbours.
   */
  @Column(name = "displayName", columnDefinition = "VARCHAR(255)")
  public String displayName;

  @Column(name = "source", columnDefinition = "VARCHAR(20)")
  protected String source;

  /**
   * Primitive booleans hold false on a new instance and never reach the NOT NULL columns as null;
   * Lombok generates isDisplayed()/setDisplayed() and isActive()/setActive().
   */
  @Column(name = "is_displayed", columnDefinition = "BIT", length = 1, nullable = false)
  protected boolean isDisplayed;

  @Column(name = "is_active", columnDefinition = "BIT", length = 1, nullable = false)
  protected boolean isActive;

}
