// Stand-in for the storage systems' API: the operations that a session may be granted.
package com.tpd.inform.api;

public enum TPDOperation {
  ALERT_MODIFY, ALERT_REMOVE, TASK_REMOVE, TASK_CANCEL
}
