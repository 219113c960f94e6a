/*
 * Describes database commands by kind and by SQL dialect: two enums name them, and an inner tuple
 * pairs a command, a dialect and the command's text, each starting at Undefined or an empty
 * string.
 */
package com.ixlevia.jdbtk3;

import java.util.HashMap;

public class DBIntrospector {

	public DBIntrospector() {
	}
	
	
	
	public enum DBCommand { 
		Undefined,
		Describe,
		Show,
		Drop,
		Insert,
		Delete
	};
	
	public enum DBCommandType {
		Undefined,
		MySQL,
		Postgres,
		SQLServer,
		Oracle
	}

	/**
	 * Keyed by command alone, so each command holds one tuple, and a second put for the same
	 * command replaces the first whatever its dialect.
	 */
	HashMap<DBCommand,DBCommandTuple> dbCommands = new HashMap<DBCommand,DBCommandTuple>(); 
	class DBCommandTuple {
		public String getCommandLogic() {
			return commandLogic;
		}
		public void setCommandLogic(String commandLogic) {
			this.commandLogic = commandLogic;
		}
		public DBCommand getDbCommand() {
			return dbCommand;
		}
		public void setDbCommand(DBCommand dbCommand) {
			this.dbCommand = dbCommand;
		}
		public DBCommandType getDbCommandType() {
			return dbCommandType;
		}
		public void setDbCommandType(DBCommandType dbCommandType) {
			this.dbCommandType = dbCommandType;
		}
		
		private String commandLogic = "";
		private DBCommand dbCommand = DBCommand.Undefined;
		private DBCommandType dbCommandType = DBCommandType.Undefined;
	}

}
