// Stand-in for the console framework's REST collection: start, total and members.
package com.hp.tpd.share.collections;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

public class BaseCollection<T> extends BaseHypermedia {
  private int start;
  private int total;
  private List<T> members;

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public List<T> getMembers() {
    return members;
  }

  public void setMembers(List<T> members) {
    this.members = members;
  }
}
