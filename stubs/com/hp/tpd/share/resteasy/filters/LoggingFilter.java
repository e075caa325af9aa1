// Stand-in for the console framework's request log: each request and its status.
package com.hp.tpd.share.resteasy.filters;

import com.hp.tpd.share.logger.Logger;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;

public class LoggingFilter implements ContainerResponseFilter {
  private static final Logger LOG = Logger.getLogger(LoggingFilter.class);

  @Override
  public void filter(ContainerRequestContext request, ContainerResponseContext response) {
    LOG.info(request.getMethod() + " " + request.getUriInfo().getRequestUri() + " -> "
        + response.getStatus());
  }
}
