/*
 * A VolleyError subtype with no added state or behaviour. Each constructor passes its arguments
 * straight to the matching VolleyError constructor, so this error can be caught apart from other
 * Volley errors.
 */
package com.example.androidbase.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class BizException extends VolleyError {

	private static final long serialVersionUID = 9141316627583864639L;

	public BizException() {
		super();
	}

	public BizException(NetworkResponse response) {
		super(response);
	}

	public BizException(String exceptionMessage, Throwable reason) {
		super(exceptionMessage, reason);
	}

	public BizException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public BizException(Throwable cause) {
		super(cause);
	}
}
