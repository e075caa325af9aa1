/*
 * Registers the shared base exception handler as a JAX-RS provider, passing "Activity" to its
 * constructor.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.share.resteasy.handlers.BaseExceptionHandler;

import javax.ws.rs.ext.Provider;

@Provider
public class ActivityExceptionHandler extends BaseExceptionHandler {

  public ActivityExceptionHandler() {
    super("Activity");
  }
}
