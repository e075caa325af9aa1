/*
 * Integration tests for the routes that change activities: single and bulk actions, removals,
 * refused changes, and the dialog data that sorts a list into applicable and not applicable. They
 * use alerts and tasks of two systems, A and B. After each call they check the status code and
 * then read the item back, so a refused change is shown to leave the stored state alone.
 */
package com.hp.tpd.activity;

import static com.hp.tpd.activity.ActivityClient.ADMIN;
import static com.hp.tpd.activity.ActivityClient.VIEWER;
import static com.hp.tpd.activity.ActivityClient.call;
import static com.hp.tpd.activity.ActivityClient.get;
import static com.hp.tpd.activity.ActivityClient.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class ChangeRoutesIT {
  private static final String A = "activityviewservice/systems/2FF70002AC01A8F1/";
  private static final String B = "activityviewservice/systems/2FF70002AC01B922/";

  /**
   * Builds a bulk action body, prefixing each member with the service path so it has the activity
   * URI form. For example, action("fix", B + "alerts/33") gives {"action": "fix", "parameters":
   * {"members": ["/activity/REST/" + B + "alerts/33"]}}.
   */
  private static String action(String action, String... members) {
    return "{\"action\": \"" + action + "\", \"parameters\": {\"members\": [\"/activity/REST/"
        + String.join("\", \"/activity/REST/", members) + "\"]}}";
  }

  /**
   * Reads an item's activityState as admin.
   */
  private static String state(String path) throws Exception {
    return get(path, ADMIN).get("activityState").asText();
  }

  @Test
  public void modifyAlertRecordsAnApplicationTask() throws Exception {
    // A single ack is accepted with 202 and a Location pointing at the application task that
    // records it.
    HttpResponse<String> response = call("PUT", B + "alerts/31", ADMIN, "{\"action\": \"ack\"}", null);
    assertEquals(202, response.statusCode());
    assertEquals("Acknowledged", state(B + "alerts/31"));
    String location = response.headers().firstValue("Location").get();
    // The Location's last path segment must equal the uid in the response body.
    assertEquals(json(response).get("uid").asText(), location.substring(location.lastIndexOf('/') + 1));
    JsonNode appTask = get(location, ADMIN);
    assertEquals("APPLICATION", appTask.get("origin").asText());
    assertTrue(appTask.get("application").asBoolean());
    assertTrue(get("activityviewservice/tasks", ADMIN).toString().contains(location));
    // Acknowledging again is 400, since ack applies only to a New alert; a delete action then
    // removes the alert.
    assertEquals(400, call("PUT", B + "alerts/31", ADMIN, "{\"action\": \"ack\"}", null).statusCode());
    assertEquals(202, call("PUT", B + "alerts/31", ADMIN, "{\"action\": \"delete\"}", null).statusCode());
    assertEquals(404, call("GET", B + "alerts/31", ADMIN, null, null).statusCode());
  }

  @Test
  public void modifyAlertsInBulk() throws Exception {
    HttpResponse<String> response = call("PUT", "activityviewservice/modifyalerts", ADMIN, action("fix", B + "alerts/33"), null);
    assertEquals(202, response.statusCode());
    assertTrue(response.headers().firstValue("Location").isPresent());
    assertEquals("Fixed", state(B + "alerts/33"));
  }

  @Test
  public void modifyTasksByTheControllerOrInBulk() throws Exception {
    // The viewer's pause and resume succeed on this task, while the viewer's pause of A's task 22
    // is refused further down.
    assertEquals(202, call("PUT", B + "tasks/41", VIEWER, "{\"action\": \"pause\"}", null).statusCode());
    assertEquals("Paused", state(B + "tasks/41"));
    assertEquals(202, call("PUT", "activityviewservice/modifytasks", VIEWER, action("resume", B + "tasks/41"), null).statusCode());
    assertEquals("Running", state(B + "tasks/41"));
    HttpResponse<String> stopped = call("PUT", "activityviewservice/modifytasks", ADMIN, action("stop", B + "tasks/42", B + "tasks/44"), null);
    assertEquals(202, stopped.statusCode());
    // A bulk task action answers with one response per task, here two.
    assertEquals(2, json(stopped).size());
    assertEquals("Cancelled", state(B + "tasks/42"));
    assertEquals("Cancelled", state(B + "tasks/44"));
  }

  @Test
  public void removeAlertTaskAndListedActivities() throws Exception {
    // DELETE routes answer 204 and the item is then gone; the list finished-list takes alert 32 of
    // B and task 23 of A with it.
    assertEquals(204, call("DELETE", A + "alerts/14", ADMIN, null, null).statusCode());
    assertEquals(404, call("GET", A + "alerts/14", ADMIN, null, null).statusCode());
    assertEquals(204, call("DELETE", B + "tasks/43", ADMIN, null, null).statusCode());
    assertEquals(404, call("GET", B + "tasks/43", ADMIN, null, null).statusCode());
    assertEquals(204, call("DELETE", "activityviewservice/removeactivities;listUID=finished-list", ADMIN, null, null).statusCode());
    assertEquals(404, call("GET", B + "alerts/32", ADMIN, null, null).statusCode());
    assertEquals(404, call("GET", A + "tasks/23", ADMIN, null, null).statusCode());
  }

  @Test
  public void refusedChangesLeaveTheDataAlone() throws Exception {
    // Viewer changes are 403, and admin changes in the wrong state are 400, e.g. deleting task 21
    // while it is Running; an unknown alert is 404. The two states read afterwards show that
    // nothing changed.
    assertEquals(403, call("PUT", A + "alerts/11", VIEWER, "{\"action\": \"ack\"}", null).statusCode());
    assertEquals(403, call("PUT", A + "tasks/22", VIEWER, "{\"action\": \"pause\"}", null).statusCode());
    assertEquals(403, call("DELETE", A + "tasks/26", VIEWER, null, null).statusCode());
    assertEquals(400, call("DELETE", A + "tasks/21", ADMIN, null, null).statusCode());
    assertEquals(400, call("PUT", A + "tasks/26", ADMIN, "{\"action\": \"resume\"}", null).statusCode());
    assertEquals(404, call("PUT", A + "alerts/99", ADMIN, "{\"action\": \"ack\"}", null).statusCode());
    assertEquals("New", state(A + "alerts/11"));
    assertEquals("Running", state(A + "tasks/21"));
  }

  @Test
  public void dialogDataSplitsTheList() throws Exception {
    // ack splits alerts-list into alert 11 as applicable and 13 as not; delete on mixed-list finds
    // alert 12 applicable and task 21 not.
    JsonNode ack = get("activityviewservice/dialogdata/ackalerts;listUID=alerts-list;operation=ack", ADMIN);
    assertEquals("11", ack.get("applicable").get(0).get("uid").asText());
    assertEquals("13", ack.get("notApplicable").get(0).get("uid").asText());
    JsonNode delete = get("activityviewservice/dialogdata/deleteactivity;listUID=mixed-list;operation=delete", ADMIN);
    assertEquals("12", delete.get("applicable").get(0).get("uid").asText());
    assertEquals("21", delete.get("notApplicable").get(0).get("uid").asText());
    // An unknown list, or a request with no operation, answers 204.
    assertEquals(204, call("GET", "activityviewservice/dialogdata/stoptasks;listUID=unknown;operation=stop", ADMIN, null, null).statusCode());
    assertEquals(204, call("GET", "activityviewservice/dialogdata/stoptasks;listUID=mixed-list", ADMIN, null, null).statusCode());
  }
}
