/*
 * Declares the activity view's operations on alerts and tasks. Each takes a base URI and a session
 * token and may throw BaseException. Reads return AtlasAlertV1, AtlasTaskV1 or their common
 * supertype AtlasActivityV1. Calls on a single item address it by system WWN and UID, while bulk
 * calls take a list of activity URIs or JsonActionParameters whose body holds a members list.
 * Changes report back through ApplicationTaskResponse values.
 */
package com.hp.tpd.activity.logic.interfaces;

import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasAlertModifyV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasAlertV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskContentV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskModifyV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskV1;
import com.hp.tpd.activity.web.v1.wrappers.activity.ActivitiesMultipleInfoWrapperV1;
import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.converters.JsonActionParameters;

import java.net.URI;
import java.util.List;

/**
 * The logic of the activity view: the alerts and tasks of the managed storage systems, read and
 * changed for the session that asks.
 */
public interface AtlasActivityLogic {

  /**
   * The element type is the shared supertype, so one returned list can hold AtlasAlertV1 and
   * AtlasTaskV1 entries side by side.
   */
  List<AtlasActivityV1> getActivity(URI baseUri, String sessionToken, boolean alerts,
      boolean tasks, boolean includeCustomer, boolean includeService, boolean showScheduledTasks,
      String sortField) throws BaseException;

  List<AtlasAlertV1> getAlerts(URI baseUri, String sessionToken, boolean includeCustomer,
      boolean includeService) throws BaseException;

  List<AtlasTaskV1> getTasks(URI baseUri, String sessionToken, boolean showScheduledTasks)
      throws BaseException;

  AtlasAlertV1 getActivityAlert(URI baseUri, String sessionToken, String systemWWN,
      String alertUID) throws BaseException;

  AtlasTaskV1 getActivityTask(URI baseUri, String sessionToken, String systemWWN, String taskUID)
      throws BaseException;

  /**
   * Returns an AtlasTaskContentV1, which holds only the task's UID and its detail lines, not the
   * task fields that getActivityTask returns.
   */
  AtlasTaskContentV1 getActivityTaskDetails(URI baseUri, String sessionToken, String systemWWN,
      String taskUID) throws BaseException;

  <T extends AtlasActivityV1> void localizeAlerts(URI baseUri, String sessionToken,
      FilterableViewCollection<T> collection) throws BaseException;

  void localizeAlert(URI baseUri, String sessionToken, AtlasAlertV1 alert) throws BaseException;

  ApplicationTaskResponse modifyActivityAlert(URI baseUri, String sessionToken, String systemWWN,
      String alertUID, JsonActionParameters<AtlasAlertModifyV1> actionParameters)
      throws BaseException;

  /**
   * The bulk alert change yields a single ApplicationTaskResponse.
   */
  ApplicationTaskResponse modifyActivityAlerts(URI baseUri, String sessionToken,
      JsonActionParameters<AtlasAlertModifyV1> actionParameters) throws BaseException;

  ApplicationTaskResponse modifyActivityTask(URI baseUri, String sessionToken, String systemWWN,
      String taskUID, JsonActionParameters<AtlasTaskModifyV1> actionParameters)
      throws BaseException;

  /**
   * Unlike modifyActivityAlerts, the bulk task change returns a list of ApplicationTaskResponse
   * values.
   */
  List<ApplicationTaskResponse> modifyActivityTasks(URI baseUri, String sessionToken,
      JsonActionParameters<AtlasTaskModifyV1> actionParameters) throws BaseException;

  void removeActivityAlert(URI baseUri, String sessionToken, String systemWWN, String alertUID)
      throws BaseException;

  void removeActivityTask(URI baseUri, String sessionToken, String systemWWN, String taskUID)
      throws BaseException;

  /**
   * Activities are given as URI strings, and the URI of the request is passed alongside them.
   */
  void removeActivities(URI baseUri, String sessionToken, List<String> activityUris,
      URI requestUri) throws BaseException;

  /**
   * The returned wrapper carries the operation name and splits the given activities into
   * applicable and notApplicable lists.
   */
  ActivitiesMultipleInfoWrapperV1 getDialogDataForActivityOperations(URI baseUri,
      String sessionToken, List<String> activityUris, String operation) throws BaseException;
}
