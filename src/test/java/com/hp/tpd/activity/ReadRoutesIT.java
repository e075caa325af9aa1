/*
 * Integration tests for the read routes of the activity view service: alert and task lists, their
 * filters and query language, single items and details, and the links each answer carries for the
 * session. Many checks compare what the admin and viewer sessions see. The helpers pull one field
 * or link relation out of every member, so tests assert on plain string lists.
 */
package com.hp.tpd.activity;

import static com.hp.tpd.activity.ActivityClient.ADMIN;
import static com.hp.tpd.activity.ActivityClient.VIEWER;
import static com.hp.tpd.activity.ActivityClient.call;
import static com.hp.tpd.activity.ActivityClient.get;
import static com.hp.tpd.activity.ActivityClient.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;

public class ReadRoutesIT {
  private static final String SERVICE = "activityviewservice/";
  private static final String A = "2FF70002AC01A8F1";

  /**
   * Collects one field of each member as text, so booleans and numbers come back as strings, e.g.
   * true.
   */
  private static List<String> values(JsonNode collection, String field) {
    List<String> values = new ArrayList<>();
    collection.get("members").forEach(m -> values.add(m.get(field).asText()));
    return values;
  }

  private static List<String> rels(JsonNode item) {
    List<String> rels = new ArrayList<>();
    item.get("links").forEach(l -> rels.add(l.get("rel").asText()));
    return rels;
  }

  /**
   * Finds a member by uid and fails the test when it is absent.
   */
  private static JsonNode member(JsonNode collection, String uid) {
    for (JsonNode m : collection.get("members")) {
      if (m.get("uid").asText().equals(uid)) {
        return m;
      }
    }
    throw new AssertionError("no member " + uid);
  }

  @Test
  public void unseenAlertsCountUntilTheUserLooks() throws Exception {
    // Deletes the admin's last-seen file in the data directory, so the alerts count as unseen at
    // the start.
    new File(System.getProperty("ssmc.data.dir"), "admin.lastAlertSeen").delete();
    JsonNode before = get(SERVICE + "alerts", ADMIN);
    assertTrue(before.get("unseenAlerts").get("Critical").asInt() > 0);
    assertTrue(before.get("unseenAlerts").get("Total").asInt() > 0);
    // A PUT on alerts marks them seen, after which the unseen total drops to zero.
    assertEquals(202, call("PUT", SERVICE + "alerts", ADMIN, null, null).statusCode());
    assertEquals(0, get(SERVICE + "alerts", ADMIN).get("unseenAlerts").get("Total").asInt());
  }

  @Test
  public void customerAndServiceAlertsAreSplit() throws Exception {
    // customeralerts must hold no service alert, and servicealerts holds only alert 13.
    JsonNode customer = get(SERVICE + "customeralerts", VIEWER);
    assertTrue(values(customer, "uid").contains("12"));
    assertFalse(values(customer, "service").contains("true"));
    JsonNode service = get(SERVICE + "servicealerts", VIEWER);
    assertEquals(Arrays.asList("13"), values(service, "uid"));
  }

  @Test
  public void categoriesChooseAlertsTasksOrBoth() throws Exception {
    // The filter is accepted as category or _category; no filter and both categories give the same
    // list in the same order.
    assertFalse(values(get(SERVICE + "activities?category=alerts", ADMIN), "category").contains("tasks"));
    assertFalse(values(get(SERVICE + "activities?_category=tasks", ADMIN), "category").contains("alerts"));
    assertFalse(values(get(SERVICE + "tasks", ADMIN), "category").contains("alerts"));
    List<String> both = values(get(SERVICE + "activities", ADMIN), "category");
    assertTrue(both.contains("alerts") && both.contains("tasks"));
    assertEquals(both, values(get(SERVICE + "activities?category=alerts&category=tasks", ADMIN), "category"));
  }

  @Test
  public void notificationsAreTheUsersOwnNewestFirst() throws Exception {
    // Notifications hold only the admin's own activities, newest modified first; by default task
    // 24 is shown and 25 is not.
    JsonNode notes = get(SERVICE + "activities/notifications", ADMIN);
    assertFalse(values(notes, "owner").contains("viewer"));
    assertFalse(values(notes, "uid").contains("25"));
    assertTrue(values(notes, "uid").contains("24"));
    List<String> modified = values(notes, "modified");
    for (int i = 1; i < modified.size(); i++) {
      assertTrue(Long.parseLong(modified.get(i - 1)) >= Long.parseLong(modified.get(i)));
    }
    // The preference cookie flips that: with these settings 25 appears and 24 goes.
    String cookie = "activity-show-system-tasks=true; activity-show-scheduled-tasks=false";
    List<String> withPrefs = values(json(call("GET", SERVICE + "activities/notifications", ADMIN, null, cookie)), "uid");
    assertTrue(withPrefs.contains("25"));
    assertFalse(withPrefs.contains("24"));
    // associatedResourceUri narrows notifications to the activities on that resource.
    assertEquals(Arrays.asList("21"), values(get(SERVICE + "activities/notifications?associatedResourceUri=/api/v1/volumes/vv1", ADMIN), "uid"));
  }

