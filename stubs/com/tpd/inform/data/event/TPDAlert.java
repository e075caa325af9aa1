// Stand-in for the storage systems' API: an alert of a storage system.
package com.tpd.inform.data.event;

public class TPDAlert {
  public String id;
  public String severity;
  public String state;
  public String message;
  public long time;
  public boolean service;
  public boolean hidden;
  public String associatedResourceUri;

  public String getSeverity() {
    return severity;
  }
}
