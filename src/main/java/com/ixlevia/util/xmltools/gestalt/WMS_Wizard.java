/*
 * Swing wizard panel: a central mainPanel shows one page panel at a time, and a bottom nav bar
 * holds back, next and cancel buttons. Spell books are kept in a map by key, and the most recently
 * added one is the book the next button advances. Nearly every public method looks up a book by
 * title and delegates to WMSSpellBook. Spell name and value pairs collect in a cauldron, and each
 * successful next press merges the current book's spells into it.
 */
package com.ixlevia.util.xmltools.gestalt;

import java.util.HashMap;

import javax.swing.JPanel;

public class WMS_Wizard
    extends JPanel
        implements WMSSpellCauldronInterface {

    /**
     * Only stored here; the second constructor or setScriptType changes it from NONE.
     */
    private WMSSpellBook.GESSpellBookType spellBookType = WMSSpellBook.GESSpellBookType.NONE;
    private WMSSpellCauldron cauldron;
    /**
     * Keyed by WMSSpellBook.getKey(), so adding a second book with the same key replaces the
     * first.
     */
    private HashMap<String, WMSSpellBook> spellBooks = new HashMap<String, WMSSpellBook>();
    /**
     * Stays null until addSpellBook runs, and the next button handler looks this key up, so a book
     * must be added before next is pressed.
     */
    private String currentSpellBookKey = null;
    private javax.swing.JButton backButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel navPanel;
    private javax.swing.JButton nextButton;

    public WMS_Wizard() {
        // Must run first, since add(JPanel) and the button handler use mainPanel, which
        // initComponents creates.
        initComponents();
        cauldron = new WMSSpellCauldron();
    }

    public WMS_Wizard(WMSSpellBook.GESSpellBookType type) {
        initComponents();
        cauldron = new WMSSpellCauldron();
        spellBookType = type;
    }

    public void addSpellBook(WMSSpellBook spellBook) {
        spellBooks.put(spellBook.getKey(), spellBook);
        // The latest book added becomes the one the next button drives, even if earlier books
        // remain in the map.
        currentSpellBookKey = spellBook.getKey();
    }

    @Override
    public void add(String spellName, String spellValue) {
        cauldron.add(spellName, spellValue);
    }

    public void add(javax.swing.JPanel panel) {
        // A null panel is ignored; others join mainPanel's single row, each taking an equal-width
        // cell.
        if (panel != null) {
            mainPanel.add(panel);
        }
    }

    public void setScriptType(WMSSpellBook.GESSpellBookType newType) {
        spellBookType = newType;
    }

    public void jumpToPage(String spellbookTitle, WMSSpellBookPage scriptPage) {
        // This and every title-based method below read spellBooks.get(title), so an unknown title
        // yields null and a NullPointerException on the delegated call.
        spellBooks.get(spellbookTitle).jump(scriptPage);
    }

    public void setPanel(String spellBookTitle, JPanel panel, WMSSpellBookPage scriptPage) {
        spellBooks.get(spellBookTitle).setScriptPagePanel(panel, scriptPage);
    }

    public JPanel getPanel(String spellBookTitle, WMSSpellBookPage scriptPage) {
        return spellBooks.get(spellBookTitle).getScriptPagePanel(scriptPage);
    }

    public void setTitle(String spellBookTitle, String title, WMSSpellBookPage scriptPage) {
        spellBooks.get(spellBookTitle).setPageTitle(title, scriptPage);
    }

    public String getTitle(String spellBookTitle, WMSSpellBookPage scriptPage) {
        return spellBooks.get(spellBookTitle).getPageTitle(scriptPage);
    }

    public String getTitle(String spellBookTitle) {
        final WMSSpellBook spellBook = spellBooks.get(spellBookTitle);
        // Returns the title of whichever page the book is currently on.
        return spellBook.getPageTitle(spellBook.getCurrentSpellBookPage());
    }
    
    public JPanel getPanel(String spellBookTitle) {
        WMSSpellBook spellBook = spellBooks.get(spellBookTitle);
        return spellBook.getScriptPagePanel(spellBook.getCurrentSpellBookPage());
    }

    public int getIndex(String spellBookTitle) {
        return spellBooks.get(spellBookTitle).getCurrentIndex();
    }

    public WMSSpellBookPage getCurrentPage(String spellBookTitle) {
        return spellBooks.get(spellBookTitle).getCurrentSpellBookPage();
    }

    public int getIndex(String spellBookTitle, WMSSpellBookPage scriptPage) {
        return spellBooks.get(spellBookTitle).getScriptIndex(scriptPage);
    }

    public void next(String spellBookTitle) {
        // Advances only the book's position; unlike the button handler it does not swap the panel
        // shown in mainPanel.
        spellBooks.get(spellBookTitle).next();
    }

    public void last(String spellBookTitle) {
        spellBooks.get(spellBookTitle).last();
    }
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        navPanel = new javax.swing.JPanel();
        backButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // mainPanel goes to CENTER and navPanel to SOUTH, so the page area takes all extra space.
        setLayout(new java.awt.BorderLayout());

        mainPanel.setBackground(java.awt.Color.WHITE);
        // GridLayout(1, 0) means one row with as many columns as there are components.
        mainPanel.setLayout(new java.awt.GridLayout(1, 0));
        add(mainPanel, java.awt.BorderLayout.CENTER);

        navPanel.setBackground(new java.awt.Color(255, 255, 204));

        backButton.setText("<--");

        nextButton.setText("-->");
        // Of the three buttons only next gets a listener, so back and cancel do nothing when
        // clicked.
        nextButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");

        org.jdesktop.layout.GroupLayout navPanelLayout = new org.jdesktop.layout.GroupLayout(navPanel);
        navPanel.setLayout(navPanelLayout);
        // Left to right: a fixed 212-pixel gap, back, a 30-pixel gap, next, then a stretchable gap
        // that pushes cancel to the right edge.
        navPanelLayout.setHorizontalGroup(
            navPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(navPanelLayout.createSequentialGroup().add(212, 212, 212).add(backButton).add(30, 30, 30).add(nextButton).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(cancelButton).addContainerGap()));
        // Back and next share a baseline near the top, while cancel is aligned to the bottom; the
        // gaps of at least 18 pixels absorb extra height.
        navPanelLayout.setVerticalGroup(
            navPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(navPanelLayout.createSequentialGroup().addContainerGap().add(navPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(nextButton).add(backButton)).addContainerGap(18, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, navPanelLayout.createSequentialGroup().addContainerGap(18, Short.MAX_VALUE).add(cancelButton).addContainerGap()));

        add(navPanel, java.awt.BorderLayout.SOUTH);
    }

    private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A null result means the current book has no further page.
        WMSSpellBookPage scriptPage = spellBooks.get(currentSpellBookKey).next();
        if (scriptPage != null) {
            nextButton.setEnabled(true);
            // Clearing first keeps exactly one page panel visible instead of adding cells to the
            // grid.
            mainPanel.removeAll();
            mainPanel.add(scriptPage.getPagePanel());

            //merge the old and new spells
            cauldron.add(spellBooks.get(currentSpellBookKey).getSpells());

            // The contents changed after display, so the layout is redone and the panel
            // repainted.
            mainPanel.revalidate();
            // Revalidate runs before repaint so the new child is laid out before it is drawn.
            mainPanel.repaint();
        } else {
            // Only this handler sets the button's enabled state, so once disabled it stays
            // disabled.
            nextButton.setEnabled(false);
        }
    }
}
