/*
 * Registers the shared auditing filter as a JAX-RS provider for this application.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.foundation.resteasy.filters.AuditingFilter;

import javax.ws.rs.ext.Provider;

@Provider
public class ActivityAuditingFilter extends AuditingFilter {
}
