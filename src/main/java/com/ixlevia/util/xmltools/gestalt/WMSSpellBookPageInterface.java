/*
 * A page that collects spells and hands them out through an iterator.
 */
package com.ixlevia.util.xmltools.gestalt;

import java.util.Iterator;

public interface WMSSpellBookPageInterface {

    public void addSpell(WMSSpellInterface spell);

    public Iterator<WMSSpellInterface> getSpells();

}
