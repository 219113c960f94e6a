/*
 * Table-level event for VTableListener that holds a DBMessage kind; its one constructor never sets
 * the user message, so that message is always empty.
 */
package com.ixlevia.jdbtk3;

import java.util.EventObject;

public class VTableEvent extends EventObject {
	private	VDBMessage.DBMessage vdbMessage = null;
	private String userMessage = "";
	Object sourceObject = null;

	public VTableEvent(Object source, VDBMessage.DBMessage message) {
		// A null source becomes the class object for EventObject, and getSource returns this event
		// instead.
		super((source == null) ? VTableEvent.class : source);
		if(source == null)
			sourceObject = this;
		else sourceObject = source;
		vdbMessage = message;
	}

	public
	VDBMessage.DBMessage getMessage() {
		return vdbMessage;
	}

	public String getUserMessage() { return userMessage; }
	public Object getSource() { return sourceObject; }
}
