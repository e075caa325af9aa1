// Stand-in for the storage systems' API: collection helpers.
package com.tpd.inform.data.util;

import java.util.Collection;

public class TPDCollectionUtil {
  public static boolean nullOrEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
