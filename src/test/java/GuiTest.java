/*
 * Drives the two grid programs, fontgrid on Swing and fontgridawt on AWT, through the same
 * scenarios, each test running once per class name. Gui builds a window the way the programs do,
 * then reaches their private fields and methods by reflection through field, get, set and call.
 * Events are handed straight to the program's listeners instead of going through the event queue,
 * so each step has taken effect before the next assertion. Results are read back from fields such
 * as the grid's fVector, or from offscreen paints judged by counting dark pixels. After each test
 * closeWindows restores the JDK home and disposes every frame.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The jobs of fontgrid (Swing) and fontgridawt (AWT), each driven through its own listeners. */
public class GuiTest {

    /** One program's window, built as its main builds it; fields and methods are reached by name. */
    static class Gui {
        /**
         * The program instance, which is at once the component added to the frame and the listener
         * that events are sent to.
         */
        final Object g;
        final boolean swing, small;
        /**
         * With the large layout the cells start at (54, 70) and are 30 pixels wide; with the small
         * one they start at (56, 75) and are 22 wide. For AWT, y0 is 25 larger, and darkInCell
         * takes those 25 back off when reading a painted grid image.
         */
        final int x0, y0, pdx;   // where the grid's cells are, in the coordinates of the mouse events

        Gui(String cls, boolean small) throws Exception {
            // Delegates to the other constructor for the layout numbers, then builds a frame of
            // the matching toolkit. fSmall is set before init, and the frame is never shown. Swing
            // content goes into the content pane, while AWT adds the component to the frame
            // itself.
            this(Class.forName(cls).getDeclaredConstructor().newInstance(), small);
            Frame f = swing ? new JFrame(cls) : new Frame(cls);
            set(g, "fSmall", small);
            call(g, "init", f);
            if (swing) ((JFrame) f).getContentPane().add((Component) g);
            else f.add((Component) g);
        }

        /**
         * Wraps an instance that already exists, such as the one a program's main placed in its
         * window.
         */
        Gui(Object g, boolean small) {
            this.g = g;
            this.small = small;
            swing = g instanceof fontgrid;
            x0 = small ? 56 : 54;
            y0 = (small ? 75 : 70) + (swing ? 0 : 25);
            pdx = small ? 22 : 30;
        }

        Object f(String name) { return get(g, name); }
        Object grid() { return f("grid"); }
        int[] vector() { return (int[]) get(grid(), "fVector"); }
        int num(String name) { return (Integer) f(name); }
        String status() { return swing ? ((JLabel) f("tInfo")).getText() : ((Label) f("tInfo")).getText(); }

