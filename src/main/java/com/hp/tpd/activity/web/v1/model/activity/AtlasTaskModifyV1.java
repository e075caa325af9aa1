package com.hp.tpd.activity.web.v1.model.activity;

import java.util.List;

/**
 * The parameters of a task action: the URIs of the tasks of a bulk action.
 */
public class AtlasTaskModifyV1 {
  public List<String> members;
}
