/*
 * HTTP helpers for the integration tests. Every call targets the service under BASE unless it is
 * given an absolute URL, sends a JSON content type, and can carry a session token and a cookie.
 */
package com.hp.tpd.activity;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Calls the service that jetty:start serves for the integration tests.
 */
public class ActivityClient {
  /**
   * The port comes from the it.port system property, or 8080 when it is unset.
   */
  public static final String BASE =
      "http://localhost:" + System.getProperty("it.port", "8080") + "/activity/REST/";
  public static final String ADMIN = "admin-token";
  public static final String VIEWER = "viewer-token";
  private static final HttpClient CLIENT = HttpClient.newHttpClient();

  public static HttpResponse<String> call(String method, String path, String token, String body,
      String cookie) throws IOException, InterruptedException {
    // Paths that already start with http, such as link hrefs or Location headers taken from
    // responses, are used as they are.
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(path.startsWith("http") ? path : BASE + path))
        .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
            : HttpRequest.BodyPublishers.ofString(body))
        .header("Content-Type", "application/json");
    // ADMIN or VIEWER goes in the Authorization header; null sends none, for routes that need no
    // session.
    if (token != null) {
      request.header("Authorization", token);
    }
    if (cookie != null) {
      request.header("Cookie", cookie);
    }
    return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
  }

  public static JsonNode get(String path, String token) throws IOException, InterruptedException {
    return json(call("GET", path, token, null, null));
  }

  public static JsonNode json(HttpResponse<String> response) throws IOException {
    // Parses the body whatever the status, so error bodies can be asserted on too.
    return new ObjectMapper().readTree(response.body());
  }
}