        /**
         * CheckboxMenuItem.setState fires no ItemEvent in AWT, so the AWT path builds the event
         * itself and passes it to the program.
         */
        void check(Object item, boolean state) {
            if (swing) {
                ((JCheckBoxMenuItem) item).setState(state);   // fires the program's item listener
                return;
            }
            CheckboxMenuItem m = (CheckboxMenuItem) item;
            m.setState(state);
            ((ItemListener) g).itemStateChanged(new ItemEvent(m, ItemEvent.ITEM_STATE_CHANGED,
                    m.getLabel(), state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        }

        void check(String item, boolean state) { check(f(item), state); }

        /**
         * The entries as displayed, read from a JComboBox or an AWT Choice.
         */
        List<String> items(String combo) {
            List<String> l = new ArrayList<String>();
            Object c = f(combo);
            if (swing) for (int i = 0; i < ((JComboBox) c).getItemCount(); i++) l.add(((JComboBox) c).getItemAt(i).toString());
            else for (int i = 0; i < ((Choice) c).getItemCount(); i++) l.add(((Choice) c).getItem(i));
            return l;
        }

        /**
         * Picks the first entry starting with the prefix; an unmatched prefix runs off the list
         * with IndexOutOfBoundsException. Choice.select fires no event, so the AWT path sends one.
         */
        void choose(String combo, String prefix) {
            List<String> l = items(combo);
            int i = 0;
            while (!l.get(i).startsWith(prefix)) i++;
            if (swing) ((JComboBox) f(combo)).setSelectedIndex(i);   // fires the program's item listener
            else {
                ((Choice) f(combo)).select(i);
                ((ItemListener) g).itemStateChanged(new ItemEvent((ItemSelectable) f(combo),
                        ItemEvent.ITEM_STATE_CHANGED, l.get(i), ItemEvent.SELECTED));
            }
        }

        /**
         * The listener doubles as the event source, which is enough for the programs to read the
         * command string.
         */
        void action(Object listener, String command) {
            ((ActionListener) listener).actionPerformed(new ActionEvent(listener, ActionEvent.ACTION_PERFORMED, command));
        }

        void action(String command) { action(g, command); }

        /**
         * Swing events come from the grid component and AWT events from the program component,
         * matching what each program listens on.
         */
        Component source() { return (Component) (swing ? grid() : g); }

        void key(int code) {
            ((KeyListener) g).keyPressed(new KeyEvent(source(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }

        void mouseAt(int id, int x, int y) {
            MouseEvent e = new MouseEvent(source(), id, 0, 0, x, y, 1, false);
            if (id == MouseEvent.MOUSE_CLICKED) ((MouseListener) g).mouseClicked(e);
            else ((MouseMotionListener) g).mouseMoved(e);
        }

        /**
         * Aims at the centre of cell pos: column pos % 16 and row pos / 16. For 0x41 in the large
         * Swing layout that is x = 54 + 30 + 15 = 99 and y = 70 + 120 + 15 = 205.
         */
        void click(int pos) { mouseAt(MouseEvent.MOUSE_CLICKED, x0 + pos % 16 * pdx + pdx / 2, y0 + pos / 16 * pdx + pdx / 2); }
        void move(int pos) { mouseAt(MouseEvent.MOUSE_MOVED, x0 + pos % 16 * pdx + pdx / 2, y0 + pos / 16 * pdx + pdx / 2); }
        /**
         * clickTitle hits the heading area 40 pixels above the grid; clickOutside hits x = 5, left
         * of every cell.
         */
        void clickTitle() { mouseAt(MouseEvent.MOUSE_CLICKED, x0 + 100, y0 - 40); }
        void clickOutside() { mouseAt(MouseEvent.MOUSE_CLICKED, 5, y0 + 100); }
        /**
         * Gives the cell index under the point. The overGrid test expects -2 just above the grid
         * and -1 beside or below it.
         */
        int overGrid(int x, int y) { return (Integer) call(grid(), "overGrid", x, y); }

        BufferedImage paintGrid() {
            BufferedImage img = new BufferedImage(640, 760, BufferedImage.TYPE_INT_RGB);
            call(grid(), "paintGrid", img.createGraphics(), false);
            return img;
        }

        /** dark pixels in the grid cell at pos of a painted grid */
        int darkInCell(BufferedImage img, int pos) {
            // Counts only the inside of the cell, one pixel in from each edge.
            return dark(img, x0 + pos % 16 * pdx + 1, y0 + pos / 16 * pdx + (swing ? 0 : -25) + 1, pdx - 2, pdx - 2);
        }
    }

    /**
     * Checked reflection failures are rethrown unchecked so get can be used inside expressions.
     */
    static Object get(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object o, String name, Object v) throws Exception {
        field(o.getClass(), name).set(o, v);
    }

    /**
     * Walks up the superclass chain so that fields declared in a parent class are found too. If no
     * class declares the name, the walk passes Object and the resulting exception reaches get's
     * wrapper.
     */
    static Field field(Class c, String name) throws Exception {
        for (; ; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
        }
    }

    /**
     * A Class argument means a static method, invoked with a null target. The first method whose
     * name and argument types fit is used. An exception thrown inside it is unwrapped to its
     * cause, and no fitting method gives IllegalArgumentException with the name.
     */
    static Object call(Object o, String name, Object... args) {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        for (; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(o instanceof Class ? null : o, args);
                    } catch (Exception e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
        throw new IllegalArgumentException(name);
    }

    /**
     * Reflection arguments arrive boxed, so int and boolean parameter types are compared as
     * Integer and Boolean. A null argument never fits because isInstance(null) is false.
     */
    static boolean fits(Class[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            Class t = types[i] == int.class ? Integer.class : types[i] == boolean.class ? Boolean.class : types[i];
            if (!t.isInstance(args[i])) return false;
        }
        return true;
    }

    /**
     * A pixel is dark when its red, green and blue sum below 200 out of 765. Black sums to 0;
     * mid-grey 128 per channel sums to 384 and does not count.
     */
    static int dark(BufferedImage img, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++) {
                int rgb = img.getRGB(i, j);
                if (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 200) n++;
            }
        return n;
    }

    /** painted on the event thread, which also paints the shown window: paint keeps its line position in a field */
    static BufferedImage shot(Object component) throws Exception {
        final Component c = (Component) component;
        // A component that was never laid out gets a size so the image is not empty.
        if (c.getWidth() == 0) c.setSize(300, 380);
        final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(new Runnable() { public void run() { c.paint(img.createGraphics()); } });
        return img;
    }

    /**
     * Only the region both images cover is compared.
     */
    static boolean same(BufferedImage a, BufferedImage b) {
        for (int x = 0; x < Math.min(a.getWidth(), b.getWidth()); x++)
            for (int y = 0; y < Math.min(a.getHeight(), b.getHeight()); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
        return true;
    }

    @AfterEach
    void closeWindows() {
        JavaHome.restore();
        // Disposes the windows opened by main and the detail frames so they do not pile up across
        // tests.
        for (Frame f : Frame.getFrames()) f.dispose();
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void startsWithTheLatin1GridInDialog(String cls) throws Exception {
        // main receives "small" and titles its frame with the class name and that argument; the
        // visible frame with that title is the one checked.
        call(Class.forName(cls), "main", (Object) new String[] {"small"});
        Frame frame = null;
        for (Frame f : Frame.getFrames()) if (f.getTitle().equals(cls + " small") && f.isVisible()) frame = f;
        // Swing places the program inside the content pane, while AWT makes it the frame's first
        // component.
        Gui gui = new Gui(cls.equals("fontgrid") ? ((JFrame) frame).getContentPane().getComponent(0) : frame.getComponent(0), true);
        assertEquals(true, gui.f("fSmall"));
        assertEquals(590, frame.getWidth());
        assertEquals("Dialog", gui.f("sCurFont"));
        assertEquals("Unicode", get(gui.grid(), "fEncode"));
        // The starting page is Unicode 0000 to 00FF, so each cell holds its own index.
        for (int i = 0; i < 256; i++) assertEquals(i, gui.vector()[i]);
        assertEquals("the quick brown fox jumps over the lazy dog. 1234567890", get(gui.grid(), "line1"));
        BufferedImage img = gui.paintGrid();
        assertTrue(gui.darkInCell(img, 0x41) > 10);
        // The heading band lies 60 to 10 pixels above the first row, and the sample lines lie
        // below the sixteenth row.
        assertTrue(dark(img, 10, gui.y0 - 60, 300, 50) > 100);                       // headings
        assertTrue(dark(img, 10, gui.y0 + 16 * gui.pdx + (gui.swing ? 5 : -20), 400, 60) > 300);  // sample lines

        // With any argument other than "small", the width depends on the screen: 590 below 1000
        // pixels wide, otherwise 640.
        call(Class.forName(cls), "main", (Object) new String[] {"x"});
        for (Frame f : Frame.getFrames()) if (f.getTitle().equals(cls + " x")) frame = f;
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width < 1000 ? 590 : 640, frame.getWidth());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void fontStyleAndSizeRedrawTheGrid(String cls) throws Exception {
        // Each chooser builds the grid's font, giving Monospaced bold 24, and the new paint must
        // differ from the old one.
        Gui gui = new Gui(cls, false);
        BufferedImage before = gui.paintGrid();
        gui.choose("cFnt", "Monospaced");
        gui.choose("cStyle", "bold");
        gui.choose("cSize", "24");
        assertEquals(new Font("Monospaced", Font.BOLD, 24), get(gui.grid(), "fCurFont"));
        assertEquals(24, gui.num("fCurSize"));
        assertFalse(same(before, gui.paintGrid()));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void unicodePagesAndPlanes(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        // Choosing the page that starts "0300" puts U+0300 in cell 0. Buttons and PageDown/PageUp
        // step by 0x100 in either direction.
        gui.choose("cPage", "0300");
        assertEquals(0x300, gui.vector()[0]);
        gui.action("Next Page");
        assertEquals(0x400, gui.vector()[0]);
        gui.key(KeyEvent.VK_PAGE_DOWN);
        assertEquals(0x500, gui.vector()[0]);
        gui.key(KeyEvent.VK_PAGE_UP);
        gui.action("Prev Page");
        assertEquals(0x300, gui.vector()[0]);
        // The second Plane item moves to U+10000 and relabels the page list for that plane. First
        // Page returns to U+0000 and the plane 0 list.
        gui.check(((Object[]) gui.f("Plane"))[1], true);
        assertEquals(0x10000, gui.vector()[0]);
        assertTrue(gui.items("cPage").get(0).startsWith("10000 - 100FF"));
        gui.action("Next Page");
        assertEquals(0x10100, gui.vector()[0]);
        gui.action("First Page");
        assertEquals(0, gui.vector()[0]);
        assertTrue(gui.items("cPage").get(0).startsWith("0000 - 00FF  Latin 1"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void codepageViewAndLeadBytes(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        // In the codepage view cells hold the codepage's decoded chars, such as Cp1252 0x80 giving
        // U+20AC. PageDown there moves to the next encoding rather than the next page.
        gui.check("codepageMenu", true);
        assertEquals(0, gui.num("fInUnicode"));
        assertEquals("Cp1252", get(gui.grid(), "fEncode"));
        assertEquals(0x20ac, gui.vector()[0x80]);
        gui.key(KeyEvent.VK_PAGE_DOWN);                   // the next encoding
        assertEquals("Cp1253", get(gui.grid(), "fEncode"));

        // The trailing space keeps the prefix from matching a longer name that starts with SJIS.
        gui.choose("cEncode", "SJIS ");
        assertEquals(0xfffe, gui.vector()[0x81]);
        // Clicking a lead byte descends into its second-byte table. PageDown then moves to the
        // next lead byte, 0x82, and two PageUps reach 0x81 and then the top level 0.
        gui.click(0x81);
        assertEquals(0x81, gui.num("iStart"));
        assertEquals(true, gui.f("inDBCS"));
        assertEquals(0x3000, gui.vector()[0x40]);
        gui.key(KeyEvent.VK_PAGE_DOWN);
        assertEquals(0x82, gui.num("iStart"));
        gui.key(KeyEvent.VK_PAGE_UP);
        gui.key(KeyEvent.VK_PAGE_UP);
        assertEquals(0, gui.num("iStart"));
        // One click outside the grid climbs a single level, here from 0x82 back to the top.
        gui.click(0x82);
        gui.clickOutside();                                 // back up
        assertEquals(0, gui.num("iStart"));
        assertEquals(false, gui.f("inDBCS"));

        // Three clicks build the prefix 0x813081. One click outside drops only the last byte,
        // leaving 0x8130, where cell 0x81 is again a lead byte.
        gui.choose("cEncode", "GB18030");
        gui.click(0x81);
        gui.click(0x30);
        gui.click(0x81);
        assertEquals(0x813081, gui.num("iStart"));
        assertEquals(0x80, gui.vector()[0x30]);
        gui.clickOutside();
        assertEquals(0x8130, gui.num("iStart"));
        assertEquals(0xfffe, gui.vector()[0x81]);

        gui.choose("cEncode", "UTF-16BE");
        // Lead byte 0 of UTF-16BE becomes position 0x100.
        gui.click(0);
        assertEquals(0x100, gui.num("iStart"));
        assertEquals(0x41, gui.vector()[0x41]);

        gui.choose("cEncode", "Cp808");
        assertEquals("Encoding not found: Cp808", gui.status());

        gui.choose("cEncode", "Cp037");
        gui.check("unicodeMenu", true);
        assertEquals(1, gui.num("fInUnicode"));
        assertEquals("Unicode", get(gui.grid(), "fEncode"));
        assertEquals(0x41, gui.vector()[0x41]);
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void statusLineNamesTheCell(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        gui.move(0x41);
        // The status gives the code in decimal and hex, the char, the glyph number from the grid's
        // getGlyph formatted by fontgrid.hex4, and the lowercased character name.
        assertEquals("Code=65 (41)   Char=0041   Glyph=0," + fontgrid.hex4(
                (Integer) call(gui.grid(), "getGlyph", 0x41)) + " - latin capital letter a", gui.status());
        gui.move(0x0a);
        assertTrue(gui.status().startsWith("Code=10 (0A)   Char=000A") && gui.status().endsWith(" - line feed (lf)"));
        // Outside the grid the status is a single space.
        gui.mouseAt(MouseEvent.MOUSE_MOVED, 5, 5);
        assertEquals(" ", gui.status());
        gui.check("codepageMenu", true);
        // Cp1252 0x81 is unassigned and SJIS 0x82 is a lead byte. After descending, the code shows
        // the pair 82A0, which decodes to U+3042.
        gui.move(0x81);
        assertEquals("Code=129 (81) - <Unassigned>", gui.status());
        gui.choose("cEncode", "SJIS ");
        gui.move(0x82);
        assertEquals("Code=130 (82) - <Lead byte>", gui.status());
        gui.click(0x82);
        gui.move(0xa0);
        assertTrue(gui.status().startsWith("Code=82A0   Char=3042") && gui.status().endsWith(" - hiragana letter a"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void characterDetails(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        // Clicking a cell opens the details frame and fills its description, general category,
        // bidi direction and encoding.
        gui.click(0x41);
        Object details = gui.f("thischar");
        assertTrue(((Frame) gui.f("fDetail")).isVisible());
        assertEquals("latin capital letter a", get(details, "fDescription"));
        assertEquals("Uppercase Letter", get(details, "fsType"));
        assertEquals("L", get(details, "fDirection"));
        assertEquals("Unicode", get(details, "fEncoding"));
        BufferedImage glyph = shot(details);
        assertTrue(dark(glyph, 0, 0, glyph.getWidth(), 200) > 1000);
        // The detail drawing mode is kept in fDetailDraw. The outline mode must leave fewer than
        // half the dark pixels of the filled glyph.
        gui.check("chartextlayoutMenu", true);
        assertEquals(3, gui.num("fDetailDraw"));
        gui.check("charshapelayoutMenu", true);
        assertEquals(4, gui.num("fDetailDraw"));
        BufferedImage outline = shot(details);
        assertTrue(dark(outline, 0, 0, glyph.getWidth(), 200) < dark(glyph, 0, 0, glyph.getWidth(), 200) / 2);
        gui.check("charglyphvectorMenu", true);
        assertEquals(2, gui.num("fDetailDraw"));

        gui.check("codepageMenu", true);
        gui.choose("cEncode", "Cp037");
        gui.click(0xc1);
        assertEquals("Cp037", get(details, "fEncoding"));
        assertEquals("C1", get(details, "fsCodepoint"));
        assertEquals(0x41, get(details, "fCh"));
        // Even after returning to the Unicode view, clicking 0x41 keeps reporting Cp037 and C1.
        gui.check("unicodeMenu", true);                   // a Unicode cell after leaving a codepage
        gui.click(0x41);
        assertEquals("Cp037", get(details, "fEncoding"));
        assertEquals("C1", get(details, "fsCodepoint"));

        // Detach clears thischar, so the next click makes a new details object; Close hides
        // fDetail.
        gui.action(details, "Detach");
        assertNull(gui.f("thischar"));
        gui.click(0x42);
        assertNotSame(details, gui.f("thischar"));
        gui.action(gui.f("thischar"), "Close");
        assertFalse(((Frame) gui.f("fDetail")).isVisible());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void showPixelsDrawsTheGridGlyphInSquares(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        gui.click(0x41);
        Object details = gui.f("thischar");
        BufferedImage plain = shot(details);
        gui.check("pixelsMenu", true);
        BufferedImage pixels = shot(details);
        assertFalse(same(plain, pixels));
        // scale is the ratio of the big detail font to the grid font. With pixels on, the glyph
        // must appear as whole black squares of that size, while the plain drawing has partly
        // black squares.
        int size = (Integer) get(details, "BigFontSize"), scale = size / gui.num("fCurSize");
        assertTrue(squares(pixels, scale, size / 2 + 10, size * 11 / 10) > 10);
        assertEquals(-1, squares(plain, scale, size / 2 + 10, size * 11 / 10));
        gui.check("pixelsMenu", false);
        assertTrue(same(plain, shot(details)));
    }

    /** the number of black scale x scale squares on the grid through (x0, y0), or -1 if a square is partly black */
    static int squares(BufferedImage img, int scale, int x0, int y0) {
        int n = 0;
        for (int x = x0; x + scale < img.getWidth(); x += scale)
            for (int y = y0 % scale; y + scale < y0 + 2 * scale; y += scale) {
                int black = 0;
                for (int i = 0; i < scale; i++)
                    for (int j = 0; j < scale; j++)
                        if ((img.getRGB(x + i, y + j) & 0xffffff) == 0) black++;
                if (black == scale * scale) n++;
                else if (black > 0) return -1;
            }
        return n;
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void fontDetails(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        // Clicking above the grid opens the font details frame.
        gui.clickTitle();
        assertTrue(((Frame) gui.f("fFontDetail")).isVisible());
        Object details = gui.f("thisfont");
        BufferedImage noFile = shot(details);
        assertTrue(dark(noFile, 0, 0, 300, 200) > 500);
        // A font.properties file is placed in a throwaway JDK home and a fresh FontProperties
        // built from it is set into the program. The next paint must show at least 300 more dark
        // pixels than the paint with no file.
        JavaHome.make("font.properties", "Dialog.plain.0=DejaVu Sans,UTF8\nDialog.plain.1=DejaVu Serif,UTF8\n");
        set(gui.g, "fprop", new FontProperties());
        JavaHome.restore();
        BufferedImage withFile = shot(details);
        assertTrue(dark(withFile, 0, 0, 300, 300) > dark(noFile, 0, 0, 300, 300) + 300);
        // Detach clears thisfont, but the detached object can still be closed through its own
        // listener.
        gui.action(details, "Detach");
        assertNull(gui.f("thisfont"));
        gui.action(details, "Close");
        assertFalse(((Frame) get(details, "thisFrame")).isVisible());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void drawingOptions(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        String[] menus = {"drawcharsMenu", "glyphvectorMenu", "textlayoutMenu", "drawstringMenu"};
        String[] names = {"drawChars", "GlyphVector", "TextLayout", "drawString"};
        for (int i = 0; i < menus.length; i++) {
            gui.check(menus[i], true);
            // Each mode is selected from its menu and must still paint the 'A' cell.
            assertEquals(names[i], call(gui.g, "getDrawModeName"));
            assertTrue(gui.darkInCell(gui.paintGrid(), 0x41) > 10, names[i]);
        }
        gui.check("labelMenu", true);
        assertEquals("Label", call(gui.g, "getDrawModeName"));
        gui.paintGrid();
        // Label mode holds one Label per cell plus one more at index 256 carrying the sample line.
        // Leaving the mode sets the array to null.
        Label[] labels = (Label[]) gui.f("fLabels");
        assertEquals("A", labels[0x41].getText());
        assertEquals(get(gui.grid(), "line1"), labels[256].getText());
        gui.check("drawstringMenu", true);
        assertNull(gui.f("fLabels"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void renderingAndTextOptions(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        PrintStream so = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Verbose output goes to System.out, so it is captured only while the flag is set and the
        // first paint runs.
        System.setOut(new PrintStream(out));
        BufferedImage plain;
        try {
            gui.check("cVerbose", true);
            plain = gui.paintGrid();
        } finally {
            System.setOut(so);
        }
        assertTrue(out.toString().startsWith("Vebose flag set to true"));
        assertTrue(out.toString().contains("Paint Time "));
        // Antialiasing and fractional metrics are each expected to change the painted pixels.
        gui.check("cAntiA", true);
        BufferedImage antialias = gui.paintGrid();
        assertFalse(same(plain, antialias));
        gui.check("cFract", true);
        assertFalse(same(antialias, gui.paintGrid()));

        // The menus replace the sample line with Greek text, text starting "hi: " in Devanagari,
        // or the English pangram.
        gui.check("langMenu", true);
        assertTrue(((String) get(gui.grid(), "line1")).startsWith("\u0395\u03bb\u03bb"));
        gui.check("indicMenu", true);
        assertTrue(((String) get(gui.grid(), "line1")).startsWith("hi: \u0939"));
        gui.check("foxMenu", true);
        assertTrue(((String) get(gui.grid(), "line1")).startsWith("the quick"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void allFonts(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // With all fonts every face is listed, so the current font becomes "Dialog.plain". Turning
        // the option off goes back to family names and "Dialog".
        gui.check("cAllFnt", true);
        assertEquals(ge.getAllFonts().length, gui.items("cFnt").size());
        assertEquals("Dialog.plain", gui.f("sCurFont"));
        gui.check("cAllFnt", false);
        assertEquals(ge.getAvailableFontFamilyNames().length, gui.items("cFnt").size());
        assertEquals("Dialog", gui.f("sCurFont"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void dynamicFontsFromTheJdkFontsFolder(String cls) throws Exception {
        // The test needs the DejaVu fonts at this system path. fonts.dir is placed beside them,
        // and only the two faces are expected in the list.
        String dejavu = "->/usr/share/fonts/truetype/dejavu/";
        JavaHome.make("fonts/DejaVuSans.ttf", dejavu + "DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", dejavu + "DejaVuSerif.ttf",
                "fonts/fonts.dir", "2\n");   // not a font
        Gui gui = new Gui(cls, false);
        JavaHome.restore();
        assertNotNull(gui.f("cDynamicFont"));
        gui.check("cDynamicFont", true);
        assertEquals(Arrays.asList("DejaVu Sans", "DejaVu Serif"), gui.items("cFnt"));
        gui.choose("cFnt", "DejaVu Serif");
        assertEquals("DejaVu Serif", ((Font) get(gui.grid(), "fCurFont")).getFontName());
        assertTrue(gui.darkInCell(gui.paintGrid(), 0x41) > 10);
        gui.check("cDynamicFont", false);
        assertTrue(gui.items("cFnt").contains("Dialog"));
        assertEquals("Dialog", gui.f("sCurFont"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void printsOnePage(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        // The page image is 612 by 792 and is filled first with the Graphics2D default color,
        // white, so only printed marks are dark.
        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.fillRect(0, 0, 612, 792);
        Printable grid = (Printable) gui.grid();
        assertEquals(Printable.PAGE_EXISTS, grid.print(g, new PageFormat(), 0));
        // The y value comes to 260 and the box is 30 pixels square, the cell where 'A' lands on
        // the printed grid.
        assertTrue(dark(img, 65, 160 + 10 - 30 + 4 * 30, 30, 30) > 10);   // the 'A' cell of the printed grid
        // The grid prints as one page, so page index 1 does not exist.
        assertEquals(Printable.NO_SUCH_PAGE, grid.print(g, new PageFormat(), 1));
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void aboutShowsWhatTheProgramIs(String cls) throws Exception {
        Gui gui = new Gui(cls, false);
        gui.action("About fontgrid");
        // The About text goes to the status line and ends with the running Java version.
        assertEquals(cls + " - display and print a font in a grid of UTF-16 characters - Java "
                + System.getProperty("java.version"), gui.status());
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void overGridRegionsInBothLayouts(String cls) throws Exception {
        for (boolean small : new boolean[] {false, true}) {
            Gui gui = new Gui(cls, small);
            // In both layouts the grid is 16 cells square, so end is its width in pixels and x0 +
            // end lies just past the last column.
            int x0 = gui.x0, y0 = gui.y0, end = 16 * gui.pdx;
            assertEquals(0, gui.overGrid(x0, y0));
            assertEquals(0x41, gui.overGrid(x0 + gui.pdx, y0 + 4 * gui.pdx));
            assertEquals(0xff, gui.overGrid(x0 + end - 1, y0 + end - 1));
            assertEquals(-2, gui.overGrid(x0 + 1, y0 - 1));
            assertEquals(-1, gui.overGrid(x0 - 1, y0 + 5));
            assertEquals(-1, gui.overGrid(x0 + end, y0 + 5));
            assertEquals(-1, gui.overGrid(x0 + 5, y0 + end));
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"fontgrid", "fontgridawt"})
    void unicodeDataFields(String cls) throws Exception {
        // getUnicodeInfo is static. With one argument it returns the whole UnicodeData line; with
        // an index it returns that semicolon field, such as 1 for the name, 2 for the category or
        // 5 for the decomposition. An index past the last field, or a code not in the table, gives
        // "". Ideograph and Hangul ranges give range names, and supplementary codes such as
        // U+1D11E are found too.
        Class c = Class.forName(cls);
        assertEquals("0100;LATIN CAPITAL LETTER A WITH MACRON;Lu;0;L;0041 0304;;;;N;LATIN CAPITAL LETTER A MACRON;;;0101;",
                call(c, "getUnicodeInfo", 0x100));
        assertEquals("LATIN CAPITAL LETTER A", call(c, "getUnicodeInfo", 0x41, 1));   // an earlier code after a later one
        assertEquals("Lu", call(c, "getUnicodeInfo", 0x41, 2));
        assertEquals("LINE FEED (LF)", call(c, "getUnicodeInfo", 0x0a, 10));
        assertEquals("0041 0304", call(c, "getUnicodeInfo", 0x100, 5));
        assertEquals("", call(c, "getUnicodeInfo", 0x41, 20));
        assertEquals("", call(c, "getUnicodeInfo", 0x378));                          // not in the table
        assertEquals("<CJK Ideograph>", call(c, "getUnicodeInfo", 0x5000, 1));
        assertEquals("<Hangul Syllable>", call(c, "getUnicodeInfo", 0xAC01, 1));
        assertEquals("MUSICAL SYMBOL G CLEF", call(c, "getUnicodeInfo", 0x1d11e, 1));
    }
}
