// Stand-in for the console's automation model: a task that the console itself ran.
package com.hp.tpd.automation.web.v1.model.applicationtask;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

public class ApplicationTaskV1 extends BaseHypermedia {
  private final String uid;
  private final String name;
  private final String state;
  private final String owner;
  private final String systemWWN;

  public ApplicationTaskV1(String uid, String name, String state, String owner, String systemWWN) {
    this.uid = uid;
    this.name = name;
    this.state = state;
    this.owner = owner;
    this.systemWWN = systemWWN;
  }

  public String getUid() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getState() {
    return state;
  }

  public String getOwner() {
    return owner;
  }

  public String getSystemWWN() {
    return systemWWN;
  }
}
