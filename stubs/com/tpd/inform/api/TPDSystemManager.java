// Stand-in for the storage systems' API: the systems that the console manages, from the
// stand-in data.
package com.tpd.inform.api;

import com.tpd.inform.data.system.TPDSystem;

import java.util.List;

import standin.StandInData;

public class TPDSystemManager {
  public static List<TPDSystem> getSystems() {
    return StandInData.get().systems;
  }

  public static TPDSystem getSystem(String wwn) {
    return getSystems().stream().filter(s -> s.wwn.equals(wwn)).findFirst().orElse(null);
  }
}
