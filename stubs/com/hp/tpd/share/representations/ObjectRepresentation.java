// Stand-in for the console framework's single-object representation: links left out when the
// request asked for noExtraFields.
package com.hp.tpd.share.representations;

import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.hp.tpd.share.web.model.base.BaseHypermedia;

import javax.ws.rs.core.UriInfo;

public class ObjectRepresentation<T extends BaseHypermedia> {
  private final T object;

  public ObjectRepresentation(T object, UriInfo uriInfo) {
    this.object = object;
  }

  public T getObject() {
    if (ClientSessionDataStore.INSTANCE.getSessionData().getNoExtraFields()) {
      object.getLinks().clear();
    }
    return object;
  }
}
