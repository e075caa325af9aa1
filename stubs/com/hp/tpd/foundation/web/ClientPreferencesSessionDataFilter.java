// Stand-in for the console's session data filter: token, noExtraFields and the preferences that
// the client keeps in cookies, for the current request.
package com.hp.tpd.foundation.web;

import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore.ClientSessionData;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;

public class ClientPreferencesSessionDataFilter implements ContainerRequestFilter {
  @Override
  public void filter(ContainerRequestContext request) {
    ClientSessionData data = new ClientSessionData();
    data.setSessionToken(request.getHeaderString(HttpHeaders.AUTHORIZATION));
    data.setNoExtraFields(request.getUriInfo().getQueryParameters().containsKey("noExtraFields"));
    for (Cookie cookie : request.getCookies().values()) {
      data.getPreferences().put(cookie.getName(), cookie.getValue());
    }
    ClientSessionDataStore.INSTANCE.setSessionData(data);
  }
}
