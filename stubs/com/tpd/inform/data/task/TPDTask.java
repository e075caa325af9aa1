// Stand-in for the storage systems' API: a task of a storage system.
package com.tpd.inform.data.task;

import java.util.ArrayList;
import java.util.List;

public class TPDTask {
  public String id;
  public String name;
  public String type;
  public String state;
  public String owner;
  public long startTime;
  public long finishTime;
  public long modified;
  public boolean scheduled;
  public boolean service;
  public boolean hidden;
  public String parentId;
  public String associatedResourceUri;
  public List<String> details = new ArrayList<>();
}
