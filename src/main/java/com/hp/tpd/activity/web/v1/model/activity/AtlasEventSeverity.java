package com.hp.tpd.activity.web.v1.model.activity;

/**
 * The console's severities of an alert.
 */
public enum AtlasEventSeverity {
  CRITICAL, MAJOR, MINOR, WARNING, INFO;

  /**
   * @param severity the severity that the storage system gives
   * @return the console's severity for it
   */
  public static AtlasEventSeverity getState(String severity) {
    switch (String.valueOf(severity)) {
      case "Fatal":
      case "Critical":
        return CRITICAL;
      case "Major":
        return MAJOR;
      case "Minor":
        return MINOR;
      case "Degraded":
        return WARNING;
      default:
        return INFO;
    }
  }
}
