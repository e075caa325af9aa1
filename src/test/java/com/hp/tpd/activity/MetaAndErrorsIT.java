/*
 * Integration tests for the meta service and for error answers: the build and API versions, 400
 * for a missing parameter, 404 for an unknown path and 401 for an unknown session.
 */
package com.hp.tpd.activity;

import static com.hp.tpd.activity.ActivityClient.ADMIN;
import static com.hp.tpd.activity.ActivityClient.call;
import static com.hp.tpd.activity.ActivityClient.get;
import static com.hp.tpd.activity.ActivityClient.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class MetaAndErrorsIT {
  @Test
  public void metaserviceAnswersFromBuildProperties() throws Exception {
    // The meta routes are read with no session token.
    assertEquals("1.0.0-SNAPSHOT", get("metaservice/buildversion", null).get("buildVersion").asText());
    assertEquals("v1", get("metaservice/availableversions", null).get("versions").get(0).asText());
  }

  @Test
  public void removeActivitiesWithoutListIsBadRequest() throws Exception {
    // The error body carries an error code and names the missing parameter, listUID.
    HttpResponse<String> response = call("DELETE", "activityviewservice/removeactivities", ADMIN, null, null);
    assertEquals(400, response.statusCode());
    JsonNode body = json(response);
    assertEquals("Activity.0013", body.get("errorCode").asText());
    assertEquals("listUID", body.get("parameters").get(0).asText());
  }

  @Test
  public void unknownPathIsNotFound() throws Exception {
    assertEquals(404, call("GET", "activityviewservice/nothing", ADMIN, null, null).statusCode());
  }

  @Test
  public void unknownSessionIsUnauthorized() throws Exception {
    // An unknown token gets 401 with a message that mentions the session.
    HttpResponse<String> response = call("GET", "activityviewservice/tasks", "expired", null, null);
    assertEquals(401, response.statusCode());
    assertTrue(json(response).get("message").asText().contains("session"));
  }
}
