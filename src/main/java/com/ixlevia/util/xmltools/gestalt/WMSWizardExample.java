package com.ixlevia.util.xmltools.gestalt;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Example: a frame holding a WMS_Wizard with a book of three pages; the --> button steps through
 * them and is disabled after the last.
 */
public class WMSWizardExample {

    public static void main(String[] args) {
        WMS_Wizard wizard = new WMS_Wizard();
        WMSSpellBook book = new WMSSpellBook("Example");
        wizard.addSpellBook(book);
        for (int i = 1; i <= 3; i++) {
            WMSSpellBookPage page = new WMSSpellBookPage();
            JPanel panel = new JPanel();
            panel.add(new JLabel("This is page " + i + " of 3."));
            book.addPage(page);
            wizard.setPanel(book.getKey(), panel, page);
            wizard.setTitle(book.getKey(), "Step " + i, page);
        }
        wizard.add(wizard.getCurrentPage(book.getKey()).getPagePanel());

        JFrame frame = new JFrame("WMS_Wizard example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(wizard);
        frame.setSize(500, 300);
        frame.setVisible(true);
    }
}
