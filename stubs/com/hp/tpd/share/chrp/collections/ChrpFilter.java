// Stand-in for the console framework's query filter: "field EQ 'value'" terms, each perhaps after
// NOT, joined by AND, groups joined by OR; the field is read through the member's getter.
package com.hp.tpd.share.chrp.collections;

import com.hp.tpd.share.BaseException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.UriInfo;

public class ChrpFilter<T> {
  private static final Pattern TERM = Pattern.compile("(NOT\\s+)?(\\w+)\\s+EQ\\s+'([^']*)'");
  private final UriInfo uriInfo;

  public ChrpFilter(UriInfo uriInfo) {
    this.uriInfo = uriInfo;
  }

  public List<T> apply(List<T> data) throws BaseException {
    return filter(data);
  }

  protected List<T> filter(List<T> data) throws BaseException {
    String query = uriInfo.getQueryParameters().getFirst("query");
    if (query == null || query.trim().isEmpty()) {
      return data;
    }
    List<T> kept = new ArrayList<>();
    for (T member : data) {
      if (matches(member, query)) {
        kept.add(member);
      }
    }
    return kept;
  }

  private static boolean matches(Object member, String query) throws BaseException {
    for (String group : query.split("\\s+OR\\s+")) {
      boolean all = true;
      for (String term : group.split("\\s+AND\\s+")) {
        Matcher m = TERM.matcher(term.trim().replaceAll("^\\(|\\)$", ""));
        if (!m.matches()) {
          throw new BaseException("Bad query term: " + term, 400);
        }
        all &= (m.group(1) != null) != m.group(3).equals(String.valueOf(read(member, m.group(2))));
      }
      if (all) {
        return true;
      }
    }
    return false;
  }

  private static Object read(Object member, String field) {
    try {
      for (PropertyDescriptor p : Introspector.getBeanInfo(member.getClass()).getPropertyDescriptors()) {
        if (p.getName().equalsIgnoreCase(field) && p.getReadMethod() != null) {
          return p.getReadMethod().invoke(member);
        }
      }
      return null;
    } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
      throw new IllegalStateException(e);
    }
  }
}
