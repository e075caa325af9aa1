// Stand-in for the console framework's checked exception: an HTTP status and an error code.
package com.hp.tpd.share;

public class BaseException extends Exception {
  private final int httpStatusCode;
  private String errorCode;
  private String[] params = new String[0];

  public BaseException(Throwable cause) {
    super(cause.getMessage(), cause);
    httpStatusCode = 500;
  }

  public BaseException(String message, int httpStatusCode) {
    super(message);
    this.httpStatusCode = httpStatusCode;
  }

  public BaseException setExtendedErrorMessage(String errorCode, String... params) {
    this.errorCode = errorCode;
    this.params = params;
    return this;
  }

  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String[] getParams() {
    return params;
  }
}
