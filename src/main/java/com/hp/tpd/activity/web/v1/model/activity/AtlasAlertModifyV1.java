package com.hp.tpd.activity.web.v1.model.activity;

import java.util.List;

/**
 * The parameters of an alert action: the URIs of the alerts of a bulk action.
 */
public class AtlasAlertModifyV1 {
  public List<String> members;
}
