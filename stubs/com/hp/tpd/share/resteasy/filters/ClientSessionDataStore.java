// Stand-in for the console framework's per-request session data.
package com.hp.tpd.share.resteasy.filters;

import java.util.HashMap;
import java.util.Map;

public enum ClientSessionDataStore {
  INSTANCE;

  private final ThreadLocal<ClientSessionData> data = ThreadLocal.withInitial(ClientSessionData::new);

  public ClientSessionData getSessionData() {
    return data.get();
  }

  public void setSessionData(ClientSessionData sessionData) {
    data.set(sessionData);
  }

  public static class ClientSessionData {
    private String sessionToken;
    private boolean noExtraFields;
    private Map<String, String> preferences = new HashMap<>();

    public String getSessionToken() {
      return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
      this.sessionToken = sessionToken;
    }

    public boolean getNoExtraFields() {
      return noExtraFields;
    }

    public void setNoExtraFields(boolean noExtraFields) {
      this.noExtraFields = noExtraFields;
    }

    public Map<String, String> getPreferences() {
      return preferences;
    }
  }
}
