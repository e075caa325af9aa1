// Stand-in for the console's list service: the members of a stored list, from the stand-in data.
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.foundation.web.v1.model.lists.ListV1;

import java.net.URI;
import java.util.List;

import standin.StandInData;

public class ListCommunicator {
  public static ListV1 getList(URI uri, String uid) {
    List<String> members = StandInData.get().lists.get(uid);
    return members == null ? null : new ListV1(members);
  }
}
