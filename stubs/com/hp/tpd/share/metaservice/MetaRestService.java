// Stand-in for the console framework's meta service: build version and API versions, read from
// build.properties.
package com.hp.tpd.share.metaservice;

import com.hp.tpd.share.ServerResource;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class MetaRestService extends ServerResource {
  @GET
  @Path("/buildversion")
  @Produces(MediaType.APPLICATION_JSON)
  @RegisterLinkRelation("buildversion")
  public Response getBuildVersion() throws IOException {
    return okResponse(Collections.singletonMap("buildVersion", build().getProperty("version")));
  }

  @GET
  @Path("/availableversions")
  @Produces(MediaType.APPLICATION_JSON)
  @RegisterLinkRelation("availableversions")
  public Response getAvailableVersions() throws IOException {
    return okResponse(Collections.singletonMap("versions",
        Arrays.asList(build().getProperty("apiVersions").split(","))));
  }

  private Properties build() throws IOException {
    Properties properties = new Properties();
    try (InputStream in = getClass().getResourceAsStream("/build.properties")) {
      properties.load(in);
    }
    return properties;
  }
}