  @Test
  public void activeAndCompletedSplitByState() throws Exception {
    // active lists alert 11 and task 21 but nothing Failed; completed lists task 26 and nothing
    // Running.
    JsonNode active = get(SERVICE + "activities/active", ADMIN);
    assertTrue(values(active, "uid").containsAll(Arrays.asList("11", "21")));
    assertFalse(values(active, "activityState").contains("Failed"));
    JsonNode completed = get(SERVICE + "activities/completed", ADMIN);
    assertTrue(values(completed, "uid").contains("26"));
    assertFalse(values(completed, "activityState").contains("Running"));
    assertEquals(Arrays.asList("11"), values(get(SERVICE + "activities/active?associatedResourceUri=/api/v1/nodes/0", ADMIN), "uid"));
  }

  @Test
  public void singleAlertTaskAndDetails() throws Exception {
    JsonNode alert = get(SERVICE + "systems/" + A + "/alerts/12", VIEWER);
    assertEquals("Warning", alert.get("severity").asText());
    // For the admin, task 22 is a subtask, shows as controller and has a removetask link; for the
    // viewer it is not controller.
    JsonNode task = get(SERVICE + "systems/" + A + "/tasks/22", ADMIN);
    assertTrue(task.get("subTask").asBoolean());
    assertTrue(task.get("controller").asBoolean());
    assertTrue(rels(task).contains("removetask"));
    assertFalse(get(SERVICE + "systems/" + A + "/tasks/22", VIEWER).get("controller").asBoolean());
    assertEquals("Tuning started", get(SERVICE + "systems/" + A + "/tasks/21/details", VIEWER).get("details").get(0).asText());
  }

  @Test
  public void unknownSystemOrItemIsNotFound() throws Exception {
    // An unknown system, alert or task is 404, and the message names the missing id.
    for (String path : Arrays.asList("systems/NOPE/alerts/12", "systems/" + A + "/alerts/99", "systems/" + A + "/tasks/99/details")) {
      assertEquals(404, call("GET", SERVICE + path, ADMIN, null, null).statusCode());
    }
    assertTrue(json(call("GET", SERVICE + "systems/" + A + "/tasks/99", ADMIN, null, null)).get("message").asText().contains("99"));
  }

  @Test
  public void queryNarrowsTheLists() throws Exception {
    // Queries join field EQ 'value' terms with AND, OR and NOT; the owner query must return viewer
    // tasks only.
    List<String> owners = values(get(SERVICE + "tasks?query=owner%20EQ%20'viewer'", ADMIN), "owner");
    assertFalse(owners.isEmpty());
    assertTrue(owners.stream().allMatch("viewer"::equals));
    // This query must find alert 12 and leave out service alert 13.
    JsonNode found = get(SERVICE + "activities?query=activityState%20EQ%20'Fixed'%20AND%20NOT%20service%20EQ%20'true'%20OR%20uid%20EQ%20'12'", ADMIN);
    assertTrue(values(found, "uid").contains("12"));
    assertFalse(values(found, "uid").contains("13"));
  }

  @Test
  public void linksFollowTheSessionAndResolve() throws Exception {
    // The admin sees action links on alert 12; its self link resolves for the viewer, who gets
    // only self.
    JsonNode admin = get(SERVICE + "alerts", ADMIN);
    JsonNode alert = member(admin, "12");
    assertTrue(rels(alert).containsAll(Arrays.asList("self", "modifyalert", "removeactivities", "authackalerts")));
    String self = alert.get("links").get(rels(alert).indexOf("self")).get("href").asText();
    assertEquals("12", get(self, VIEWER).get("uid").asText());
    assertEquals(Arrays.asList("self"), rels(member(get(SERVICE + "alerts", VIEWER), "12")));
    // The collection's buildversion link resolves without a session; noExtraFields drops that link
    // and leaves each member only its self link.
    String build = admin.get("links").get(rels(admin).indexOf("buildversion")).get("href").asText();
    assertEquals("1.0.0-SNAPSHOT", get(build, null).get("buildVersion").asText());
    JsonNode bare = get(SERVICE + "alerts?noExtraFields", ADMIN);
    assertFalse(rels(bare).contains("buildversion"));
    assertEquals(Arrays.asList("self"), rels(member(bare, "12")));
  }
}
