package com.ixlevia.util.xmltools.gestalt;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A book of pages kept in the order added, one of them current; the first page added is current
 * until next, last or jump moves on.
 */
public class WMSSpellBook implements WMSSpellBookInterface {

    public enum GESSpellBookType {
        NONE
    }

    public WMSSpellBook(String key) {
        this.key = key;
    }

    @Override
    public void addPage(WMSSpellBookPage page) {
        pages.add(page);
    }

    @Override
    public HashSet<WMSSpellInterface> getSpells() {
        HashSet<WMSSpellInterface> spells = new HashSet<WMSSpellInterface>();
        for (WMSSpellBookPage page : pages) {
            for (Iterator<WMSSpellInterface> it = page.getSpells(); it.hasNext();) {
                spells.add(it.next());
            }
        }
        return spells;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Makes the page after the current one current and returns it; null, with the current page
     * kept, where there is none.
     */
    public WMSSpellBookPage next() {
        if (currentIndex + 1 >= pages.size()) {
            return null;
        }
        return pages.get(++currentIndex);
    }

    /**
     * Makes the page before the current one current and returns it; null at the first page.
     */
    public WMSSpellBookPage last() {
        if (currentIndex <= 0) {
            return null;
        }
        return pages.get(--currentIndex);
    }

    public void jump(WMSSpellBookPage page) {
        int index = pages.indexOf(page);
        if (index >= 0) {
            currentIndex = index;
        }
    }

    public WMSSpellBookPage getCurrentSpellBookPage() {
        return (currentIndex < pages.size()) ? pages.get(currentIndex) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The page's position in the book, -1 for a page not in it. */
    public int getScriptIndex(WMSSpellBookPage page) {
        return pages.indexOf(page);
    }

    public void setScriptPagePanel(JPanel panel, WMSSpellBookPage page) {
        page.panel = panel;
    }

    public JPanel getScriptPagePanel(WMSSpellBookPage page) {
        return page.panel;
    }

    public void setPageTitle(String title, WMSSpellBookPage page) {
        page.title = title;
    }

    public String getPageTitle(WMSSpellBookPage page) {
        return page.title;
    }

    private String key;
    private Vector<WMSSpellBookPage> pages = new Vector<WMSSpellBookPage>();
    private int currentIndex = 0;
}
