/*
 * Gathers the activities for a dialog about one operation. Both lists start empty, are final and
 * have no setters, so callers fill them through the getters, which return the live lists rather
 * than copies.
 */
package com.hp.tpd.activity.web.v1.wrappers.activity;

import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog data of an operation on several activities: those it applies to, and the others.
 */
public class ActivitiesMultipleInfoWrapperV1 extends BaseHypermedia {
  private final String operation;
  private final List<AtlasActivityV1> applicable = new ArrayList<>();
  private final List<AtlasActivityV1> notApplicable = new ArrayList<>();

  public ActivitiesMultipleInfoWrapperV1(String operation) {
    this.operation = operation;
  }

  public String getOperation() {
    return operation;
  }

  public List<AtlasActivityV1> getApplicable() {
    return applicable;
  }

  public List<AtlasActivityV1> getNotApplicable() {
    return notApplicable;
  }
}
