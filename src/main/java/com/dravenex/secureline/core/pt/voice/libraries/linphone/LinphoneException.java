/*
 * Checked exception with the four usual Exception constructors, each handing its message and cause
 * unchanged to the superclass.
 */
package com.dravenex.secureline.core.pt.voice.libraries.linphone;

public class LinphoneException extends Exception {
	public LinphoneException() {
		super();
	}
	public LinphoneException(String msg) {
		super(msg);
	}
		
	public LinphoneException(Throwable th) {
		super(th);
	}

	public LinphoneException(String msg, Throwable th) {
		super(msg, th);
	}

}
