/*
 * Carries an error to a listener inside a Runnable. run casts the listener to ErrorCallback and
 * passes the delivery error code with the details' message.
 */
package app.billing.task;

import app.callbacks.PurchaseUpdateListener.ErrorCallback;

public final class DeliverErrorRunnable implements Runnable {
  public final ResultListener listener;
  public final ErrorDetails details;

  public DeliverErrorRunnable(ResultListener listener, ErrorDetails details) {
    this.listener = listener;
    this.details = details;
  }

  @Override
  public final void run() {
    ((ErrorCallback) listener).onError(BillingResponses.deliveryError, details.message);
  }
}
