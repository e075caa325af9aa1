package com.hp.tpd.activity.uiview.v1.service;

import com.google.common.base.Throwables;
import com.hp.tpd.activity.logic.interfaces.AtlasActivityLogic;
import com.hp.tpd.activity.web.v1.model.activity.ActivityOrigin;
import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasAlertModifyV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasAlertV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasEventSeverity;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskContentV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskModifyV1;
import com.hp.tpd.activity.web.v1.model.activity.AtlasTaskV1;
import com.hp.tpd.activity.web.v1.wrappers.activity.ActivitiesMultipleInfoWrapperV1;
import com.hp.tpd.automation.intercomm.ApplicationTaskResponse;
import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;
import com.hp.tpd.foundation.intercomm.ListCommunicator;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.HypermediaUtil;
import com.hp.tpd.foundation.web.v1.model.lists.ListV1;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.chrp.collections.ChrpFilter;
import com.hp.tpd.share.collections.BaseCollection;
import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.converters.JsonActionParameters;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.preferences.UserPreferences;
import com.hp.tpd.share.representations.ObjectRepresentation;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.search.IndexResourceForSearch;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;
import com.hp.tpd.share.web.cache.RequestCache;
import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.event.TPDAlert;
import com.tpd.inform.data.util.TPDCollectionUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.ws.rs.Consumes;
import javax.ws.rs.CookieParam;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.MatrixParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Provides routes for the Activity UI View.
 * 
 * Depending on the Input parameter, the rest route provides the requested
 * information in appropriate structures.
 * 
 * 
 */
@Path("/activityviewservice")
@RegisterService("activityviewservice")
public class AtlasActivityViewRestV1 extends ServerResource {

     /**
      * Constructor.
      * @throws LogicModuleNotFoundException when the logic module cannot be found
      */
     public AtlasActivityViewRestV1() throws LogicModuleNotFoundException {
     }
    
	/**
	 * The logic implementation is chosen by the X-API-Version header value.
	 */
	protected AtlasActivityLogic getLogicModule(String apiVersion)
		      throws BaseException {
		return getLogicModule(apiVersion, AtlasActivityLogic.class);
	}

	/**
	 * Put request to signal that the user has looked at the alerts and they
	 * should not be reported again by the UI Toolbar
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object
	 * @return 202 accepted response
	 * @throws BaseException Exception
	 */
	@PUT
	@Path("/alerts")
	@Produces("application/json;charset=UTF-8")
	@IndexResourceForSearch(returnType = AtlasAlertV1.class, category = "alerts", alwaysUseViewService = false, searchGroup = { "SSMC",
			"SP" })
	public Response setAlertLastSeen(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo)
			throws BaseException {
		// The stored value is the server clock in milliseconds since the epoch at the moment of
		// the PUT.
		writeLastSeen(sessionToken, uriInfo,new Date().getTime());
		// Cached responses for this session are dropped, so the next alert read is rebuilt after
		// the last-seen time changed.
		RequestCache.INSTANCE.flushCache(sessionToken);
		return Response.accepted().build();
	}

	static Object LAST_ALERT_SEEN_LOCK = new Object();

