/*
 * Exposes the shared metadata REST service under the /metaservice path for this application.
 */
package com.hp.tpd.activity.uiview.v1.service;

import com.hp.tpd.share.web.annotations.RegisterService;

import javax.ws.rs.Path;

@Path("/metaservice")
@RegisterService("metaservice")
public class MetaRestService extends com.hp.tpd.share.metaservice.MetaRestService {
}
