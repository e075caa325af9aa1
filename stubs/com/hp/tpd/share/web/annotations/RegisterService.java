// Stand-in for the console framework's marker of a REST service and its name.
package com.hp.tpd.share.web.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RegisterService {
  String value();
}
