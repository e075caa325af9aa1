// Stand-in for the console framework's base of REST resources: logic modules and responses.
package com.hp.tpd.share;

import com.hp.tpd.share.collections.FilterableViewCollection;
import com.hp.tpd.share.logic.module.LogicModuleNotFoundException;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.net.URI;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

public class ServerResource {
  private static final Map<Class<?>, Object> MODULES = new ConcurrentHashMap<>();

  protected <T> T getLogicModule(String apiVersion, Class<T> type)
      throws LogicModuleNotFoundException {
    Object module = MODULES.computeIfAbsent(type, t -> {
      Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
      return found.hasNext() ? found.next() : null;
    });
    if (module == null) {
      throw new LogicModuleNotFoundException("No logic module for " + type.getName());
    }
    return type.cast(module);
  }

  protected Response okResponse(Object entity) {
    return Response.ok(entity).build();
  }

  protected Response noContentResponse() {
    return Response.noContent().build();
  }

  protected Response acceptedResponse(Object entity, String uri) {
    Response.ResponseBuilder builder = Response.accepted(entity);
    if (uri != null && !uri.isEmpty()) {
      builder.location(URI.create(uri));
      if (entity instanceof BaseHypermedia && ((BaseHypermedia) entity).getLinks().isEmpty()) {
        ((BaseHypermedia) entity).addLink("self", uri);
      }
    }
    return builder.build();
  }

  protected Response buildResponse(FilterableViewCollection<?> collection, UriInfo uriInfo)
      throws BaseException {
    return okResponse(collection.summarized());
  }

  protected String getRedirectString(UriInfo uriInfo, Class<?> resource, String fromMethod,
      String toMethod, String... params) {
    return uriInfo.getBaseUriBuilder().path(resource).path(resource, toMethod)
        .build((Object[]) params).toString();
  }
}
