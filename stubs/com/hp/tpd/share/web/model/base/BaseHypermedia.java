// Stand-in for the console framework's base of REST objects: a list of links.
package com.hp.tpd.share.web.model.base;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public class BaseHypermedia {
  private List<Link> links = new ArrayList<>();

  public List<Link> getLinks() {
    return links;
  }

  public void addLink(String rel, String href) {
    addLink(rel, href, null);
  }

  public void addLink(String rel, String href, String method) {
    links.add(new Link(rel, href, method));
  }

  @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
  public static class Link {
    public final String rel;
    public final String href;
    public final String method;

    Link(String rel, String href, String method) {
      this.rel = rel;
      this.href = href;
      this.method = method;
    }
  }
}
