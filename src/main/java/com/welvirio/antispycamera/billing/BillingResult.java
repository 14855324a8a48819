/*
 * Wraps a numeric billing response code; 0 is success and every other code counts as failure.
 */
package com.welvirio.antispycamera.billing;

public class BillingResult {

	final int response;

	public BillingResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
