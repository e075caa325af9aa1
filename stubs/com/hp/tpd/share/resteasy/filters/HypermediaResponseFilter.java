// Stand-in for the console framework's response filter: a "self" link on a hypermedia entity.
package com.hp.tpd.share.resteasy.filters;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class HypermediaResponseFilter implements ContainerResponseFilter {
  @Override
  public void filter(ContainerRequestContext request, ContainerResponseContext response) {
    if (response.getEntity() instanceof BaseHypermedia) {
      BaseHypermedia entity = (BaseHypermedia) response.getEntity();
      if (entity.getLinks().isEmpty()) {
        entity.addLink("self", request.getUriInfo().getRequestUri().toString());
      }
    }
  }
}
