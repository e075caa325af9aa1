/*
 * Holds the fields that alerts and tasks share as final values, set once through a protected
 * constructor, so instances come only from subclasses such as AtlasAlertV1 and AtlasTaskV1.
 * Nothing changes after construction. The source object each one was built from stays reachable
 * through getApiObject but is kept out of the JSON.
 */
package com.hp.tpd.activity.web.v1.model.activity;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * An alert or a task of a storage system, as the activity view shows it.
 */
public class AtlasActivityV1 extends BaseHypermedia {
  private final String uid;
  private final String systemWWN;
  private final String category;
  private final String activityState;
  private final String owner;
  private final String associatedResourceUri;
  private final boolean hidden;
  private final boolean service;
  /**
   * isApplication derives from this field and is true only for APPLICATION, so a null origin reads
   * as false.
   */
  private final ActivityOrigin origin;
  /**
   * AtlasTaskV1 sets this when the task has a parent id, while AtlasAlertV1 always passes false.
   */
  private final boolean subTask;
  /**
   * Alerts pass their alert time here and tasks pass task.modified, so sorting on this field
   * orders both kinds on one time axis.
   */
  private final long modified;
  /**
   * Typed as Object so that a TPDAlert or a TPDTask both fit, which means callers must cast it
   * back to the type they expect.
   */
  private final Object apiObject;

  protected AtlasActivityV1(String uid, String systemWWN, String category, String activityState,
      String owner, String associatedResourceUri, boolean hidden, boolean service,
      ActivityOrigin origin, boolean subTask, long modified, Object apiObject) {
    this.uid = uid;
    this.systemWWN = systemWWN;
    this.category = category;
    this.activityState = activityState;
    this.owner = owner;
    this.associatedResourceUri = associatedResourceUri;
    this.hidden = hidden;
    this.service = service;
    this.origin = origin;
    this.subTask = subTask;
    this.modified = modified;
    this.apiObject = apiObject;
  }

  public String getUID() {
    return uid;
  }

  public String getSystemWWN() {
    return systemWWN;
  }

  public String getCategory() {
    return category;
  }

  public String getActivityState() {
    return activityState;
  }

  public String getOwner() {
    return owner;
  }

  public String getAssociatedResourceUri() {
    return associatedResourceUri;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isService() {
    return service;
  }

  public ActivityOrigin getOrigin() {
    return origin;
  }

  public boolean isApplication() {
    return origin == ActivityOrigin.APPLICATION;
  }

  public boolean isSubTask() {
    return subTask;
  }

  public long getModified() {
    return modified;
  }

  /**
   * Jackson skips this getter, so the raw source object never reaches the response body while
   * server-side code can still read it.
   */
  @JsonIgnore
  public Object getApiObject() {
    return apiObject;
  }
}
