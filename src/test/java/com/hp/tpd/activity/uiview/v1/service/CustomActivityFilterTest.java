/*
 * Runs CustomActivityFilter.doCustomFilter over five fixed tasks, either with a request URI that
 * carries a query or with PreReqs built directly. With a query, null means the filter did not
 * apply, and an empty list means it applied and nothing matched. The disabled flag is static, so
 * the After method clears it before the next test.
 */
package com.hp.tpd.activity.uiview.v1.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.tpd.activity.web.v1.model.activity.ActivityOrigin;
import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskV1;
import com.tpd.inform.data.task.TPDTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.After;
import org.junit.Test;

public class CustomActivityFilterTest {
  /**
   * Task 1 alone has a resource URI, task 3 is a service task, task 4 is hidden and task 5 has no
   * owner; the cases below turn on these differences.
   */
  private final List<AtlasTaskV1> tasks = Arrays.asList(task("1", "admin", "Running", false, false),
      task("2", "viewer", "Completed", false, false), task("3", "admin", "Running", true, false),
      task("4", "admin", "Running", false, true), task("5", null, "New", false, false));

  private static AtlasTaskV1 task(String id, String owner, String state, boolean service,
      boolean hidden) {
    TPDTask task = new TPDTask();
    task.id = id;
    task.owner = owner;
    task.state = state;
    task.service = service;
    task.hidden = hidden;
    task.associatedResourceUri = "1".equals(id) ? "/api/v1/volumes/vv1" : null;
    return new AtlasTaskV1("W", task, ActivityOrigin.SYSTEM, false, false);
  }

  private List<AtlasTaskV1> filter(String query) {
    return CustomActivityFilter.doCustomFilter(tasks, new ResteasyUriInfo("http://h/tasks", query, ""));
  }

  private static List<String> uids(List<? extends AtlasActivityV1> activities) {
    List<String> uids = new ArrayList<>();
    activities.forEach(a -> uids.add(a.getUID()));
    return uids;
  }

  @After
  public void enable() {
    CustomActivityFilter.setDisabled(false);
  }

  @Test
  public void skippedWithoutOwnerOrActivityStateTerms() {
    assertNull(filter(""));
    assertNull(filter("query=NOT%20service%20EQ%20'true'"));
    // The field here is state, not activityState, so this query is expected to leave the filter
    // unapplied.
    assertNull(filter("query=state%20EQ%20'Running'"));
    // An owner term alone applies the filter, but the noExtraFields parameter is expected to stop
    // it.
    assertNull(filter("query=owner%20EQ%20'admin'&noExtraFields"));
    CustomActivityFilter.setDisabled(true);
    assertNull(filter("query=owner%20EQ%20'admin'"));
  }

  @Test
  public void queryTermsNarrowTheVisibleActivities() {
    // Tasks 1, 3 and 4 are owned by admin, but hidden task 4 is expected to be left out.
    assertEquals(Arrays.asList("1", "3"), uids(filter("query=owner%20EQ%20'admin'")));
    // Of the running tasks, the NOT term removes service task 3, and task 4 drops out for being
    // hidden.
    assertEquals(Arrays.asList("1"), uids(filter(
        "query=activityState%20EQ%20'Running'%20AND%20NOT%20service%20EQ%20'true'")));
    assertEquals(Arrays.asList("2", "5"), uids(filter(
        "query=activityState%20EQ%20'Completed'%20OR%20activityState%20EQ%20'New'")));
    assertEquals(Arrays.asList("1"), uids(filter(
        "query=owner%20EQ%20'admin'%20AND%20associatedResourceUri%20EQ%20'/api/v1/volumes/vv1'")));
    assertEquals(Arrays.asList(), uids(filter(
        "query=owner%20EQ%20'admin'%20AND%20associatedResourceUri%20EQ%20'/api/v1/volumes/vv-1.a'")));
    // An owner that no task has gives an empty list, not null, because an owner term applies the
    // filter.
    assertEquals(Arrays.asList(), uids(filter(
        "query=owner%20EQ%20'j.doe'%20AND%20activityState%20EQ%20'Running'")));
  }

  @Test
  public void preReqsOfTheNotificationRoutes() {
    // Task 3 differs from task 1 only by its service flag, so these arguments are expected to
    // exclude it.
    assertEquals(Arrays.asList("1"), uids(CustomActivityFilter.doCustomFilter(tasks,
        new CustomActivityFilter.PreReqs(null, null, "admin", true))));
    // The result keeps the order of the tasks, not the order of the listed states.
    assertEquals(Arrays.asList("2", "5"), uids(CustomActivityFilter.doCustomFilter(tasks,
        new CustomActivityFilter.PreReqs(Arrays.asList("New", "Completed"), null, null, false))));
  }
}
