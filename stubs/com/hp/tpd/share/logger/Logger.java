// Stand-in for the console framework's logger, over java.util.logging.
package com.hp.tpd.share.logger;

public class Logger {
  private final java.util.logging.Logger logger;

  private Logger(Class<?> type) {
    logger = java.util.logging.Logger.getLogger(type.getName());
  }

  public static Logger getLogger(Class<?> type) {
    return new Logger(type);
  }

  public void info(String message) {
    logger.info(message);
  }
}
