/*
 * Registers the shared hypermedia response filter as a JAX-RS provider for this application.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.share.resteasy.filters.HypermediaResponseFilter;

import javax.ws.rs.ext.Provider;

@Provider
public class ActivityResponseFilter extends HypermediaResponseFilter {
}
