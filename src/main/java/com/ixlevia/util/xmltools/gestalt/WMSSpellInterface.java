/*
 * A spell exposed as a read-only name and value pair.
 */
package com.ixlevia.util.xmltools.gestalt;

public interface WMSSpellInterface {

    public String getValue();

    public String getName();
}
