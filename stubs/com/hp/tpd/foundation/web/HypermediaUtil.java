// Stand-in for the console's link registry: the path template of each registered relation of each
// deployed module, filled in and added as a link.
package com.hp.tpd.foundation.web;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.UriInfo;

public class HypermediaUtil {
  private static final Map<String, String> TEMPLATES = new ConcurrentHashMap<>();
  private static final Pattern PARAM = Pattern.compile("\\{[^}]+\\}");

  public static void register(String module, String service, String relation, String template) {
    TEMPLATES.put(module + "/" + service + "/" + relation, template);
  }

  public static void addLinkRelation(String module, String service, String relation,
      UriInfo uriInfo, BaseHypermedia target, String... params) {
    addLinkRelationWithMethod(relation, module, service, relation, null, "", uriInfo, target, params);
  }

  public static void addLinkRelationWithMethod(String module, String service, String relation,
      String method, UriInfo uriInfo, BaseHypermedia target, String... params) {
    addLinkRelationWithMethod(relation, module, service, relation, method, "", uriInfo, target, params);
  }

  public static void addLinkRelationWithMethod(String rel, String module, String service,
      String relation, String method, String suffix, UriInfo uriInfo, BaseHypermedia target,
      String... params) {
    String template = TEMPLATES.get(module + "/" + service + "/" + relation);
    if (template == null) {
      return;
    }
    Matcher m = PARAM.matcher(template);
    StringBuffer path = new StringBuffer();
    for (int i = 0; m.find(); i++) {
      m.appendReplacement(path, Matcher.quoteReplacement(params[i]));
    }
    m.appendTail(path);
    target.addLink(rel, uriInfo.getBaseUri().resolve(path + suffix).toString(), method);
  }
}
