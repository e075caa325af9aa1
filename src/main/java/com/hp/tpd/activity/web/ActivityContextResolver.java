/*
 * Supplies one JSON ObjectMapper, built by WebUtil when the resolver is constructed, for every
 * type that JAX-RS asks about.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.ObjectMapper;

@Provider
@Produces(MediaType.APPLICATION_JSON + ";charset=UTF-8")
public class ActivityContextResolver implements ContextResolver<ObjectMapper> {
  private ObjectMapper objectMapper = null;

  public ActivityContextResolver() {
    objectMapper = WebUtil.initResolverObjectMapper();
  }

  @Override
  public ObjectMapper getContext(Class<?> type) {
    return objectMapper;
  }
}
