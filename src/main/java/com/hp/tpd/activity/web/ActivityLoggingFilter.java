/*
 * Registers the shared logging filter as a JAX-RS provider for this application.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.share.resteasy.filters.LoggingFilter;

import javax.ws.rs.ext.Provider;

@Provider
public class ActivityLoggingFilter extends LoggingFilter {
}
