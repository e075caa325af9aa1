package com.hp.tpd.activity.web.v1.model.activity;

/**
 * Where an activity comes from: a storage system, or the console itself.
 */
public enum ActivityOrigin {
  SYSTEM, APPLICATION
}
