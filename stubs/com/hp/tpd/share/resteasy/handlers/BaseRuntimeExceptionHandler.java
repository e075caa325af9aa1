// Stand-in for the console framework's mapper of unexpected errors: a JSON 500.
package com.hp.tpd.share.resteasy.handlers;

import com.hp.tpd.share.logger.Logger;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class BaseRuntimeExceptionHandler implements ExceptionMapper<RuntimeException> {
  private static final Logger LOG = Logger.getLogger(BaseRuntimeExceptionHandler.class);
  private final String module;

  public BaseRuntimeExceptionHandler(String module) {
    this.module = module;
  }

  @Override
  public Response toResponse(RuntimeException e) {
    if (e instanceof WebApplicationException) {
      return ((WebApplicationException) e).getResponse();
    }
    LOG.info("Unexpected error: " + e);
    return BaseExceptionHandler.errorResponse(module, 500, null, String.valueOf(e.getMessage()));
  }
}
