/*
 * Asks AtlasActivityLogicImpl for the dialog data of one operation over seven fixed activity URIs,
 * and checks which of them it lists as applicable for each operation and session token. The helper
 * sends the whole batch in one call and returns the UIDs of the applicable activities. The tests
 * compare these UIDs with the last path segment of each expected item.
 */
package com.hp.tpd.activity.logic;

import static org.junit.Assert.assertEquals;

import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.activity.web.v1.wrappers.activity.ActivitiesMultipleInfoWrapperV1;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The state and authorisation rules of the actions, through the dialog data, which applies them
 * without changing the stand-in data.
 */
public class AtlasActivityLogicImplTest {
  private static final URI BASE = URI.create("http://localhost/activity/REST/");
  /**
   * The expected lists keep this order rather than numeric order: for example, stop expects 21,
   * 42, 41.
   */
  private static final List<String> ITEMS = Arrays.asList("A8F1/alerts/11", "A8F1/alerts/12",
      "A8F1/alerts/13", "A8F1/tasks/21", "B922/tasks/42", "A8F1/tasks/23", "B922/tasks/41");
  private final AtlasActivityLogicImpl logic = new AtlasActivityLogicImpl();

  private List<String> applicable(String session, String operation) throws BaseException {
    List<String> uris = new ArrayList<>();
    // The item is appended with no separator, so "A8F1/alerts/11" becomes
    // "/activityviewservice/systems/2FF70002AC01A8F1/alerts/11".
    ITEMS.forEach(i -> uris.add("/activityviewservice/systems/2FF70002AC01" + i));
    ActivitiesMultipleInfoWrapperV1 data =
        logic.getDialogDataForActivityOperations(BASE, session, uris, operation);
    List<String> uids = new ArrayList<>();
    for (AtlasActivityV1 activity : data.getApplicable()) {
      uids.add(activity.getUID());
    }
    // Each call must account for all seven items: the applicable and not-applicable lists together
    // must hold seven.
    assertEquals(ITEMS.size(), uids.size() + data.getNotApplicable().size());
    return uids;
  }

  @Test
  public void actionsApplyOnlyToTheirStates() throws BaseException {
    assertEquals(Arrays.asList("11"), applicable("admin-token", "ack"));
    assertEquals(Arrays.asList("11", "12"), applicable("admin-token", "fix"));
    assertEquals(Arrays.asList("12", "13"), applicable("admin-token", "new"));
    assertEquals(Arrays.asList("21", "41"), applicable("admin-token", "pause"));
    assertEquals(Arrays.asList("42"), applicable("admin-token", "resume"));
    assertEquals(Arrays.asList("21", "42", "41"), applicable("admin-token", "stop"));
    assertEquals(Arrays.asList("11", "12", "13", "23"), applicable("admin-token", "delete"));
    // When no item accepts the operation, the applicable list is empty and the size check still
    // counts all seven as not applicable.
    assertEquals(Arrays.asList(), applicable("admin-token", "restart"));
  }

  @Test
  public void aSessionWithoutOperationsControlsOnlyItsOwnTasks() throws BaseException {
    assertEquals(Arrays.asList(), applicable("viewer-token", "ack"));
    // The stop request that admits 21, 42 and 41 for the admin token admits only 41 here.
    assertEquals(Arrays.asList("41"), applicable("viewer-token", "stop"));
    assertEquals(Arrays.asList(), applicable("viewer-token", "delete"));
  }
}
