// Stand-in for the console framework's action body: {"action": ..., "parameters": {...}}.
package com.hp.tpd.share.converters;

public class JsonActionParameters<T> {
  private String action;
  private T parameters;

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public T getParameters() {
    return parameters;
  }

  public void setParameters(T parameters) {
    this.parameters = parameters;
  }
}
