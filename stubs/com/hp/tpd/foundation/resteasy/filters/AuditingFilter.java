// Stand-in for the console's audit log: a line for each PUT, POST and DELETE.
package com.hp.tpd.foundation.resteasy.filters;

import com.hp.tpd.share.logger.Logger;

import java.util.Arrays;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;

public class AuditingFilter implements ContainerRequestFilter {
  private static final Logger LOG = Logger.getLogger(AuditingFilter.class);

  @Override
  public void filter(ContainerRequestContext request) {
    if (Arrays.asList("PUT", "POST", "DELETE").contains(request.getMethod())) {
      LOG.info("AUDIT " + request.getMethod() + " " + request.getUriInfo().getRequestUri());
    }
  }
}
