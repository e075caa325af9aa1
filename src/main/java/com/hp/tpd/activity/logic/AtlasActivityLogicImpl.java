/*
 * Serves the activity service's reads and changes over the storage systems that TPDSystemManager
 * returns, wrapping each TPDAlert and TPDTask in a view object. Reads merge each system's own
 * tasks with application tasks kept in memory per system WWN. Every change goes through check
 * before any object is touched; check tests authorization, then the next state from nextState.
 * change then sets states or discards objects, and files one completed application task that
 * describes the change. Single-item and bulk routes resolve their targets first, the bulk ones by
 * parsing activity URIs in activities, so an unknown item fails with 404 before any check.
 */
package com.hp.tpd.activity.logic;

import com.hp.tpd.activity.logic.interfaces.AtlasActivityLogic;
import com.hp.tpd.activity.uiview.v1.service.AtlasActivityViewRestV1;
import com.hp.tpd.activity.web.v1.model.activity.ActivityOrigin;
import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasAlertModifyV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasAlertV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskContentV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskModifyV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskV1;
import com.hp.tpd.activity.web.v1.wrappers.activity.ActivitiesMultipleInfoWrapperV1;
import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.api.TPDSystemManager;
import com.tpd.inform.data.event.TPDAlert;
import com.tpd.inform.data.system.TPDSystem;
import com.tpd.inform.data.task.TPDTask;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.UriBuilder;

/**
 * The activity logic over the storage systems' API: reads their alerts and tasks, and changes
 * them, recording each change as an application task.
 */
public class AtlasActivityLogicImpl implements AtlasActivityLogic {
  /**
   * Splits an activity URI into system WWN (group 1), category (group 2) and item id (group 3).
   * The leading .* lets any base path come first, and the id may not contain '/', ';' or '?' and
   * must end the string. So .../systems/S1/tasks/42 gives S1, tasks and 42, while .../tasks/42;x
   * does not match and is refused with 400.
   */
  private static final Pattern ACTIVITY_URI =
      Pattern.compile(".*/systems/([^/]+)/(alerts|tasks)/([^/;?]+)$");
  /**
   * Sentinel that nextState returns for a delete; change tests for it with equals and discards the
   * object instead of writing it as a state.
   */
  private static final String REMOVED = "";

  /**
   * Application tasks recorded by change, per system WWN. applicationTasks creates each list on
   * first use, and the lists are copy-on-write so reads can iterate while change adds or discard
   * removes.
   */
  private final Map<String, List<TPDTask>> applicationTasks = new ConcurrentHashMap<>();
  /**
   * Numbers application tasks: ids run app-1, app-2 and so on across all systems for the life of
   * this instance.
   */
  private final AtomicInteger applicationTaskCount = new AtomicInteger();

  /**
   * Collects alerts, then tasks, as the flags ask, then optionally sorts by the bean property
   * named in sortField, in descending order.
   */
  @Override
  public List<AtlasActivityV1> getActivity(URI baseUri, String sessionToken, boolean alerts,
      boolean tasks, boolean includeCustomer, boolean includeService, boolean showScheduledTasks,
      String sortField) throws BaseException {
    List<AtlasActivityV1> activities = new ArrayList<>();
    if (alerts) {
      activities.addAll(getAlerts(baseUri, sessionToken, includeCustomer, includeService));
    }
    if (tasks) {
      activities.addAll(getTasks(baseUri, sessionToken, showScheduledTasks));
    }
    if (sortField != null) {
      Method getter;
      try {
        // Builds the getter name from the field, e.g. sortField modified gives getModified(); a
        // name with no such public getter on AtlasActivityV1 is a 400.
        getter = AtlasActivityV1.class.getMethod("get" + Character.toUpperCase(sortField.charAt(0))
            + sortField.substring(1));
      } catch (NoSuchMethodException e) {
        throw new BaseException("Activities can't be ordered by " + sortField, 400);
      }
      // reversed() gives descending order, so sorting by modified puts the newest activity first.
      activities.sort(Comparator.comparing((AtlasActivityV1 a) -> field(getter, a)).reversed());
    }
    return activities;
  }

