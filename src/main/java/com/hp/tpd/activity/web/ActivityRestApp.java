/*
 * Defines the JAX-RS application rooted at REST. On construction it hands the shared initializer
 * the service name, the full base path and the two package names that hold this application's
 * classes.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;

import java.util.Collections;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("REST")
public class ActivityRestApp extends Application {
  private static final String BASE_REST_PATH = "/activity/REST";

  public ActivityRestApp() {
    final SsmcApplicationInitializer initializer =
        new SsmcApplicationInitializer(Collections::emptyMap);
    initializer.initialize("activity", "activity", BASE_REST_PATH,
        "com.hp.tpd.activity.web", "com.hp.tpd.activity.uiview");
  }
}
