package com.ixlevia.util.gui;

/**
 * The log a GUI hands to VDBM; each VDatabase reports its errors through it.
 */
public interface GUILogInterface {

    public void write(String message);
}