  /**
   * Reads the sort key reflectively; the value is cast unchecked to Comparable, so the getter's
   * return type must be comparable with itself.
   */
  @SuppressWarnings("unchecked")
  private static Comparable<Object> field(Method getter, AtlasActivityV1 activity) {
    try {
      return (Comparable<Object>) getter.invoke(activity);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public List<AtlasAlertV1> getAlerts(URI baseUri, String sessionToken, boolean includeCustomer,
      boolean includeService) throws BaseException {
    // Resolves the session before any system is read; the user name itself is not used here.
    SessionCommunicator.getSessionUserName(baseUri, sessionToken);
    List<AtlasAlertV1> alerts = new ArrayList<>();
    for (TPDSystem system : TPDSystemManager.getSystems()) {
      for (TPDAlert alert : system.alerts) {
        // Service alerts are kept only when includeService is set, and customer alerts only when
        // includeCustomer is set; with both false the list is empty.
        if (alert.service ? includeService : includeCustomer) {
          alerts.add(new AtlasAlertV1(system.wwn, alert));
        }
      }
    }
    return alerts;
  }

  @Override
  public List<AtlasTaskV1> getTasks(URI baseUri, String sessionToken, boolean showScheduledTasks)
      throws BaseException {
    String user = SessionCommunicator.getSessionUserName(baseUri, sessionToken);
    List<AtlasTaskV1> tasks = new ArrayList<>();
    for (TPDSystem system : TPDSystemManager.getSystems()) {
      for (TPDTask task : system.tasks) {
        // Scheduled system tasks are hidden unless showScheduledTasks is set; the application
        // tasks below are listed regardless.
        if (showScheduledTasks || !task.scheduled) {
          tasks.add(task(system.wwn, task, ActivityOrigin.SYSTEM, user));
        }
      }
      // Application tasks follow the system's own tasks, so the result stays grouped by system.
      for (TPDTask task : applicationTasks(system.wwn)) {
        tasks.add(task(system.wwn, task, ActivityOrigin.APPLICATION, user));
      }
    }
    return tasks;
  }

  /**
   * Wraps a task for the session user, passing whether that user owns the task and whether it is
   * an application task still in an active state.
   */
  private static AtlasTaskV1 task(String systemWWN, TPDTask task, ActivityOrigin origin,
      String user) {
    return new AtlasTaskV1(systemWWN, task, origin, user.equals(task.owner),
        origin == ActivityOrigin.APPLICATION && isActive(task.state));
  }

  /**
   * Returns the live list for the WWN, creating an empty one on first use; computeIfAbsent makes
   * concurrent first calls share one list.
   */
  private List<TPDTask> applicationTasks(String systemWWN) {
    return applicationTasks.computeIfAbsent(systemWWN, wwn -> new CopyOnWriteArrayList<>());
  }

  /**
   * A state is active when it is in the view service's ACTIVE_ACTIVITIES_STATES set; nextState
   * uses this to allow stop and to refuse delete.
   */
  private static boolean isActive(String state) {
    return AtlasActivityViewRestV1.ACTIVE_ACTIVITIES_STATES.contains(state);
  }

  /**
   * Turns an unknown WWN into a 404, so callers need no null check.
   */
  private static TPDSystem system(String systemWWN) throws BaseException {
    TPDSystem system = TPDSystemManager.getSystem(systemWWN);
    if (system == null) {
      throw new BaseException("No storage system " + systemWWN, 404);
    }
    return system;
  }

  @Override
  public AtlasAlertV1 getActivityAlert(URI baseUri, String sessionToken, String systemWWN,
      String alertUID) throws BaseException {
    SessionCommunicator.getSessionUserName(baseUri, sessionToken);
    // Returns the first alert whose id equals alertUID, compared as strings.
    for (TPDAlert alert : system(systemWWN).alerts) {
      if (alert.id.equals(alertUID)) {
        return new AtlasAlertV1(systemWWN, alert);
      }
    }
    throw new BaseException("No alert " + alertUID + " on system " + systemWWN, 404);
  }

  @Override
  public AtlasTaskV1 getActivityTask(URI baseUri, String sessionToken, String systemWWN,
      String taskUID) throws BaseException {
    String user = SessionCommunicator.getSessionUserName(baseUri, sessionToken);
    // The system's own tasks are searched before the application tasks, so a system task wins if
    // both share an id.
    for (TPDTask task : system(systemWWN).tasks) {
      if (task.id.equals(taskUID)) {
        return task(systemWWN, task, ActivityOrigin.SYSTEM, user);
      }
    }
    for (TPDTask task : applicationTasks(systemWWN)) {
      if (task.id.equals(taskUID)) {
        return task(systemWWN, task, ActivityOrigin.APPLICATION, user);
      }
    }
    throw new BaseException("No task " + taskUID + " on system " + systemWWN, 404);
  }

  @Override
  public AtlasTaskContentV1 getActivityTaskDetails(URI baseUri, String sessionToken,
      String systemWWN, String taskUID) throws BaseException {
    // Reuses getActivityTask for the session and 404 checks, then reads id and details from the
    // underlying task, whichever its origin.
    TPDTask task = (TPDTask) getActivityTask(baseUri, sessionToken, systemWWN, taskUID)
        .getApiObject();
    return new AtlasTaskContentV1(task.id, task.details);
  }

  @Override
  public <T extends AtlasActivityV1> void localizeAlerts(URI baseUri, String sessionToken,
      FilterableViewCollection<T> collection) throws BaseException {
    // Only alert members are localized; tasks in a mixed collection are passed over.
    for (T activity : collection.getMembers()) {
      if (activity instanceof AtlasAlertV1) {
        localizeAlert(baseUri, sessionToken, (AtlasAlertV1) activity);
      }
    }
  }

  @Override
  public void localizeAlert(URI baseUri, String sessionToken, AtlasAlertV1 alert) {
    ResourceBundle bundle = ResourceBundle.getBundle("com.hp.tpd.activity.logic.AlertSeverity");
    String severity = ((TPDAlert) alert.getApiObject()).getSeverity();
    // Looks the system's severity up in the AlertSeverity bundle for the default locale; a
    // severity with no key there is kept as the system gave it.
    alert.setSeverity(bundle.containsKey(severity) ? bundle.getString(severity) : severity);
  }

  @Override
  public ApplicationTaskResponse modifyActivityAlert(URI baseUri, String sessionToken,
      String systemWWN, String alertUID, JsonActionParameters<AtlasAlertModifyV1> actionParameters)
      throws BaseException {
    // The alert is fetched first, so a missing one is a 404 before any authorization check.
    return change(baseUri, sessionToken,
        Collections.singletonList(getActivityAlert(baseUri, sessionToken, systemWWN, alertUID)),
        actionParameters.getAction());
  }

  @Override
  public ApplicationTaskResponse modifyActivityAlerts(URI baseUri, String sessionToken,
      JsonActionParameters<AtlasAlertModifyV1> actionParameters) throws BaseException {
    // Resolves all listed URIs, then change checks the whole list and records a single application
    // task for all of them.
    return change(baseUri, sessionToken,
        activities(baseUri, sessionToken, actionParameters.getParameters().members),
        actionParameters.getAction());
  }

  @Override
  public ApplicationTaskResponse modifyActivityTask(URI baseUri, String sessionToken,
      String systemWWN, String taskUID, JsonActionParameters<AtlasTaskModifyV1> actionParameters)
      throws BaseException {
    return change(baseUri, sessionToken,
        Collections.singletonList(getActivityTask(baseUri, sessionToken, systemWWN, taskUID)),
        actionParameters.getAction());
  }

  /**
   * Checks the whole list first, so one refused task leaves every task untouched. It then changes
   * each task on its own, giving one application task and one response per task, e.g. two URIs
   * give two responses. Synchronized so no other change or remove call on this instance runs
   * between the check and the changes.
   */
  @Override
  public synchronized List<ApplicationTaskResponse> modifyActivityTasks(URI baseUri, String sessionToken,
      JsonActionParameters<AtlasTaskModifyV1> actionParameters) throws BaseException {
    List<AtlasActivityV1> tasks =
        activities(baseUri, sessionToken, actionParameters.getParameters().members);
    check(baseUri, sessionToken, tasks, actionParameters.getAction());
    List<ApplicationTaskResponse> responses = new ArrayList<>();
    for (AtlasActivityV1 task : tasks) {
      // change checks each task again before applying the action.
      responses.add(change(baseUri, sessionToken, Collections.singletonList(task),
          actionParameters.getAction()));
    }
    return responses;
  }

  @Override
  public void removeActivityAlert(URI baseUri, String sessionToken, String systemWWN,
      String alertUID) throws BaseException {
    remove(baseUri, sessionToken,
        Collections.singletonList(getActivityAlert(baseUri, sessionToken, systemWWN, alertUID)));
  }

  @Override
  public void removeActivityTask(URI baseUri, String sessionToken, String systemWWN,
      String taskUID) throws BaseException {
    remove(baseUri, sessionToken,
        Collections.singletonList(getActivityTask(baseUri, sessionToken, systemWWN, taskUID)));
  }

  @Override
  public void removeActivities(URI baseUri, String sessionToken, List<String> activityUris,
      URI requestUri) throws BaseException {
    // Every URI is resolved before anything is removed, so one malformed URI (400) or unknown item
    // (404) fails the whole request.
    remove(baseUri, sessionToken, activities(baseUri, sessionToken, activityUris));
  }

  @Override
  public ActivitiesMultipleInfoWrapperV1 getDialogDataForActivityOperations(URI baseUri,
      String sessionToken, List<String> activityUris, String operation) throws BaseException {
    ActivitiesMultipleInfoWrapperV1 wrapper = new ActivitiesMultipleInfoWrapperV1(operation);
    for (AtlasActivityV1 activity : activities(baseUri, sessionToken, activityUris)) {
      // Unlike check, a refusal here does not throw; the activity goes into the not-applicable
      // list, e.g. a running task asked for delete.
      boolean applies = authorized(baseUri, sessionToken, activity, operation)
          && nextState(activity, operation) != null;
      (applies ? wrapper.getApplicable() : wrapper.getNotApplicable()).add(activity);
    }
    return wrapper;
  }

  /**
   * Resolves each URI in order through the single-item getters, so an unknown system or item stops
   * the loop with 404.
   */
  private List<AtlasActivityV1> activities(URI baseUri, String sessionToken, List<String> uris)
      throws BaseException {
    List<AtlasActivityV1> activities = new ArrayList<>();
    for (String uri : uris) {
      Matcher m = ACTIVITY_URI.matcher(uri);
      if (!m.matches()) {
        throw new BaseException("Not an activity URI: " + uri, 400);
      }
      // Group 2 can only be alerts or tasks, so anything that is not alerts is looked up as a
      // task.
      activities.add("alerts".equals(m.group(2))
          ? getActivityAlert(baseUri, sessionToken, m.group(1), m.group(3))
          : getActivityTask(baseUri, sessionToken, m.group(1), m.group(3)));
    }
    return activities;
  }

  /**
   * @return the state that the action takes the activity to, REMOVED for a removal, or null when
   *         the action does not apply to the activity's state
   */
  private static String nextState(AtlasActivityV1 activity, String action) {
    String state = activity.getActivityState();
    // Keys on category and action joined by a slash. An alert in state New with action ack gives
    // alerts/ack and then Acknowledged, while the same action on an Acknowledged alert gives null.
    // An unknown pair also gives null.
    switch (activity.getCategory() + "/" + action) {
      case "alerts/ack":
        return "New".equals(state) ? "Acknowledged" : null;
      case "alerts/fix":
        // fix and new apply from any state but their target, so repeating either one is refused.
        return "Fixed".equals(state) ? null : "Fixed";
      case "alerts/new":
        return "New".equals(state) ? null : "New";
      case "alerts/delete":
        return REMOVED;
      case "tasks/pause":
        return "Running".equals(state) ? "Paused" : null;
      case "tasks/resume":
        return "Paused".equals(state) ? "Running" : null;
      case "tasks/stop":
        // stop applies to any state counted as active, while pause and resume each need one exact
        // state.
        return isActive(state) ? "Cancelled" : null;
      case "tasks/delete":
        // Delete is the reverse of stop: only tasks that are no longer active can be removed,
        // whereas alerts can be deleted in any state.
        return isActive(state) ? null : REMOVED;
      default:
        return null;
    }
  }

  private static boolean authorized(URI baseUri, String sessionToken, AtlasActivityV1 activity,
      String action) throws BaseException {
    // Any action other than delete counts as a modification.
    boolean delete = "delete".equals(action);
    if ("alerts".equals(activity.getCategory())) {
      return SessionCommunicator.isOperationAuthorized(baseUri, sessionToken,
          delete ? TPDOperation.ALERT_REMOVE : TPDOperation.ALERT_MODIFY);
    }
    // Deleting a task needs TASK_REMOVE. Any other task action is allowed for the task's
    // controller, and otherwise needs TASK_CANCEL.
    return delete
        ? SessionCommunicator.isOperationAuthorized(baseUri, sessionToken, TPDOperation.TASK_REMOVE)
        : ((AtlasTaskV1) activity).isController() || SessionCommunicator
            .isOperationAuthorized(baseUri, sessionToken, TPDOperation.TASK_CANCEL);
  }

  private static void check(URI baseUri, String sessionToken, List<AtlasActivityV1> activities,
      String action) throws BaseException {
    // Stops at the first failing activity. Authorization is tested before the state, so an
    // unauthorized session gets 403 even when the state would also refuse the action.
    for (AtlasActivityV1 activity : activities) {
      if (!authorized(baseUri, sessionToken, activity, action)) {
        throw new BaseException("The session may not " + action + " " + activity.getUID(), 403);
      }
      if (nextState(activity, action) == null) {
        throw new BaseException("Can't " + action + " " + activity.getCategory() + " "
            + activity.getUID() + " in state " + activity.getActivityState(), 400);
      }
    }
  }

  /**
   * Checks the whole list against delete before discarding anything. Unlike a delete action sent
   * through change, a removal here records no application task.
   */
  private synchronized void remove(URI baseUri, String sessionToken,
      List<AtlasActivityV1> activities) throws BaseException {
    check(baseUri, sessionToken, activities, "delete");
    for (AtlasActivityV1 activity : activities) {
      discard(activity);
    }
  }

  private void discard(AtlasActivityV1 activity) throws BaseException {
    TPDSystem system = system(activity.getSystemWWN());
    // Tries the system's alerts, then its tasks, then its application tasks, stopping at the first
    // list that held the wrapped API object.
    if (!system.alerts.remove(activity.getApiObject())
        && !system.tasks.remove(activity.getApiObject())) {
      applicationTasks(system.wwn).remove(activity.getApiObject());
    }
  }

  private synchronized ApplicationTaskResponse change(URI baseUri, String sessionToken,
      List<AtlasActivityV1> activities, String action) throws BaseException {
    // Nothing is modified unless every activity passes check.
    check(baseUri, sessionToken, activities, action);
    List<String> details = new ArrayList<>();
    // One timestamp serves every modified task and the record's start, finish and modified times,
    // so the record takes no time.
    long now = System.currentTimeMillis();
    for (AtlasActivityV1 activity : activities) {
      String state = nextState(activity, action);
      // A delete discards the object instead of writing a state. Otherwise alerts and tasks both
      // get the new state, and only tasks also get a modified time.
      if (REMOVED.equals(state)) {
        discard(activity);
      } else if (activity.getApiObject() instanceof TPDAlert) {
        ((TPDAlert) activity.getApiObject()).state = state;
      } else {
        ((TPDTask) activity.getApiObject()).state = state;
        ((TPDTask) activity.getApiObject()).modified = now;
      }
      // One detail line per activity: its category and UID, the state read from the wrapper, an
      // arrow, then the new state.
      details.add(activity.getCategory() + " " + activity.getUID() + ": "
          + activity.getActivityState() + " -> " + state);
    }
    // The change is recorded as an already completed task owned by the session user, named after
    // the action and the first activity's category, e.g. ack alerts. The list must hold at least
    // one activity.
    TPDTask record = new TPDTask();
    record.id = "app-" + applicationTaskCount.incrementAndGet();
    record.name = action + " " + activities.get(0).getCategory();
    record.type = "application";
    record.state = "Completed";
    record.owner = SessionCommunicator.getSessionUserName(baseUri, sessionToken);
    record.startTime = now;
    record.finishTime = now;
    record.modified = now;
    record.details = details;
    // The record is filed under the first activity's system, even when a bulk change spans several
    // systems.
    String systemWWN = activities.get(0).getSystemWWN();
    applicationTasks(systemWWN).add(record);
    // Builds the record's task URI under baseUri, e.g.
    // .../activityviewservice/systems/S1/tasks/app-3, which getActivityTask resolves through the
    // application task list.
    String uri = UriBuilder.fromUri(baseUri).path("activityviewservice/systems/{wwn}/tasks/{uid}")
        .build(systemWWN, record.id).toString();
    return new ApplicationTaskResponse(
        new ApplicationTaskV1(record.id, record.name, record.state, record.owner, systemWWN), uri);
  }
}
