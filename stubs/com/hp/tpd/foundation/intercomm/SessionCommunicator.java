// Stand-in for the console's session service: the user, admin flag and operations of a session
// token, from the stand-in data; an unknown token is refused with 401.
package com.hp.tpd.foundation.intercomm;

import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDOperation;

import java.net.URI;

import standin.StandInData;

public class SessionCommunicator {
  private static StandInData.Session session(String token) throws BaseException {
    StandInData.Session session = StandInData.get().sessions.get(token);
    if (session == null) {
      throw new BaseException("Unknown or expired session", 401);
    }
    return session;
  }

  public static String getSessionUserName(URI uri, String token) throws BaseException {
    return session(token).user;
  }

  public static boolean isAdminSession(URI uri, String token) throws BaseException {
    return session(token).admin;
  }

  public static boolean isOperationAuthorized(URI uri, String token, TPDOperation operation)
      throws BaseException {
    return session(token).operations.contains(operation);
  }
}
