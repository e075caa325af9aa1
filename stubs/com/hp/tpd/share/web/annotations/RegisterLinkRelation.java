// Stand-in for the console framework's marker of a route as a named link relation.
package com.hp.tpd.share.web.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RegisterLinkRelation {
  String value();
}
