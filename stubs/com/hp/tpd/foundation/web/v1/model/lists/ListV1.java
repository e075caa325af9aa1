// Stand-in for the console's list model: the URIs of the listed items.
package com.hp.tpd.foundation.web.v1.model.lists;

import java.util.ArrayList;
import java.util.List;

public class ListV1 {
  private final List<String> members;

  public ListV1(List<String> members) {
    this.members = new ArrayList<>(members);
  }

  public List<String> getMembers() {
    return members;
  }
}
