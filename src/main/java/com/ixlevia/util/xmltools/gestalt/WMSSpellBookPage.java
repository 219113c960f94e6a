package com.ixlevia.util.xmltools.gestalt;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * One page of a spell book: its spells, and the panel and title its book sets for it.
 */
public class WMSSpellBookPage implements WMSSpellBookPageInterface {

    @Override
    public void addSpell(WMSSpellInterface spell) {
        spells.add(spell);
    }

    @Override
    public Iterator<WMSSpellInterface> getSpells() {
        return spells.iterator();
    }

    /**
     * The panel the wizard shows, bordered with the page's title where it has one.
     */
    public JPanel getPagePanel() {
        if (panel != null && title != null) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        return panel;
    }

    private Vector<WMSSpellInterface> spells = new Vector<WMSSpellInterface>();
    JPanel panel;
    String title;
}