	private static void writeLastSeen(String sessionToken, UriInfo uriInfo, long lastseen) throws BaseException {
		// This lock is shared with getLastSeen, so within this JVM a read never overlaps a write
		// of the same per-user file. FileOutputStream truncates the file on open, so a concurrent
		// reader without the lock could see it empty.
		synchronized (LAST_ALERT_SEEN_LOCK) {
			// The user is resolved from the token held in ClientSessionDataStore for this request,
			// not from the sessionToken parameter.
			String st = ClientSessionDataStore.INSTANCE.getSessionData().getSessionToken();
			String sessionUserName = SessionCommunicator.getSessionUserName(uriInfo.getRequestUri(), st);
			File lsf = getLastAlertSeenFile(sessionUserName);
			try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(lsf))) {
				dos.writeLong(lastseen);
			} catch (IOException e) {
				throw new BaseException(e);
			}
		}
	}

	@Nonnull
	private static File getLastAlertSeenFile(String sessionUserName) {
		// Every character outside letters, digits and the listed punctuation becomes '_'. For
		// example, "ad min@corp" maps to "ad_min_corp.lastAlertSeen". User names that differ only
		// in replaced characters therefore share one file.
		return ServerConfig.getDataFile(sessionUserName.replaceAll("[^a-zA-Z0-9-_.]", "_") + ".lastAlertSeen");
	}

	private static long getLastSeen(String sessionToken, UriInfo uriInfo) throws BaseException {
		synchronized (LAST_ALERT_SEEN_LOCK) {
			String st = ClientSessionDataStore.INSTANCE.getSessionData().getSessionToken();
			String sessionUserName = SessionCommunicator.getSessionUserName(uriInfo.getRequestUri(), st);
			File lsf = getLastAlertSeenFile(sessionUserName);
			if (lsf.exists()) {
				try (DataInputStream dis = new DataInputStream(new FileInputStream(lsf))) {
					return dis.readLong();
				} catch (IOException ee) {
					// The IOException is rethrown unchecked. It therefore passes through the
					// BaseException handler in _getAllActivity instead of being turned into an
					// empty 403 collection.
					throw Throwables.propagate(ee);
				}
			}
			// With no file yet, the last-seen time is 0 (the epoch). Any alert time after that
			// counts as newer than it.
			return 0;
		}
	}

	/**
	 * Get request to obtain all user relevant alerts for the current logged
	 * user.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object
	 * @return found collection of AtlasAlertV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/alerts")
	@Produces("application/json;charset=UTF-8")
	@IndexResourceForSearch(returnType = AtlasAlertV1.class, category = "alerts", alwaysUseViewService = false, searchGroup = { "SSMC",
			"SP" })
	public Response getAllAlerts(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo)
			throws BaseException {
		// Includes both customer and service alerts. The /customeralerts and /servicealerts routes
		// each turn one of the two off.
		return _getAllActivity(apiVersion, sessionToken, uriInfo, Collections.singletonList("alerts"), null, "getAllAlerts", true,
				true, null,null);
	}

	/**
	 * Get request to obtain user owned alerts for the current logged on user.
	 * User owned means that the alert object is reporting on a problem with the
	 * users box or there is a problem with the access related to the user's
	 * box.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object
	 * @return found collection of AtlasAlertV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/customeralerts")
	@Produces("application/json;charset=UTF-8")
	public Response getUserAlerts(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo)
			throws BaseException {
		return _getAllActivity(apiVersion, sessionToken, uriInfo, Collections.singletonList("alerts"), null, "getUserAlerts", true, false,
				null,null);
	};

	/**
	 * Get request to obtain service related alerts. Service related alerts
	 * means that the any issue is related to a service component and the
	 * problem does not directly impact the user's service.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object
	 * @return found collection of AtlasAlertV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/servicealerts")
	@Produces("application/json;charset=UTF-8")
	public Response getServiceAlerts(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo)
			throws BaseException {
		return _getAllActivity(apiVersion, sessionToken, uriInfo, Collections.singletonList("alerts"), null, "getServiceAlerts", false,
				true, null,null);
	};

	/**
	 * Get request to obtain all task details for the current logged user.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object with query params
	 * @param filter            filter string in the CHRP field format
	 * @param loginTime         the cookie containing the time the user logged in
	 * @return found collection of AtlasTaskV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/tasks")
	@Produces("application/json;charset=UTF-8")
	@IndexResourceForSearch(returnType = AtlasTaskV1.class, category = "tasks", alwaysUseViewService = false, searchGroup = { "SSMC",
			"SP" })
	public Response getAllTasks(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@QueryParam("filter") String filter, @CookieParam("loginTime") String loginTime)
			throws BaseException {
		return _getAllActivity(apiVersion, sessionToken, uriInfo, Collections.singletonList("tasks"), null, "getAllTasks", true, true,
				filter,loginTime);
	};

	/**
	 * Get request to obtain all activity for the current user. The activity can
	 * consist of tasks and/or alerts all of which are related to the user.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object with query params
	 * @param plainCategories list of categories for the query
	 * @param underscoreCategories list of categories for the query
	 * @param filter string in the CHRP field format
	 * @param loginTime   the cookie containing the time the user logged in
	 * @return found collection of AtlasActivityV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/activities")
	@Produces("application/json;charset=UTF-8")
	public Response getAllActivity(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@QueryParam("category") List<String> plainCategories, @QueryParam("_category") List<String> underscoreCategories, @QueryParam("filter") String filter, @CookieParam("loginTime") String loginTime)
			throws BaseException {
		// Both "category" and "_category" are accepted; see _getAllActivity for which one wins.
		return _getAllActivity(apiVersion, sessionToken, uriInfo, plainCategories, underscoreCategories, "getAllActivity", true, true, filter, loginTime);
	}
	
	private static final List NOTIFICATION_ACTIVITIES_CATEGORIES = Arrays.asList("alerts", "tasks");
	/**
	 * Get request to obtain all activity for the current user. The activity can
	 * consist of tasks and/or alerts all of which are related to the user.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object with query params
	 * @return found collection of AtlasActivityV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/activities/notifications")
	@Produces("application/json;charset=UTF-8")
	public Response getNotifications(@HeaderParam("X-API-Version") String apiVersion,
									 @HeaderParam("Authorization") String sessionToken,
									 @Context UriInfo uriInfo,
									 @QueryParam("uid") String uid,
									 @QueryParam("associatedResourceUri") String assocUri)
			throws BaseException {
		String owner = SessionCommunicator.getSessionUserName(uriInfo.getBaseUri(),sessionToken);

		final String modified = "modified";
		// Boolean.valueOf is true only for "true", ignoring case. System tasks are hidden unless
		// that preference is set. Scheduled tasks are shown unless it is set to something else,
		// such as "false".
		boolean showSystemTasks = Boolean.valueOf(UserPreferences.getPreferenceValue("activity-show-system-tasks","false"));
		boolean showScheduledTasks = Boolean.valueOf(UserPreferences.getPreferenceValue("activity-show-scheduled-tasks","true"));

		// filter for the owner's activities and exclude system managed
		// tasks unless the user wants to see them
		CustomActivityFilter.PreReqs p = new CustomActivityFilter.PreReqs(null,assocUri,owner, !showSystemTasks);

		// Alerts and tasks are both fetched, with customer and service alerts. The string
		// "modified" goes in the slot that _getAllActivity fills with the request's filter string.
		List<AtlasActivityV1> wrappers = getLogicModule(apiVersion).getActivity(uriInfo.getBaseUri(), sessionToken, true, true, true, true, showScheduledTasks, modified);

		FilterableViewCollection<AtlasActivityV1> collection = new FilterableViewCollection<>( wrappers, AtlasActivityV1.class )
		.filter( new ChrpFilter< AtlasActivityV1 >(uriInfo) {
			@Override
			protected List< AtlasActivityV1 > filter( List<AtlasActivityV1> data ) throws BaseException {
				return CustomActivityFilter.doCustomFilter(data, p);
			}
		} );

		getLogicModule(apiVersion).localizeAlerts(uriInfo.getBaseUri(), sessionToken, collection);

		// Lets clients filter on origin with the two values SYSTEM and APPLICATION.
		collection.addFilterableEnum("origin", ActivityOrigin.SYSTEM,ActivityOrigin.APPLICATION);
		addLinksToActivities(sessionToken, uriInfo, NOTIFICATION_ACTIVITIES_CATEGORIES, "getNotifications", collection);

		Response resp = buildResponse(collection, uriInfo);
		if ( !ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
			// buildResponse must return an entity that is a BaseHypermedia, or this cast fails.
			// The cast is only reached when extra fields are wanted.
			final BaseHypermedia activities = (BaseHypermedia) resp.getEntity();
			HypermediaUtil.addLinkRelation("activity", "metaservice",
					"buildversion", uriInfo, activities);
			HypermediaUtil.addLinkRelation("activity", "metaservice",
					"availableversions", uriInfo, activities);
		}
		return resp;
	}


	private static final List COMPLETED_ACTIVITIES_CATEGORIES = Collections.singletonList("tasks");
	public static final List COMPLETED_ACTIVITIES_STATES = Arrays.asList("Failed","Completed","Killed","Cancelled");

	/**
	 * Get request to obtain all completed activities for the current user. Completed activities are any that have disappeared from Active Activity Panes.
	 *
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object with query params
	 * @return found collection of AtlasActivityV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/activities/completed")
	@Produces("application/json;charset=UTF-8")
	public Response getAllCompletedActivity(@HeaderParam("X-API-Version") String apiVersion
	, @HeaderParam("Authorization") String sessionToken
	, @Context UriInfo uriInfo
	,  @QueryParam("uid") String uid
	,  @QueryParam("associatedResourceUri") String assocUri)
			throws BaseException {
		boolean showSystemTasks = Boolean.valueOf(UserPreferences.getPreferenceValue("activity-show-system-tasks","false"));
		boolean showScheduledTasks = Boolean.valueOf(UserPreferences.getPreferenceValue("activity-show-scheduled-tasks","true"));

		// filter for the completed states and exclude system managed
		// tasks unless the user wants to see them
		CustomActivityFilter.PreReqs p = new CustomActivityFilter.PreReqs(COMPLETED_ACTIVITIES_STATES,assocUri , null, !showSystemTasks);

		// Only tasks are fetched here, so alerts never appear among completed activities. The link
		// categories are just "tasks" to match.
		List<AtlasTaskV1> wrappers = getLogicModule(apiVersion).getTasks(uriInfo.getBaseUri(), sessionToken, showScheduledTasks);

		// filter down to the completed task states
		FilterableViewCollection<AtlasTaskV1> collection = new FilterableViewCollection<>( wrappers, AtlasTaskV1.class )
				.filter( new ChrpFilter< AtlasTaskV1 >(uriInfo) {
					@Override
					protected List< AtlasTaskV1 > filter( List<AtlasTaskV1> data ) throws BaseException {
						return CustomActivityFilter.doCustomFilter(data, p);
					}
				} );

		getLogicModule(apiVersion).localizeAlerts(uriInfo.getBaseUri(), sessionToken, collection);

		collection.addFilterableEnum("origin", ActivityOrigin.SYSTEM,ActivityOrigin.APPLICATION);
		addLinksToActivities(sessionToken, uriInfo, COMPLETED_ACTIVITIES_CATEGORIES, "getAllCompletedActivity", collection);

		Response resp = buildResponse(collection, uriInfo);

		if ( !ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
			final BaseHypermedia activities = (BaseHypermedia) resp.getEntity();
			HypermediaUtil.addLinkRelation("activity", "metaservice",
					"buildversion", uriInfo, activities);
			HypermediaUtil.addLinkRelation("activity", "metaservice",
					"availableversions", uriInfo, activities);
		}

		return resp;
	}

	private static final List ACTIVE_ACTIVITIES_CATEGORIES = Arrays.asList("alerts", "tasks");
	public static final List ACTIVE_ACTIVITIES_STATES = Arrays.asList("New","Running","Interrupted","Pending","Starting","Stopping","Paused");
	/**
	 * Get request to obtain all activity for the current user. The activity can
	 * consist of tasks and/or alerts all of which are related to the user.
	 *
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object with query params
	 * @return found collection of AtlasActivityV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/activities/active")
	@Produces("application/json;charset=UTF-8")
	public Response getAllActiveActivity(@HeaderParam("X-API-Version") String apiVersion,
										 @HeaderParam("Authorization") String sessionToken,
										 @Context UriInfo uriInfo,
										 @QueryParam("uid") String uid,
										 @QueryParam("associatedResourceUri") String assocUri)
			throws BaseException {
		boolean showSystemTasks = Boolean.valueOf(UserPreferences.getPreferenceValue("activity-show-system-tasks","false"));
		boolean showScheduledTasks = Boolean.valueOf(UserPreferences.getPreferenceValue("activity-show-scheduled-tasks","true"));

		// filter for the active states and exclude system managed
		// tasks unless the user wants to see them
		CustomActivityFilter.PreReqs p = new CustomActivityFilter.PreReqs(ACTIVE_ACTIVITIES_STATES,assocUri , null, !showSystemTasks);

		// Same fetch as notifications, but with a null filter argument and no owner in the filter
		// prerequisites; the state list restricts the result instead.
		List<AtlasActivityV1> wrappers = getLogicModule(apiVersion).getActivity(uriInfo.getBaseUri(), sessionToken, true, true, true, true, showScheduledTasks, null);

		// filter down to the active task states
		FilterableViewCollection<AtlasActivityV1> collection = new FilterableViewCollection<>( wrappers, AtlasActivityV1.class )
				.filter( new ChrpFilter< AtlasActivityV1 >(uriInfo) {
					@Override
					protected List< AtlasActivityV1 > filter( List<AtlasActivityV1> data ) throws BaseException {
						return CustomActivityFilter.doCustomFilter(data, p);
					}
				} );

		getLogicModule(apiVersion).localizeAlerts(uriInfo.getBaseUri(), sessionToken, collection);

		collection.addFilterableEnum("origin", ActivityOrigin.SYSTEM,ActivityOrigin.APPLICATION);
		addLinksToActivities(sessionToken, uriInfo, ACTIVE_ACTIVITIES_CATEGORIES, "getAllActiveActivity", collection);

		Response resp = buildResponse(collection, uriInfo);

		if ( !ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
			final BaseHypermedia activities = (BaseHypermedia) resp.getEntity();
			HypermediaUtil.addLinkRelation("activity", "metaservice",
					"buildversion", uriInfo, activities);
			HypermediaUtil.addLinkRelation("activity", "metaservice",
					"availableversions", uriInfo, activities);
		}
		return resp;
	}

	/**
	 * Get request to obtain all activity for the current user. The activity can
	 * consist of tasks and/or alerts all of which are related to the user.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo           Context UriInfo object with query params
	 * @param plainCategories list of categories for the query
	 * @param underscoreCategories list of categories for the query
	 * @param restMethodName the name of the method to get set as the unique link object
	 * @param includeCustomer boolean to include customer generated alerts in the response
	 * @param includeService boolean to include service generated alerts in the response
	 * @param filter   string in the CHRP field format
	 * @param loginTime. The cookie containing the time the user logged in
	 * @return found collection of AtlasActivityV1 objects wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	private Response _getAllActivity(String apiVersion, String sessionToken, UriInfo uriInfo,
			List<String> plainCategories, List<String> underscoreCategories, String restMethodName, boolean includeCustomer, boolean includeService,
			String filter,String loginTime)
			throws BaseException {

		// The "category" query values take precedence over "_category". If both are absent or
		// empty, categories stays null, which selects alerts and tasks together below.
		List<String> categories = null;
		if (plainCategories != null && !plainCategories.isEmpty()) {
			categories = plainCategories;
		} else if (underscoreCategories != null && !underscoreCategories.isEmpty()) {
			categories = underscoreCategories;
		}
		try {
			long lastSeen = getLastSeen(sessionToken, uriInfo);
			// The stored last-seen time is handed to AtlasAlertV1 before any alert wrappers are
			// fetched or summarized in this request.
			AtlasAlertV1.lastSeen(lastSeen);

			// A null or empty category list turns on both alerts and tasks. A list naming neither
			// turns both off, which also falls through to the combined branch.
			boolean alerts = TPDCollectionUtil.nullOrEmpty(categories) ? true : categories.contains("alerts");
			boolean tasks = TPDCollectionUtil.nullOrEmpty(categories) ? true : categories.contains("tasks");

			Response resp = null;
			// Only an alerts-only request gets the unseen-alert summary. Requests for both
			// categories, or for neither, use the combined activity list without it.
			if (alerts == true && tasks == false) {
				List<AtlasAlertV1> wrappers = getLogicModule(apiVersion).getAlerts(uriInfo.getBaseUri(), sessionToken, includeCustomer, includeService);

				Map<String, Integer> counts = new HashMap<>();
				// The anonymous subclass overrides summarize() to fill the counts map captured
				// above. That map is registered as the "unseenAlerts" custom data, so it holds
				// whatever summarize() has put in it by the time the response is written.
				FilterableViewCollection<AtlasAlertV1> collection =
						new FilterableViewCollection<AtlasAlertV1>(wrappers, AtlasAlertV1.class) {
							  @Override
							  protected void summarize() throws BaseException {
								  super.summarize();
								  // Unseen alerts are grouped by the pair (localized severity
								  // label, severity enum). The label becomes the key in the output
								  // map, and the enum decides whether the group is counted at all.
								  HashMap<Pair<String, AtlasEventSeverity>, List<AtlasAlertV1>> collect = new HashMap<>();

								  for (AtlasAlertV1 atlasAlertV1
										  : this.getMembers()) {
									  if (atlasAlertV1.unseen()) {
										  TPDAlert alert = (TPDAlert) atlasAlertV1.getApiObject();
										  String localizedSeverity = atlasAlertV1.getSeverity();
										  AtlasEventSeverity severityEnum = AtlasEventSeverity.getState(alert.getSeverity());
										  Pair<String, AtlasEventSeverity> key = Pair.of(localizedSeverity, severityEnum);
										  collect.computeIfAbsent(key, k -> new ArrayList<>()).add(atlasAlertV1);
									  }
								  }
								  // Only CRITICAL and WARNING groups are counted, and "Total" is
								  // their sum. For example, 2 unseen critical, 3 unseen warning
								  // and 4 unseen informational alerts give {"Critical": 2,
								  // "Warning": 3, "Total": 5}, using the localized labels as keys.
								  // With no unseen alerts the map is just {"Total": 0}.
								  int t = 0;
								  for (Pair<String, AtlasEventSeverity> s : collect.keySet()) {
								      int size = collect.get(s).size();
									  if (s.getRight().equals(AtlasEventSeverity.CRITICAL) || s.getRight()
											  .equals(AtlasEventSeverity.WARNING)) {
										  t+= size;
										  counts.put(s.getLeft(), size);
									  }
								  }
								  counts.put("Total", t);
							  }
						};
				collection.filter(
								new ChrpFilter(uriInfo));
				// The same map instance that summarize() fills is attached here.
				collection.addCustomData("unseenAlerts", counts);
				collection.addFilterableEnum("origin", ActivityOrigin.SYSTEM,ActivityOrigin.APPLICATION);
				getLogicModule(apiVersion).localizeAlerts(uriInfo.getBaseUri(), sessionToken, collection);
				addLinksToActivities(sessionToken, uriInfo, categories, restMethodName, collection);
				resp = buildResponse(collection, uriInfo);
			} else if (tasks == true && alerts == false) { // Tasks
				// The tasks-only branch always asks for scheduled tasks, ignoring the user
				// preference. It also skips localizeAlerts and ignores filter.
				List<AtlasTaskV1> wrappers = getLogicModule(apiVersion).getTasks(uriInfo.getBaseUri(), sessionToken,
						true);
				FilterableViewCollection<AtlasTaskV1> collection =
						new FilterableViewCollection<AtlasTaskV1>(wrappers, AtlasTaskV1.class).filter(
								new ChrpFilter(uriInfo));

				collection.addFilterableEnum("origin", ActivityOrigin.SYSTEM,ActivityOrigin.APPLICATION);
				addLinksToActivities(sessionToken, uriInfo, categories, restMethodName, collection);
				
				resp = buildResponse(collection, uriInfo);
			} else {
				// Only this branch passes the CHRP filter string through to the logic module. The
				// alerts and tasks branches apply just the ChrpFilter built from uriInfo.
				List<AtlasActivityV1> wrappers = getLogicModule(apiVersion).getActivity(uriInfo.getBaseUri(), sessionToken,
						alerts, tasks, includeCustomer, includeService, true, filter);
				FilterableViewCollection<AtlasActivityV1> collection =
						new FilterableViewCollection<AtlasActivityV1>(wrappers, AtlasActivityV1.class).filter(
								new ChrpFilter(uriInfo));

				collection.addFilterableEnum("origin", ActivityOrigin.SYSTEM,ActivityOrigin.APPLICATION);
				getLogicModule(apiVersion).localizeAlerts(uriInfo.getBaseUri(), sessionToken, collection);
				addLinksToActivities(sessionToken, uriInfo, categories, restMethodName, collection);
				resp = buildResponse(collection, uriInfo);
			}

			if ( ! ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
				final BaseHypermedia activities = (BaseHypermedia)resp.getEntity();
				HypermediaUtil.addLinkRelation( "activity", "metaservice", "buildversion", uriInfo, activities );
				HypermediaUtil.addLinkRelation( "activity", "metaservice", "availableversions", uriInfo, activities );
			}

			return resp;
		} catch (BaseException ex) {
			// a forbidden request answers with an empty collection
			if (ex.getHttpStatusCode() == 403) {
				BaseCollection collection = new BaseCollection();
				collection.setStart(0);
				collection.setMembers(new ArrayList<>());
				collection.setTotal(0);
				return super.okResponse(collection);
			}
			// Only a 403 is answered with the empty collection. Every other BaseException status
			// is rethrown unchanged.
			throw ex;

		}

	}

	private <T extends AtlasActivityV1> void addLinksToActivities(@HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo, @QueryParam("category") List<String> categories, String restMethodName, FilterableViewCollection<T> collection) throws BaseException {
		boolean includeLinks = !ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields();

		boolean isAdminSession = SessionCommunicator.isAdminSession( uriInfo.getBaseUri(),
				sessionToken );

		boolean alertRemoveAuth = false;
		boolean alertModifyAuth = false;

		boolean taskRemoveAuth = false;
		boolean taskCancelAuth = false;

		// get authorizations so we aren't constantly advertising links that are not authorized;
		// no categories means all categories
		if ( includeLinks ) {
			// A null list checks both categories. A non-null list checks only the categories it
			// names, so an empty list checks none.
			if (categories == null || categories.contains("alerts")) {
				if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.ALERT_REMOVE)) {
					alertRemoveAuth = true;
				}
				if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.ALERT_MODIFY)) {
					alertModifyAuth = true;
				}
			}

			if (categories == null || categories.contains("tasks")) {
				if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.TASK_REMOVE)) {
					taskRemoveAuth = true;
				}
				if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.TASK_CANCEL)) {
					taskCancelAuth = true;
				}
			}
		}

		for (T wrapper : collection.getMembers()) {
			String category = wrapper.getCategory();

			// All four authorization flags stay false unless includeLinks is true. So when extra
			// fields are suppressed, none of the createlist, remove or modify links are added,
			// whatever the grouping of this condition.
			if ( ( includeLinks && alertRemoveAuth) || taskRemoveAuth || alertModifyAuth || taskCancelAuth ) {
				HypermediaUtil.addLinkRelationWithMethod("createlist", "foundation", "listservice", "createlist", "POST", "", uriInfo, wrapper);
			}

			if ( ( includeLinks && alertRemoveAuth ) || taskRemoveAuth ) {
				HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "removeactivities", "DELETE", uriInfo, wrapper, wrapper.getSystemWWN(),wrapper.getUID());
				HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authdeleteactivity", uriInfo, wrapper, wrapper.getSystemWWN(),wrapper.getUID());
			}

			if ("alerts".equals(category)) {
				// An alert's self link is rebuilt to point at getSystemSingleAlert under this
				// method's name, replacing any self link already set.
				String altPath = getRedirectString(uriInfo, this.getClass(), restMethodName, "getSystemSingleAlert", wrapper.getSystemWWN(), wrapper.getUID());
				wrapper.addLink("self", altPath);

				if ( includeLinks ) {
					if ( alertModifyAuth ) {
						HypermediaUtil.addLinkRelationWithMethod( "activity", "activityviewservice", "modifyalert", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "modifyalerts", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authfixalerts", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authackalerts", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authnewalerts", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
					}
				}
				
			} else if ("tasks".equals(category)) {
				// A task's self link likewise points at getSingleActivityTask.
				String altPath = getRedirectString(uriInfo, this.getClass(), restMethodName, "getSingleActivityTask", wrapper.getSystemWWN(), wrapper.getUID());
				wrapper.addLink("self", altPath);
				
				if ( includeLinks ) {
					// A member whose category is "tasks" must be an AtlasTaskV1, or this cast
					// throws ClassCastException.
					boolean controller = ( (AtlasTaskV1) wrapper ).isController();
					boolean applicationTask = wrapper.isApplication();
					boolean subTask = wrapper.isSubTask();

					// if the user can cancel, add modification links
					if ( taskCancelAuth || controller || ( applicationTask && subTask ) ) {
						HypermediaUtil.addLinkRelationWithMethod( "activity", "activityviewservice", "modifytask", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "modifytasks", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authpausetasks", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authresumetasks", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
						HypermediaUtil.addLinkRelation("activity", "activityviewservice", "authstoptasks", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
					}

					HypermediaUtil.addLinkRelation( "activity", "activityviewservice", "taskdetails", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID() );
					// The upgrade status link is added only for admin sessions, and only when
					// links are included.
					if ( isAdminSession ) {
						HypermediaUtil.addLinkRelation( "servicesupport", "storeservupgradeservice",
								"sposupgradestatus", uriInfo, wrapper, wrapper.getSystemWWN() );
					}
				}
			}
		}
	}

	/**
	 * Get a single task object
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         The system ID string
	 * @param taskUID           the UID of the task we are looking for
	 * @param uriInfo           Context UriInfo Object
	 * @return the found AtlasTaskV1 object wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/systems/{SystemWWN}/tasks/{TaskUID}")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("task")
	public Response getSingleActivityTask(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("TaskUID") String taskUID, @Context UriInfo uriInfo)
			throws BaseException {
		AtlasTaskV1 wrapper = getLogicModule(apiVersion).getActivityTask(uriInfo.getBaseUri(), sessionToken, systemWWN, taskUID);

		boolean isAdminSession = SessionCommunicator.isAdminSession( uriInfo.getBaseUri(),
				sessionToken );

		if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.TASK_REMOVE)) {
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "removetask", "DELETE", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}
		// if the user can just cancel or the tasks is a stoppable application task then add cancel link
		if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.TASK_CANCEL) || wrapper.isStopSupported() ) {
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "modifytask", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}
		// removeactivities is offered with either task or alert remove rights, because that route
		// removes both kinds.
		if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.TASK_REMOVE) ||
				SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.ALERT_REMOVE)) {
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "removeactivities", "DELETE", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}
		//if the user can just cancel or the tasks is stoppable application task then add cancel link
		if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.TASK_CANCEL) || wrapper.isStopSupported()) {
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "modifytasks", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}

		if (isAdminSession) {
			HypermediaUtil.addLinkRelation("servicesupport", "storeservupgradeservice",
					"sposupgradestatus", uriInfo, wrapper, wrapper.getSystemWWN() );
		}
		//always add task details link
		HypermediaUtil.addLinkRelation("activity", "activityviewservice", "taskdetails", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());

		ObjectRepresentation<AtlasTaskV1> representation = new ObjectRepresentation<>(wrapper, uriInfo);
		return super.okResponse(representation.getObject());
	}

	/**
	 * Get a single task object details.
	 *
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         The system ID string
	 * @param taskUID           the UID of the task we are looking for
	 * @param uriInfo           Context UriInfo Object
	 * @return the found AtlasTaskContentV1 object wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/systems/{SystemWWN}/tasks/{TaskUID}/details")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation(value = "taskdetails")
	public Response getActivityTaskDetails(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("TaskUID") String taskUID, @Context UriInfo uriInfo) throws BaseException {
		AtlasTaskContentV1 wrapper = getLogicModule(apiVersion).getActivityTaskDetails(uriInfo.getBaseUri(), sessionToken, systemWWN, taskUID);
		ObjectRepresentation<AtlasTaskContentV1> representation = new ObjectRepresentation<>(wrapper, uriInfo);
		return super.okResponse(representation.getObject());
	}

	/**
	 * Remove a single task object from the activity list
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         The system ID string
	 * @param taskUID           the UID of the task we are removing
	 * @param uriInfo           Context UriInfo Object
	 * @return 204 No Content response
	 * @throws BaseException Exception
	 */
	@DELETE
	@Path("/systems/{SystemWWN}/tasks/{TaskUID}")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("removetask")
	public Response removeTask(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @PathParam("TaskUID") String taskUID,
			@PathParam("SystemWWN") String systemWWN, @Context UriInfo uriInfo) throws BaseException {
		getLogicModule(apiVersion).removeActivityTask(uriInfo.getBaseUri(), sessionToken, systemWWN, taskUID);
		return super.noContentResponse();
	}

	/**
	 * Modify a specific task related to the given task id. The supported
	 * operations are stop, pause and resume.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         the systemWWN string of the targeted system
	 * @param taskUID           the task id we are targeting the operation to
	 * @param actionParameters  List of operations to be executed on the given
	 *            task
	 * @param uriInfo           Request information
	 * @return 202 accepted response with associated application task information
	 * @throws BaseException Exception
	 */
	@PUT
	@Path("/systems/{SystemWWN}/tasks/{TaskUID}")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	@RegisterLinkRelation("modifytask")
	public Response modifyTask(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("TaskUID") String taskUID,
			JsonActionParameters<AtlasTaskModifyV1> actionParameters, @Context UriInfo uriInfo) throws BaseException {
		ApplicationTaskResponse response = getLogicModule(apiVersion).modifyActivityTask(uriInfo.getBaseUri(), sessionToken, systemWWN, taskUID, actionParameters);
		return super.acceptedResponse( response.getApplicationTask(),response.getTaskURI() );
	}

	/**
	 * Modify tasks in bulk. The supported operations are stop, pause and
	 * resume.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param actionParameters  List of operations to be executed on the given
	 *            tasks
	 * @param uriInfo           Request information
	 * @return 202 collection of responses for each operation.
	 * @throws BaseException Exception
	 */
	@PUT
	@Path("/modifytasks")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	@RegisterLinkRelation("modifytasks")
	public Response modifyTasks(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			JsonActionParameters<AtlasTaskModifyV1> actionParameters, @Context UriInfo uriInfo) throws BaseException {
		List<ApplicationTaskResponse> response = getLogicModule(apiVersion).modifyActivityTasks(uriInfo.getBaseUri(), sessionToken, actionParameters);
		// if there is only one response return the single task response
		if ( response.size() == 1 ) {
			return super.acceptedResponse( response.get(0).getApplicationTask(),response.get(0).getTaskURI() );
		}
		// build a collection for the response
		List<ApplicationTaskV1> respTasks = new ArrayList<>(response.size());
		for ( ApplicationTaskResponse appResp : response ) {
			ApplicationTaskV1 appTask = appResp.getApplicationTask();
			appTask.addLink( "self", appResp.getTaskURI());
			respTasks.add(appTask);
		}
		return super.acceptedResponse( respTasks ,"");
	}

	/**
	 * Get a single alert object
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         The system ID string
	 * @param alertUID          the UID of the alert we are looking for
	 * @param uriInfo           Context UriInfo Object
	 * @return the found AtlasAlertV1 object wrapped in a rest
	 *         envelope
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/systems/{SystemWWN}/alerts/{AlertUID}")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("alert")
	public Response getSystemSingleAlert(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("AlertUID") String alertUID, @Context UriInfo uriInfo)
			throws BaseException {
		AtlasAlertV1 wrapper = getLogicModule(apiVersion).getActivityAlert(uriInfo.getBaseUri(), sessionToken, systemWWN, alertUID);
		getLogicModule(apiVersion).localizeAlert(uriInfo.getBaseUri(), sessionToken, wrapper);
		if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.ALERT_REMOVE)) {
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "removealert", "DELETE", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}
		if (SessionCommunicator.isOperationAuthorized(uriInfo.getBaseUri(), sessionToken, TPDOperation.ALERT_MODIFY)) {
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "modifyalert", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
			HypermediaUtil.addLinkRelationWithMethod("activity", "activityviewservice", "modifyalerts", "PUT", uriInfo, wrapper, wrapper.getSystemWWN(), wrapper.getUID());
		}
		ObjectRepresentation<AtlasAlertV1> representation =
				new ObjectRepresentation<>(wrapper, uriInfo);
		return super.okResponse(representation.getObject());
	}

	/**
	 * Remove a single alert from the alert list
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         The system ID string
	 * @param alertUID          the UID of the alert we are looking for
	 * @param uriInfo           Context UriInfo Object
	 * @return 204 No Content response
	 * @throws BaseException Exception
	 */
	@DELETE
	@Path("/systems/{SystemWWN}/alerts/{AlertUID}")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("removealert")
	public Response removeAlert(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("AlertUID") String alertUID, @Context UriInfo uriInfo)
			throws BaseException {
		getLogicModule(apiVersion).removeActivityAlert(uriInfo.getBaseUri(), sessionToken, systemWWN, alertUID);
		return super.noContentResponse();
	}

	/**
	 * Modify a specific alert related to the given alert id.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param systemWWN         the systemWWN string of the targeted system
	 * @param alertUID          the alert id we are targeting the operation to
	 * @param actionParameters  List of operations to be executed on the given
	 *            alert
	 * @param uriInfo           Request information
	 * @return 202 accepted response with associated task generate for the
	 *         request
	 * @throws BaseException Exception
	 */
	@PUT
	@Path("/systems/{SystemWWN}/alerts/{AlertUID}")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	@RegisterLinkRelation("modifyalert")
	public Response modifyAlert(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@PathParam("SystemWWN") String systemWWN,
			@PathParam("AlertUID") String alertUID,
			JsonActionParameters<AtlasAlertModifyV1> actionParameters, @Context UriInfo uriInfo)
			throws BaseException {
		ApplicationTaskResponse response = getLogicModule(apiVersion).modifyActivityAlert(uriInfo.getBaseUri(), sessionToken, systemWWN, alertUID, actionParameters);
		return super.acceptedResponse( response.getApplicationTask(),response.getTaskURI() );
	}

	/**
	 * Modify alerts in bulk.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param actionParameters  List of operations to be executed on the given
	 *            alerts
	 * @param uriInfo           Request information
	 * @return 202 accepted response with associated task generate for the
	 *         request
	 * @throws BaseException Exception
	 */
	@PUT
	@Path("/modifyalerts")
	@Produces("application/json;charset=UTF-8")
	@Consumes("application/json;charset=UTF-8")
	@RegisterLinkRelation("modifyalerts")
	public Response modifyAlerts(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			JsonActionParameters<AtlasAlertModifyV1> actionParameters, @Context UriInfo uriInfo)
			throws BaseException {
		ApplicationTaskResponse response = getLogicModule(apiVersion).modifyActivityAlerts(uriInfo.getBaseUri(), sessionToken, actionParameters);
		return super.acceptedResponse( response.getApplicationTask(),response.getTaskURI() );
	}

	/**
	 * Remove activities in bulk as per the given list.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param listUID           identifiers for the request
	 * @param uriInfo           Request information
	 * @return 204 for successful execution of the given request
	 * @throws BaseException Exception
	 */
	@DELETE
	@Path("/removeactivities")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("removeactivities")
	public Response removeActivities(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@MatrixParam("listUID") String listUID, @Context UriInfo uriInfo)
			throws BaseException {

		// Only this route rejects a missing listUID, answering 400 before any list lookup. The
		// dialog data routes instead pass the missing value on to getActivitiesFromList.
		if (listUID == null || listUID.isEmpty()) {
			throw new BaseException("The URI is missing an expected matrix parameter: listUID", 400)
				      .setExtendedErrorMessage("Activity.0013", "listUID");
		}

		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		getLogicModule(apiVersion).removeActivities(uriInfo.getBaseUri(), sessionToken, ids, uriInfo.getAbsolutePath());
		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/newalerts")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authnewalerts")
	public Response getDialogDataForNew(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr) throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		// An empty or missing list, or no operation, gives 204 No Content rather than an error.
		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/fixalerts")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authfixalerts")
	public Response getDialogDataForFix(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr)
			throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/ackalerts")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authackalerts")
	public Response getDialogDataForAck(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr)
			throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/pausetasks")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authpausetasks")
	public Response getDialogDataForPause(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr)
			throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/resumetasks")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authresumetasks")
	public Response getDialogDataForResume(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr)
			throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/stoptasks")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authstoptasks")
	public Response getDialogDataForStop(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken, @Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr)
			throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	/**
	 * Get the dialog data for the configurable fields and their possible values
	 * for the given list of elements.
	 * 
	 * @param apiVersion the X-API-Version
	 * @param sessionToken		Session Token Header
	 * @param uriInfo        Request information
	 * @param listUID        identifiers for the request
	 * @param opr            identifier for operation
	 * @return the dialog data, or 204 if there is nothing to return
	 * @throws BaseException Exception
	 */
	@GET
	@Path("/dialogdata/deleteactivity")
	@Produces("application/json;charset=UTF-8")
	@RegisterLinkRelation("authdeleteactivity")
	public Response getDialogDataForDeleteTask(@HeaderParam("X-API-Version") String apiVersion, @HeaderParam("Authorization") String sessionToken,
			@Context UriInfo uriInfo,
			@MatrixParam("listUID") String listUID, @MatrixParam("operation") String opr)
			throws BaseException {
		List<String> ids = getActivitiesFromList(uriInfo, listUID);

		if (!ids.isEmpty() && opr != null) {
			ActivitiesMultipleInfoWrapperV1 wrapper = getLogicModule(apiVersion).getDialogDataForActivityOperations(uriInfo.getBaseUri(), sessionToken, ids, opr);
			ObjectRepresentation<ActivitiesMultipleInfoWrapperV1> representation =
					new ObjectRepresentation<ActivitiesMultipleInfoWrapperV1>(wrapper, uriInfo);
			return super.okResponse(representation.getObject());
		}

		return super.noContentResponse();
	}

	private List<String> getActivitiesFromList(UriInfo uriInfo, String listUID) throws BaseException {
		ListV1 list = ListCommunicator.getList(uriInfo.getRequestUri(), listUID);
		List<String> ids = new ArrayList<>();
		// When no list is found the result is an empty id list, so callers can test isEmpty()
		// without a null check.
		if (list != null) {
			ids = list.getMembers();
		}
		return ids;
	}
}
