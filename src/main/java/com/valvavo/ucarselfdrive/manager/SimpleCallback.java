/*
 * Base callback whose start and completion hooks do nothing unless overridden.
 */
package com.valvavo.ucarselfdrive.manager;

public class SimpleCallback {

  public void onStart() {

  }

  public void onComplete() {

  }

}
