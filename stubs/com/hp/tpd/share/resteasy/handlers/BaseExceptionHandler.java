// Stand-in for the console framework's exception mapper: a BaseException as its status and a
// JSON body of error code, message and parameters.
package com.hp.tpd.share.resteasy.handlers;

import com.hp.tpd.share.BaseException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class BaseExceptionHandler implements ExceptionMapper<BaseException> {
  private final String module;

  public BaseExceptionHandler(String module) {
    this.module = module;
  }

  @Override
  public Response toResponse(BaseException e) {
    return errorResponse(module, e.getHttpStatusCode(), e.getErrorCode(), e.getMessage(),
        e.getParams());
  }

  static Response errorResponse(String module, int status, String code, String message,
      String... params) {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("errorCode", code != null ? code : module + "." + status);
    body.put("message", message);
    body.put("parameters", Arrays.asList(params));
    return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(body).build();
  }
}
