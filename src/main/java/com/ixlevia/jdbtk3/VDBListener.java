/*
 * Callback pair told of database changes and errors through a VDBEvent.
 */
package com.ixlevia.jdbtk3;

import java.util.EventListener;

public interface VDBListener extends EventListener {
	public void databaseChanged(VDBEvent e);
	public void databaseError(VDBEvent e);
}
