/*
 * Checked exception that carries the EventFileManager involved along with its message and cause.
 */
package com.brivelor.cloud.analytics.upload;

public final class EventFileException extends Exception {
  public EventFileException(EventFileManager manager, String msg, Throwable e) {
    super(msg, e);
    this.manager = manager;
  }

  final EventFileManager manager;
}
