/*
 * Single callback told of table changes through a VTableEvent.
 */
package com.ixlevia.jdbtk3;

import java.util.EventListener;

public interface VTableListener extends EventListener {
	public void tableChanged(VTableEvent e);
}
