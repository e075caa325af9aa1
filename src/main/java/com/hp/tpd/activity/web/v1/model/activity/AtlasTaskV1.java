/*
 * Builds a task from a TPDTask, copying its fields and handing the base class the category "tasks"
 * and the task itself as the API object. The origin and the controller and stopSupported flags
 * come from the caller, not from the task.
 */
package com.hp.tpd.activity.web.v1.model.activity;

import com.tpd.inform.data.task.TPDTask;

/**
 * A task of a storage system, or one that the console ran.
 */
public class AtlasTaskV1 extends AtlasActivityV1 {
  private final String name;
  private final String type;
  private final long startTime;
  private final long finishTime;
  private final boolean controller;
  private final boolean stopSupported;

  public AtlasTaskV1(String systemWWN, TPDTask task, ActivityOrigin origin, boolean controller,
      boolean stopSupported) {
    // A task counts as a subtask exactly when its parentId is non-null, so a top-level task with
    // parentId null gives false.
    super(task.id, systemWWN, "tasks", task.state, task.owner, task.associatedResourceUri,
        task.hidden, task.service, origin, task.parentId != null, task.modified, task);
    name = task.name;
    type = task.type;
    startTime = task.startTime;
    finishTime = task.finishTime;
    this.controller = controller;
    this.stopSupported = stopSupported;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public long getStartTime() {
    return startTime;
  }

  public long getFinishTime() {
    return finishTime;
  }

  public boolean isController() {
    return controller;
  }

  public boolean isStopSupported() {
    return stopSupported;
  }
}
