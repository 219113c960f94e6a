/*
 * A spell book keyed by a string, collecting pages and exposing its spells.
 */
package com.ixlevia.util.xmltools.gestalt;

import java.util.HashSet;

public interface WMSSpellBookInterface {

    public void addPage(WMSSpellBookPage page);

    public HashSet<WMSSpellInterface> getSpells();

    public String getKey();

}
