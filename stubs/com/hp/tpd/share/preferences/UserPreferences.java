// Stand-in for the console framework's user preferences: those of the current request.
package com.hp.tpd.share.preferences;

import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;

public class UserPreferences {
  public static String getPreferenceValue(String name, String defaultValue) {
    return ClientSessionDataStore.INSTANCE.getSessionData().getPreferences()
        .getOrDefault(name, defaultValue);
  }
}
