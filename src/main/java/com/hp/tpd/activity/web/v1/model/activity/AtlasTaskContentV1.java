/*
 * Pairs a task UID with its detail lines as a hypermedia resource. The list is stored and returned
 * as the same reference, so later changes to the caller's list show through.
 */
package com.hp.tpd.activity.web.v1.model.activity;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

/**
 * The detail lines of a task.
 */
public class AtlasTaskContentV1 extends BaseHypermedia {
  private final String uid;
  private final List<String> details;

  public AtlasTaskContentV1(String uid, List<String> details) {
    this.uid = uid;
    this.details = details;
  }

  public String getUID() {
    return uid;
  }

  public List<String> getDetails() {
    return details;
  }
}
