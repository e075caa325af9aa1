// Stand-in for the console framework's per-session response cache. Nothing in this deployment
// caches responses, so flushing has nothing to drop.
package com.hp.tpd.share.web.cache;

public enum RequestCache {
  INSTANCE;

  public void flushCache(String sessionToken) {
  }
}
