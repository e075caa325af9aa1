// Stand-in for the console framework: no logic module is registered for an interface.
package com.hp.tpd.share.logic.module;

import com.hp.tpd.share.BaseException;

public class LogicModuleNotFoundException extends BaseException {
  public LogicModuleNotFoundException(String message) {
    super(message, 500);
  }
}
