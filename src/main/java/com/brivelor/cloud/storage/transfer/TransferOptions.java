/*
 * Empty abstract base type; TransferParams extends it with transfer fields.
 */
package com.brivelor.cloud.storage.transfer;

public abstract class TransferOptions {}
