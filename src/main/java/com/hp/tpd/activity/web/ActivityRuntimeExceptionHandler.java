/*
 * Registers the shared runtime-exception handler as a JAX-RS provider, passing "Activity" to its
 * constructor.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.share.resteasy.handlers.BaseRuntimeExceptionHandler;

import javax.ws.rs.ext.Provider;

@Provider
public class ActivityRuntimeExceptionHandler extends BaseRuntimeExceptionHandler {

  public ActivityRuntimeExceptionHandler() {
    super("Activity");
  }
}
