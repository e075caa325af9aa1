// Stand-in for the storage systems' API: a storage system with its alerts and tasks.
package com.tpd.inform.data.system;

import com.tpd.inform.data.event.TPDAlert;
import com.tpd.inform.data.task.TPDTask;

import java.util.concurrent.CopyOnWriteArrayList;

public class TPDSystem {
  public String wwn;
  public String name;
  public CopyOnWriteArrayList<TPDAlert> alerts = new CopyOnWriteArrayList<>();
  public CopyOnWriteArrayList<TPDTask> tasks = new CopyOnWriteArrayList<>();
}
