package com.ixlevia.util.xmltools.gestalt;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds spell values by name; a later value replaces an earlier one.
 */
public class WMSSpellCauldron implements WMSSpellCauldronInterface {

    @Override
    public void add(String spellName, String spellValue) {
        spells.put(spellName, spellValue);
    }

    public void add(HashSet<WMSSpellInterface> bookSpells) {
        for (WMSSpellInterface spell : bookSpells) {
            add(spell.getName(), spell.getValue());
        }
    }

    private HashMap<String, String> spells = new HashMap<String, String>();
}
