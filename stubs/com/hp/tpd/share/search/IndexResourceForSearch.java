// Stand-in for the console framework's search index marker on a route.
package com.hp.tpd.share.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IndexResourceForSearch {
  Class<?> returnType();

  String category();

  boolean alwaysUseViewService();

  String[] searchGroup();
}
