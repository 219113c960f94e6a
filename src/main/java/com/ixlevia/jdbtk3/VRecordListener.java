/*
 * Single callback told of record changes through a VRecordEvent.
 */
package com.ixlevia.jdbtk3;

import java.util.EventListener;

public interface VRecordListener extends EventListener {
	public void recordChanged( VRecordEvent e);
}
