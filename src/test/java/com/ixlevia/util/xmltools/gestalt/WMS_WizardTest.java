/*
 * Checks WMS_Wizard's paging over one three-page spell book. The setup ties each page to its own
 * panel and title and puts panel 0 in the wizard. One test shows the wizard in a frame and clicks
 * its "-->" button, while the other moves with jumpToPage and last without showing anything.
 */
package com.ixlevia.util.xmltools.gestalt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class WMS_WizardTest {

    /**
     * JUnit builds a new instance per test, so each test starts with a fresh wizard and book.
     */
    private WMS_Wizard wizard = new WMS_Wizard();
    private WMSSpellBook book = new WMSSpellBook("book");
    private WMSSpellBookPage[] pages = new WMSSpellBookPage[3];
    private JPanel[] panels = new JPanel[3];

    @Before
    public void threePages() {
        wizard.addSpellBook(book);
        for (int i = 0; i < 3; i++) {
            pages[i] = new WMSSpellBookPage();
            panels[i] = new JPanel();
            book.addPage(pages[i]);
            wizard.setPanel("book", panels[i], pages[i]);
            wizard.setTitle("book", "Page " + i, pages[i]);
        }
        wizard.add(panels[0]);
    }

    @Test
    public void nextButtonStepsThroughThePagesThenDisables() throws Exception {
        JFrame frame = new JFrame();
        frame.add(wizard);
        frame.setSize(400, 300);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        // The CENTER region holds the current page's panel.
        JPanel centre = (JPanel) ((BorderLayout) wizard.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        JButton next = null;
        for (Component c : ((JPanel) ((BorderLayout) wizard.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getComponents()) {
            if ("-->".equals(((JButton) c).getText())) {
                next = (JButton) c;
            }
        }
        for (int i = 1; i < 3; i++) {
            SwingUtilities.invokeAndWait(next::doClick);
            // the layout that the click asked for runs after it
            SwingUtilities.invokeAndWait(() -> { });
            assertSame(panels[i], centre.getComponent(0));
            // A non-zero width shows the new panel was laid out, not just added.
            assertTrue(panels[i].getWidth() > 0);
            assertEquals(1, centre.getComponentCount());
            assertEquals(i, wizard.getIndex("book"));
            assertEquals("Page " + i, wizard.getTitle("book"));
        }
        // A third click passes the last page: the button disables and the index stays at 2.
        SwingUtilities.invokeAndWait(next::doClick);
        assertFalse(next.isEnabled());
        assertEquals(2, wizard.getIndex("book"));
        frame.dispose();
    }

    @Test
    public void lastStepsBackAndJumpToPageMovesAnywhere() {
        wizard.jumpToPage("book", pages[2]);
        assertSame(panels[2], wizard.getPanel("book"));
        wizard.last("book");
        // Two steps back from page 2 reach page 0.
        wizard.last("book");
        assertEquals(0, wizard.getIndex("book"));
        // At the first page the book has no previous page, and asking for it leaves the wizard's
        // index unchanged.
        assertNull(book.last());
        assertEquals(0, wizard.getIndex("book"));
        // A page not in the book gives -1.
        assertEquals(-1, wizard.getIndex("book", new WMSSpellBookPage()));
    }
}
