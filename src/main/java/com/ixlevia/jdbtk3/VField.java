package com.ixlevia.jdbtk3;

/**
 * One field of a table: its name and its type as the server names it.
 */
public class VField {

	public VField( String name, String fieldType ) {
		this.name = name;
		this.fieldType = fieldType;
	}

	public String getName() {
		return name;
	}

	public String getFieldType() {
		return fieldType;
	}

	private String name;
	private String fieldType;
}
