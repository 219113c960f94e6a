/*
 * Record-level event that carries a bare DBMessage kind, not a VDBMessage, plus optional text, for
 * VRecordListener handlers.
 */
package com.ixlevia.jdbtk3;

import java.util.EventObject;

public class VRecordEvent extends EventObject {
	private	VDBMessage.DBMessage vdbMessage = null;
	private String userMessage = "";
	Object sourceObject = null;

	public VRecordEvent(Object source, VDBMessage.DBMessage message) {
		// A null source is replaced by the class object because EventObject rejects null;
		// getSource then returns this event itself.
		super((source == null) ? VRecordEvent.class : source);
		if(source == null)
			sourceObject = this;
		else sourceObject = source;
		vdbMessage = message;
	}
	public VRecordEvent(Object source, VDBMessage.DBMessage message, String um) {
		super((source == null) ? VRecordEvent.class : source);
		vdbMessage = message;
		if(source == null)
			sourceObject = this;
		else sourceObject = source;
		userMessage = um;
	}

	public
	VDBMessage.DBMessage getMessage() {
		return vdbMessage;
	}

	public String getUserMessage() { return userMessage; }
	public Object getSource() { return sourceObject; }
}
