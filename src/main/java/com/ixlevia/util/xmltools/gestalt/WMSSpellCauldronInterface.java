/*
 * Receives spells as name and value string pairs through add.
 */
package com.ixlevia.util.xmltools.gestalt;

public interface WMSSpellCauldronInterface {

    public void add(String spellName, String spellValue);

}
