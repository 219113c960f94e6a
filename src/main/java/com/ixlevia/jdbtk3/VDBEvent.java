/*
 * Carries a VDBMessage and optional text to VDBListener handlers, and accepts a null source.
 */
package com.ixlevia.jdbtk3;

import java.util.EventObject;

public class VDBEvent extends EventObject {
	private	VDBMessage vdbMessage = null;
	private String userMessage = "";
	Object sourceObject = null;

	public VDBEvent(Object source, VDBMessage message) {
		// EventObject rejects a null source, so the class object is passed up instead, while
		// getSource below returns this event itself.
		super((source == null) ? VDBEvent.class : source);
		if(source == null)
			sourceObject = this;
		else sourceObject = source;
		vdbMessage = message;
	}
	public VDBEvent(Object source, VDBMessage message, String um) {
		super((source == null) ? VDBEvent.class : source);
		vdbMessage = message;
		if(source == null)
			sourceObject = this;
		else sourceObject = source;
		userMessage = um;
	}

	public
	VDBMessage getMessage() {
		return vdbMessage;
	}

	public String getUserMessage() { return userMessage; }
	public Object getSource() { return sourceObject; }
}
