/*
 * Wraps one DBMessage kind, naming a change or an error at table, record or field level.
 */
package com.ixlevia.jdbtk3;

public class VDBMessage {
	public enum DBMessage {
		TableChanged, TableAltered, RecordChanged, RecordDeleted, FieldChanged, TableError, RecordError, FieldError
	};

	private DBMessage messageType;

	public VDBMessage(DBMessage type) {
		messageType = type;
	}
}
