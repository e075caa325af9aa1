/*
 * Parses an activity search query with regular expressions into a PreReqs holder, then chains
 * stream filters over a list of activities from its values. The UriInfo entry point first asks
 * useCustomFiltering whether to take part and only then builds PreReqs, whose constructor assumes
 * a 'query' parameter exists. The PreReqs entry point skips that check. A JVM-wide system property
 * turns the UriInfo path off for every caller.
 */
package com.hp.tpd.activity.uiview.v1.service;

import com.hp.tpd.activity.web.v1.model.activity.AtlasActivityV1;
import com.hp.tpd.share.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.core.UriInfo;

/**
* Filters a list of activities in Java using the 'owner', 'activityState', 'service' and
* 'associatedResourceUri' terms of the request's query parameter.
*
* Custom filtering is skipped (null is returned) when it is disabled, when 'noExtraFields' is given,
* when there is no query, when the query contains "state EQ", or when neither owner nor
* activityState is requested.
*/
public class CustomActivityFilter {

  private static Pattern ownerGrab = Pattern.compile("owner EQ '([^']+)'");
  private static Pattern associatedURL = Pattern.compile("associatedResourceUri EQ '([^']+)'");
  /**
   * Captures only word characters after the opening quote, so activityState EQ 'Active' yields
   * Active; requestedStates applies it repeatedly to collect every requested state.
   */
  private static Pattern getActivityState = Pattern.compile("activityState EQ '(\\w+)");
  private static Pattern getHideService = Pattern.compile("NOT service EQ '(\\w+)'");
  private static Logger logger = Logger.getLogger(CustomActivityFilter.class);

  public static <A extends AtlasActivityV1> List<A> doCustomFilter(List<A> data,
      PreReqs preReqs) {
    Stream<A> stream = data.stream();
    stream = applyFilters(preReqs, stream);
    return stream.collect(Collectors.toList());
  }

  public static <A extends AtlasActivityV1> List<A> doCustomFilter(List<A> data,
      UriInfo uriInfo) {
    final PreReqs preReqs = preReqs(uriInfo);
    if (preReqs == null) {
      return null;
    }
    Stream<A> stream = data.stream();
    stream = applyFilters(preReqs, stream);
    return stream.collect(Collectors.toList());
  }

  private static PreReqs preReqs(UriInfo uriInfo) {
    if (!useCustomFiltering(uriInfo)) {
      return null;
    }
    return new PreReqs(uriInfo);
  }

  private static <A extends AtlasActivityV1> Stream<A> applyFilters(PreReqs preReqs,
      Stream<A> stream) {
    // Hidden activities are dropped before any other test, and each later filter is added only
    // when its PreReqs value was supplied; nothing runs until the caller collects the stream.
    stream = stream.filter(aa -> aa.isHidden() == false);
    if (preReqs.owner != null) {
      stream = stream.filter(aa -> owner(aa).equals(preReqs.owner));
    }
    if (preReqs.hideService != null && preReqs.hideService == true) {
      stream = stream.filter(aa -> aa.isService() == false);
    }
    if (preReqs.list != null && preReqs.list.size() > 0) {
      final Predicate<AtlasActivityV1> pred = correctStates(preReqs.list);
      stream = stream.filter(pred);
    }
    if (preReqs.assocatedwith != null) {
      stream = stream.filter(t -> associated(t).equals(preReqs.assocatedwith));
    }
    return stream;
  }

  private static Predicate<AtlasActivityV1> correctStates(final List<String> reqStates) {
    // Tests the state against the list's text form, so the states Active and Cleared become
    // "[Active, Cleared]" and any state that occurs as a substring of that text passes.
    return (aa) -> reqStates.toString().contains(aa.getActivityState());
  }

  private static List<String> requestedStates(final String query) {
    final Matcher matcher = getActivityState.matcher(query);
    final ArrayList<String> rtn = new ArrayList<String>();
    while (matcher.find()) {
      final String group = matcher.group(1);
      rtn.add(group);
    }
    return rtn;
  }

  private static String associated(final AtlasActivityV1 aa) {
    String associated = aa.getAssociatedResourceUri();
    if (associated == null) {
      associated = "";
    }
    return associated;
  }

  private static String owner(final AtlasActivityV1 aa) {
    String owner = aa.getOwner();
    if (owner == null) {
      // Activities without an owner compare as "none", so a query of owner EQ 'none' selects them.
      owner = "none";
    }
    return owner;
  }

  private static String grabGroup(final String query, final Pattern pattern) {
    final Matcher matcher = pattern.matcher(query);
    // Only the first match counts; a later term for the same field is ignored.
    if (matcher.find()) { return matcher.group(1).trim(); }
    return null;
  }

  private static String owner(final String query) {
    return grabGroup(query, ownerGrab);
  }

  private static String associatedUrl(final String query) {
    return grabGroup(query, associatedURL);
  }

  private static Boolean hideService(final String query) {
    final String hideService = grabGroup(query, getHideService);
    if (hideService == null) {
      return null;
    }
    // Any captured value other than true, in any letter case, yields FALSE, which leaves service
    // activities in the result.
    return hideService.equalsIgnoreCase("true");
  }

  private static boolean isDisabled() {
    // Boolean.getBoolean is true only when the system property exists and equals "true" ignoring
    // case, so a missing property leaves filtering enabled.
    return Boolean.getBoolean("activityIndexDisabled");
  }

  public static void setDisabled(final boolean disabled) {
    System.setProperty("activityIndexDisabled", Boolean.toString(disabled));
  }

  private static String query(final UriInfo uriInfo) {
    // Takes the first value of the 'query' parameter, so callers must first confirm that the
    // parameter exists.
    return uriInfo.getQueryParameters().get("query").get(0);
  }

  private static boolean useCustomFiltering(final UriInfo uriInfo) {
    if (isDisabled()) { return false; }
    final List<String> list = uriInfo.getQueryParameters().get("noExtraFields");
    if (list != null) { return false; }
    if (uriInfo.getQueryParameters().get("query") == null) {
      return false;
    }
    final String query = query(uriInfo);
    // The check is case-sensitive, so "activityState EQ" does not trip it, while a bare state term
    // does.
    if (query.contains("state EQ")) {
      return false;
    } // queries on "state" are left to standard searching
    final String owner = owner(query);
    final List<String> states = requestedStates(query);
    // An associatedResourceUri or service term alone is not enough to turn custom filtering on.
    if (states.size() > 0 || owner != null) {
      return true;
    }
    return false;
  }

  static class PreReqs {
    private final String query;
    private final String owner;
    private final String assocatedwith;
    private final Boolean hideService;
    private final List<String> list;

    public PreReqs(final UriInfo uriInfo) {
      query = query(uriInfo);
      owner = owner(query);
      assocatedwith = associatedUrl(query);
      list = requestedStates(query);
      hideService = hideService(query);
    }

    /**
     * Builds the filter values directly, without a query string; hideService is never null here,
     * and states may be null, which applyFilters treats as no state filter.
     */
    public PreReqs(final List<String> states, final String assocUri, final String owner,
        final boolean hideService) {
      this.query = null;
      this.owner = owner;
      this.assocatedwith = assocUri;
      this.hideService = hideService;
      this.list = states;
    }
  }

}
