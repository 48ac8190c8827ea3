/*
 * Checked exception that carries the EventFileManager involved along with its message and cause.
 */
package com.brivelor.cloud.analytics.upload;

public final class EventUploadException extends Exception {
  public EventUploadException(EventFileManager file, String msg, Throwable e) {
    super(msg, e);
    this.manager = file;
  }

  final EventFileManager manager;
}
