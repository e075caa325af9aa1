/*
 * Registers the shared client-preferences session data filter as a JAX-RS provider.
 */
package com.hp.tpd.activity.web;

import com.hp.tpd.foundation.web.ClientPreferencesSessionDataFilter;

import javax.ws.rs.ext.Provider;

@Provider
public class ActivitySessionDataFilter extends ClientPreferencesSessionDataFilter {
}
