package com.hp.tpd.activity.web.v1.model.activity;

import com.tpd.inform.data.event.TPDAlert;

/**
 * An alert of a storage system.
 */
public class AtlasAlertV1 extends AtlasActivityV1 {
  private static final ThreadLocal<Long> LAST_SEEN = ThreadLocal.withInitial(() -> 0L);

  private String severity;
  private final String message;
  private final long time;

  public AtlasAlertV1(String systemWWN, TPDAlert alert) {
    super(alert.id, systemWWN, "alerts", alert.state, null, alert.associatedResourceUri,
        alert.hidden, alert.service, ActivityOrigin.SYSTEM, false, alert.time, alert);
    severity = alert.getSeverity();
    message = alert.message;
    time = alert.time;
  }

  /**
   * Sets, for the current request, the time at which the user last looked at the alerts.
   *
   * @param lastSeen the time in ms
   */
  public static void lastSeen(long lastSeen) {
    LAST_SEEN.set(lastSeen);
  }

  /**
   * @return true when the alert came after the user last looked at the alerts
   */
  public boolean unseen() {
    return time > LAST_SEEN.get();
  }

  public String getSeverity() {
    return severity;
  }

  public void setSeverity(String severity) {
    this.severity = severity;
  }

  public String getMessage() {
    return message;
  }

  public long getTime() {
    return time;
  }
}
