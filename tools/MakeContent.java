/*
 * Generates the app's binary resource files under OUT. buildMenus fills the shared static items
 * list with a menu tree, and writeMenus serializes it into an address file and a data file. The
 * theme, lookup tables, placeholder pictures and a rasterized bitmap font follow. main fixes the
 * order: item ids are list positions, so the tree must be complete before it is written. The Bytes
 * helper writes numbers low byte first, except for the three-byte offsets and lengths in the
 * address file. Text goes through the shared encoder BIN, whose code layout glyphs() also uses to
 * pick the character drawn for each font code.
 */
import BlueLink.StringTools.BinStringHandeling;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes BlueLink's content into src/main/resources: the menu data (AddrA.b, DataA.b), the theme,
 * the tables, the fonts rasterized from DejaVu Sans and plain placeholder pictures. Run by hand
 * from the project's root after `mvn compile` (it encodes text with the app's own
 * BinStringHandeling):
 *
 *     java -cp target/classes tools/MakeContent.java
 */
public class MakeContent {
    /**
     * A relative path, resolved against the working directory. Every write, png and labelled call
     * puts its file under it, so the tool must run from the project root.
     */
    static final String OUT = "src/main/resources";
    /**
     * An absolute path to the TrueType file that writeFont rasterizes. Font.createFont throws if
     * the file is missing, and because writeFont runs last, every other file has already been
     * written by then.
     */
    static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    /**
     * Shared by enc and glyphs, so the font's code numbering matches the encoded text bytes.
     */
    static final BinStringHandeling BIN = new BinStringHandeling();

    // ---------------------------------------------------------------- menu items

    static class Item {
        /**
         * A parent of -1 means "not yet attached", which links() tests. Values are later cut to
         * bytes: -1 written with u8 becomes FF, and written with u16 becomes FF FF. The packed RGB
         * color is written low byte first.
         */
        int id, parent = -1, type, icon = 255, sound = -1, align = 0, color = 0x000000;
        /**
         * Each string is stored with a one-byte length, so it must encode to at most 255 bytes.
         */
        String name = "", title = "", cmdRight = "", cmdMidle = "", cmdLeft = "";
        /**
         * Raw payloads whose layout depends on type. Each is written with a two-byte length, which
         * limits it to 65535 bytes.
         */
        byte[] ticker = new byte[0], text = new byte[0];
    }

    /**
     * The list index equals the item's id, and writeMenus emits the records in this order.
     */
    static final List<Item> items = new ArrayList<>();

    /** A new item with the standard soft-key labels (right Back, left Select). */
    static Item item(int type, String name) {
        Item it = new Item();
        // The id is taken before the add, so ids run densely from 0 and the first item created
        // (the root) gets id 0.
        it.id = items.size();
        it.type = type;
        it.name = name;
        it.title = name;
        it.cmdRight = "\u0628\u0627\u0632\u06af\u0634\u062a"; // Back
        it.cmdLeft = "\u0627\u0646\u062a\u062e\u0627\u0628"; // Select
        items.add(it);
        return it;
    }

    /** Sets the text part to the items' ids and makes this item their parent. */
    static Item children(Item parent, Item... kids) {
        // This always replaces the parent's text and each kid's parent, unlike links(), which
        // keeps an existing parent. For example, three kids give 6 bytes of text.
        parent.text = ids(kids);
        for (Item k : kids) {
            k.parent = parent.id;
        }
        return parent;
    }

    /** Sets the text part to the items' ids (links); a target without a parent gets this one. */
    static Item links(Item menu, Item... targets) {
        menu.text = ids(targets);
        for (Item t : targets) {
            // A target keeps the parent it first received. Links pointing back to items.get(0)
            // leave the root without a parent, so the root's -1 survives the alarmLinks and
            // regPrompt links.
            if (t.parent == -1 && t != items.get(0)) {
                t.parent = menu.id;
            }
        }
        return menu;
    }

    /**
     * Two bytes per id, low byte first. For example, ids 3 and 260 give 03 00 04 01.
     */
    static byte[] ids(Item... list) {
        Bytes b = new Bytes();
        for (Item i : list) {
            b.u16(i.id);
        }
        return b.get();
    }

    /**
     * The byte format comes entirely from BIN.StringToBinNw1. writeMenus also uses it for names,
     * titles and soft-key labels.
     */
    static byte[] enc(String s) {
        return BIN.StringToBinNw1(s);
    }

    /**
     * A growable byte buffer whose writers return this, so a whole record can be built in one
     * chained expression.
     */
    static class Bytes {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bytes u8(int v) {
            // The mask keeps only the low 8 bits, so callers can pass shifted ints or negatives.
            // For example, 0x3060C0 writes C0.
            out.write(v & 0xFF);
            return this;
        }

        Bytes u16(int v) {
            // Low byte first: 90 gives 5A 00, and 0xFFFF or -1 gives FF FF.
            return u8(v).u8(v >> 8);
        }

        Bytes u32(int v) {
            // Two u16 halves, low first: 45000 (0xAFC8) gives C8 AF 00 00.
            return u16(v).u16(v >> 16);
        }

        Bytes add(byte[] data) {
            out.write(data, 0, data.length);
            return this;
        }

        Bytes ascii(String s) {
            for (int i = 0; i < s.length(); i++) {
                // Only each char's low byte is written, so this is meant for ASCII text such as
                // digits, host names and file names.
                u8(s.charAt(i));
            }
            return this;
        }

        byte[] get() {
            // toByteArray returns a fresh copy, so writes made after a get() do not change arrays
            // already handed out.
            return out.toByteArray();
        }
    }

    // ---------------------------------------------------------------- the menu tree

    static void buildMenus() {
        // Created first so that it gets id 0, which links() relies on when it checks items.get(0).
        Item root = item(0, "BlueLink \u0628\u0644\u0648\u0644\u06cc\u0646\u06a9");
        Item welcome = item(2, "Welcome");
        // Mixed-script text whose lines are separated by \n, encoded by the app's own encoder.
        welcome.text = enc("\u0628\u0647 \u0628\u0644\u0648\u0644\u06cc\u0646\u06a9 \u062e\u0648\u0634 \u0622\u0645\u062f\u06cc\u062f.\n"
                + "Welcome to BlueLink. Choose an item below.");
        Item mainLinks = item(1, "Main links");
        // The root's text becomes the two ids of welcome and mainLinks.
        children(root, welcome, mainLinks);

        // a text page shown full screen (and inside the pages page), long enough to scroll
        Item textPage = item(2, "Text page \u0645\u062a\u0646");
        textPage.icon = 1;
        StringBuilder longText = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            longText.append("Line ").append(i).append(": \u0627\u06cc\u0646 \u06cc\u06a9 \u0645\u062a\u0646 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc \u0627\u0633\u062a.\n");
        }
        // trim drops the newline after the last line, so the text does not end with an empty line.
        textPage.text = enc(longText.toString().trim());

        // a page of children: text, line, links, side bar
        Item pages = item(0, "Pages \u0635\u0641\u062d\u0627\u062a");
        // The only item given a ticker. Every other item writes a zero-length ticker.
        pages.ticker = enc("Ticker: \u0646\u0648\u0627\u0631 \u062e\u0628\u0631 \u0628\u0644\u0648\u0644\u06cc\u0646\u06a9 - BlueLink news band");
        Item intro = item(2, "Intro");
        intro.text = enc("A page of items: text, a line, links and a side bar.\n\u0635\u0641\u062d\u0647 \u0627\u06cc \u0628\u0627 \u0686\u0646\u062f \u0628\u062e\u0634.");
        Item line = item(25, "Line");
        // Written to the address record low byte first, as C0 60 30.
        line.color = 0x3060C0;
        Item pageLinks = item(1, "Page links");
        Item jump = item(10, "Jump \u067e\u0631\u0634");
        Item previous = item(22, "Previous \u0642\u0628\u0644\u06cc");
        Item up = item(24, "Up \u0628\u0627\u0644\u0627");
        Item sideBar = item(29, "Side bar");

        // table, album, map
        Item table = item(30, "Table \u062c\u062f\u0648\u0644");
        Item albumPage = item(0, "Album \u0622\u0644\u0628\u0648\u0645");
        Item album = item(5, "Photos");
        Item map = item(3, "Map \u0646\u0642\u0634\u0647");

        // library, file basket, Bluetooth
        Item library = item(4, "Library \u06a9\u062a\u0627\u0628\u062e\u0627\u0646\u0647");
        Item fileBasket = item(9, "File basket \u0633\u0628\u062f \u0641\u0627\u06cc\u0644");
        Item bluetooth = item(6, "Bluetooth \u0628\u0644\u0648\u062a\u0648\u062b");
        Item btOk = item(2, "Request sent");
        btOk.text = enc("Bluetooth: the request was sent.\n\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f.");
        Item btFail = item(2, "Request failed");
        btFail.text = enc("Bluetooth: the request failed.\n\u0627\u0631\u0633\u0627\u0644 \u0646\u0627\u0645\u0648\u0641\u0642.");
        // Holds only two ids, the success item and then the failure item, the same layout that
        // wifi uses. These items are not made children here. The loop after the tree gives them
        // the root as parent.
        bluetooth.text = ids(btOk, btFail);

        // goods and basket
        Item goods = item(32, "Goods \u06a9\u0627\u0644\u0627\u0647\u0627");
        Item goodBasket = item(33, "Goods basket \u0633\u0628\u062f \u06a9\u0627\u0644\u0627");

        // search and form
        Item searchPage = item(0, "Search \u062c\u0633\u062a\u062c\u0648");
        Item search = item(16, "Search box");
        search.text = new byte[]{(byte) 0xFF};
        Item searchLinks = item(1, "Search links");
        Item formPage = item(0, "Form \u0641\u0631\u0645");
        Item formIntro = item(2, "Form intro");
        formIntro.text = enc("Choose one and type below.\n\u06cc\u06a9\u06cc \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f.");
        Item formRadio = item(11, "Colours");
        // Radio options, one per line, separated by \n.
        formRadio.text = enc("Red \u0642\u0631\u0645\u0632\nGreen \u0633\u0628\u0632\nBlue \u0622\u0628\u06cc");
        Item formLine = item(25, "Form line");
        formLine.color = 0x808080;
        Item textBox = item(31, "Text box");

        // SMS and feedback
        Item smsOk = item(2, "Sent");
        smsOk.text = enc("The message was sent.\n\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0634\u062f.");
        Item smsFail = item(2, "Not sent");
        smsFail.text = enc("The message was not sent.\n\u067e\u06cc\u0627\u0645 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f.");
        Item smsMenu = item(1, "SMS \u067e\u06cc\u0627\u0645\u06a9");
        // Each sms() call creates an item of type 21 whose text points at the shared smsOk and
        // smsFail pages.
        Item sms0 = sms(0, "Text message \u067e\u06cc\u0627\u0645", smsOk, smsFail, "123");
        Item sms3 = sms(3, "Order \u0633\u0641\u0627\u0631\u0634", smsOk, smsFail, "45");
        Item sms5 = sms(5, "Claim \u0634\u06a9\u0627\u06cc\u062a", smsOk, smsFail, "");
        Item sms6 = sms(6, "Request \u062f\u0631\u062e\u0648\u0627\u0633\u062a", smsOk, smsFail, "");
        Item feedback = item(12, "Feedback \u0646\u0638\u0631\u0633\u0646\u062c\u06cc");
        Item question1 = item(11, "Question 1");
        question1.text = enc("Good \u062e\u0648\u0628\nBad \u0628\u062f");
        Item question2 = item(11, "Question 2");
        question2.text = enc("Yes \u0628\u0644\u0647\nNo \u0646\u0647\nMaybe \u0634\u0627\u06cc\u062f");
        Item feedbackLinks = item(1, "Feedback links");
        Item fb1 = sms(1, "Send answers \u0627\u0631\u0633\u0627\u0644", smsOk, smsFail, "");
        Item fb9 = sms(9, "Send as lines", smsOk, smsFail, "");
        Item fb10 = sms(10, "Send short", smsOk, smsFail, "");

        // alarm, toast, call, web, mail, registration, exit
        Item alarm = item(8, "Alarm \u0647\u0634\u062f\u0627\u0631");
        Item alarmText = item(2, "Alarm text");
        alarmText.text = enc("An alarm box over the screen.\n\u0647\u0634\u062f\u0627\u0631!");
        Item alarmRadio = item(11, "Alarm choice");
        alarmRadio.text = enc("Later \u0628\u0639\u062f\u0627\nNow \u0627\u0644\u0627\u0646");
        Item alarmLinks = item(1, "Alarm links");
        Item toast = item(13, "Toast \u067e\u06cc\u063a\u0627\u0645");
        toast.icon = 2;
        toast.text = enc("A short notice. \u067e\u06cc\u063a\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647.");
        Item call = item(19, "Call \u062a\u0645\u0627\u0633");
        // Written with ascii rather than enc, so the number is stored as plain bytes instead of
        // the app's text encoding.
        call.text = new Bytes().ascii("09001234567").get();
        Item web = item(27, "Web \u0648\u0628");
        web.text = new Bytes().ascii("localhost/bluelink").get();
        Item mail = item(28, "Mail \u0627\u06cc\u0645\u06cc\u0644");
        mail.text = new Bytes().ascii("info@localhost").get();
        Item register = sms(2, "Register \u062b\u0628\u062a \u0646\u0627\u0645", smsOk, smsFail, "");
        Item exit = item(7, "Exit \u062e\u0631\u0648\u062c");

        Item timedTarget = item(2, "Timed jump \u067e\u0631\u0634 \u0632\u0645\u0627\u0646\u06cc");
        timedTarget.text = enc("This page opened by itself, 90 seconds after the start.");
        Item timedJump = item(18, "Timed jump");
        // The delay value, then the target's id. timedTarget is the 56th item created (id 55), so
        // the text is 5A 00 37 00. The 90 matches the delay that the target page's own text
        // announces.
        timedJump.text = new Bytes().u16(90).u16(timedTarget.id).get();
        Item regPrompt = item(1, "Please register \u0644\u0637\u0641\u0627 \u062b\u0628\u062a \u0646\u0627\u0645 \u06a9\u0646\u06cc\u062f");
        Item registry = item(20, "Registry");
        // The layout is one byte, three two-byte values, the two-byte id of regPrompt (57, written
        // as 39 00) and an ASCII tail.
        registry.text = new Bytes().u8(2).u16(150).u16(2).u16(120).u16(regPrompt.id).ascii("77").get();
        Item wifi = item(34, "Wi-Fi");
        // The same two-id layout as bluetooth: the success page, then the failure page.
        wifi.text = ids(smsOk, smsFail);

        // the tree
        links(mainLinks, pages, table, albumPage, map, library, fileBasket, bluetooth, goods, goodBasket,
                searchPage, formPage, feedback, smsMenu, alarm, toast, call, web, mail, register, exit);
        // mainLinks was linked before this, so its targets already have mainLinks as parent.
        // children() then sets the parents of pages' own kids unconditionally.
        children(pages, intro, textPage, line, pageLinks, sideBar);
        links(pageLinks, textPage, jump, previous, up);
        // jump has no text until here, and links() only set its parent. Its text is a single id,
        // that of table.
        jump.text = ids(table);
        links(sideBar, table, albumPage, map);
        children(albumPage, album);
        children(searchPage, search, searchLinks);
        links(searchLinks, textPage, library, goods);
        children(formPage, formIntro, formRadio, formLine, textBox);
        links(smsMenu, sms0, sms3, sms5, sms6);
        // A two-byte value 12 precedes the ids. children() cannot produce that, so the three
        // parents are set by hand in the loop below.
        feedback.text = new Bytes().u16(12).add(ids(question1, question2, feedbackLinks)).get();
        for (Item q : new Item[]{question1, question2, feedbackLinks}) {
            q.parent = feedback.id;
        }
        links(feedbackLinks, fb1, fb9, fb10);
        children(alarm, alarmText, alarmRadio, alarmLinks);
        // root is skipped by the check in links(), so only textPage could be affected here, and it
        // already has a parent.
        links(alarmLinks, root, textPage);
        links(regPrompt, register, root);
        // These items are reached only through ids inside other items' text, so nothing else gives
        // them a parent. The root is used for them.
        for (Item i : new Item[]{btOk, btFail, smsOk, smsFail, timedTarget, timedJump, regPrompt, registry, wifi}) {
            i.parent = root.id;
        }

        // table: cells end 0xFE, rows end 0xFF, one extra 0xFF at the end; more rows than fit, so it scrolls
        Bytes t = new Bytes();
        // The first row is the header row, and every row has three cells.
        String[][] rows = {{"Name \u0646\u0627\u0645", "Price \u0642\u06cc\u0645\u062a", "Qty"},
                {"Tea \u0686\u0627\u06cc", "12000", "3"}, {"Rice \u0628\u0631\u0646\u062c", "45000", "1"},
                {"Milk \u0634\u06cc\u0631", "9000", "2"}, {"Bread \u0646\u0627\u0646", "5000", "4"},
                {"Eggs \u062a\u062e\u0645 \u0645\u0631\u063a", "30000", "1"}, {"Sugar \u0634\u06a9\u0631", "20000", "2"},
                {"Salt \u0646\u0645\u06a9", "4000", "1"}, {"Oil \u0631\u0648\u063a\u0646", "60000", "1"},
                {"Cheese \u067e\u0646\u06cc\u0631", "35000", "2"}, {"Dates \u062e\u0631\u0645\u0627", "50000", "3"}};
        for (String[] row : rows) {
            for (String cell : row) {
                // Each cell is encoded text followed by FE. Each row then ends with FF.
                t.add(enc(cell)).u8(0xFE);
            }
            t.u8(0xFF);
        }
        // The extra FF after the last row's FF makes the table end FF FF.
        table.text = t.u8(0xFF).get();

        // album: align 1, width and height auto, marker at (40, 30), pictures 1..3
        album.text = new Bytes().u8(1).u16(0).u16(0).u16(40).u16(30).u8(0).u16(1).u16(2).u16(3).get();
        // map: layer 1, zoom 1, start at (64, 64); MapMenu.InitConfig reads X at bytes 3-4, Y at 5-6
        map.text = new Bytes().u16(1).u8(0x00).u16(64).u16(64).u8(0).get();
        // library: files 0..3
        library.text = new Bytes().u16(0).u16(1).u16(2).u16(3).get();
        // goods: ids of width 2
        goods.text = new Bytes().u16(101).u16(102).u16(103).get();
    }

    /** A type-21 SMS item: SmsType, success id, failure id, "phone\ncode". */
    static Item sms(int smsType, String name, Item ok, Item fail, String code) {
        // The text is the SMS type byte, the two-byte ids of the success and failure pages, then
        // ASCII "phone\ncode". For sms0, with smsOk id 31 and smsFail id 32, it starts 00 1F 00 20
        // 00.
        Item it = item(21, name);
        // The code may be empty, which leaves the text ending in the newline.
        it.text = new Bytes().u8(smsType).u16(ok.id).u16(fail.id).ascii("09001234567\n" + code).get();
        return it;
    }

    /**
     * Each item gives one 15-byte address record: 3 offset bytes, 2 for id, 2 for parent, 5 single
     * bytes and 3 color bytes. The 15 is also written into the header. The item's strings and
     * payloads go to the data file at that offset.
     */
    static void writeMenus() throws IOException {
        Bytes addr = new Bytes();
        Bytes data = new Bytes();
        for (Item it : items) {
            // The offset is the data length before this item is appended. The data must stay below
            // 2^24 bytes to fit in three bytes. For example, offset 300 is written as 00 01 2C.
            int offset = data.get().length;
            addr.u8(offset >> 16).u8(offset >> 8).u8(offset); // big-endian, unlike the rest
            // A parent of -1 is written as FF FF, and a sound of -1 as FF. The byte after align is
            // always 0.
            addr.u16(it.id).u16(it.parent).u8(it.type).u8(it.icon).u8(it.sound).u8(it.align).u8(0);
            // Low byte first: the color 0x3060C0 is written as C0 60 30.
            addr.u8(it.color).u8(it.color >> 8).u8(it.color >> 16);
            for (String s : new String[]{it.name, it.title, it.cmdRight, it.cmdMidle, it.cmdLeft}) {
                byte[] b = enc(s);
                // A one-byte length, then the encoded bytes. Empty strings such as cmdMidle write
                // a single 00.
                data.u8(b.length).add(b);
            }
            // Two-byte lengths, low byte first. An empty ticker writes 00 00.
            data.u16(it.ticker.length).add(it.ticker);
            data.u16(it.text.length).add(it.text);
        }
        byte[] d = data.get();
        // A 6-byte header: the data length in three bytes, high first; the record size 15; the
        // item count low byte first. With 60 items the count is 3C 00, and AddrA.b is 6 + 60 × 15
        // = 906 bytes.
        Bytes header = new Bytes().u8(d.length >> 16).u8(d.length >> 8).u8(d.length).u8(15).u16(items.size());
        write("AddrA.b", header.add(addr.get()).get());
        write("DataA.b", d);
    }

    // ---------------------------------------------------------------- theme and tables

    /** Header, Ticker, Title, Body, CmdRight, CmdMidle, CmdLeft, CmdBck: 20 bytes each. */
    static void writeTheme() throws IOException {
        // There are eight entries, one per part in the javadoc order. Each entry is the font
        // color, then the background color.
        int[][] colours = { // font, background
                {0xFFFFFF, 0x20406A}, {0xFFFFFF, 0x2F5F8F}, {0xFFFFFF, 0x20406A}, {0x000000, 0xFFFFFF},
                {0xFFFFFF, 0x20406A}, {0xFFFFFF, 0x20406A}, {0xFFFFFF, 0x20406A}, {0xFFFFFF, 0x20406A}};
        Bytes b = new Bytes();
        for (int[] c : colours) {
            // The first byte equals the record's own size of 20. Each color is written as three
            // bytes, low byte first.
            b.u8(20).u8(c[0]).u8(c[0] >> 8).u8(c[0] >> 16).u8(c[1]).u8(c[1] >> 8).u8(c[1] >> 16);
            // The remaining 13 bytes are fixed for every part, completing the 20 bytes: 7 here
            // plus 13.
            b.u8(5).u8(0).u8(0).u16(0).u16(0).u16(0).u16(0xFFFF).u8(0).u8(0);
        }
        write("ThemAdjustment.b", b.get());
    }

    static void writeTables() throws IOException {
        // files: FileID = index, size in KB, English name ended 0xFE, display name ended 0xFF
        String[][] files = {{"guide.pdf", "\u0631\u0627\u0647\u0646\u0645\u0627 guide"},
                {"price.xls", "\u0642\u06cc\u0645\u062a \u0647\u0627 prices"},
                {"song.mp3", "\u0622\u0647\u0646\u06af song"}, {"map.jpg", "\u0646\u0642\u0634\u0647 map"}};
        Bytes f = new Bytes();
        for (int i = 0; i < files.length; i++) {
            // A record is the index as the file id, the size 120 + 35 × i (so 120, 155, 190, 225),
            // the ASCII name plus FE, and the encoded display name plus FF. library.text refers to
            // these ids 0..3.
            f.u16(i).u16(120 + 35 * i).ascii(files[i][0]).u8(0xFE).add(enc(files[i][1])).u8(0xFF);
        }
        write("FileTable.b", f.get());

        // goods: id width 2; id, price, name, barcode, description
        Bytes g = new Bytes().u8(2);
        // The ids 101..103 must match the ids written into goods.text in buildMenus. The leading
        // byte 2 is the id width.
        String[][] goods = {{"101", "15000", "Tea \u0686\u0627\u06cc", "6260001", "Black tea"},
                {"102", "45000", "Rice \u0628\u0631\u0646\u062c", "6260002", "Long rice"},
                {"103", "9000", "Milk \u0634\u06cc\u0631", "6260003", "Fresh milk"}};
        for (String[] good : goods) {
            byte[] name = enc(good[2]), code = enc(good[3]), desc = enc(good[4]);
            // The id takes two bytes and the price four. For example, 15000 (0x3A98) is written as
            // 98 3A 00 00.
            g.u16(Integer.parseInt(good[0])).u32(Integer.parseInt(good[1]));
            // Each string is written with a two-byte length rather than a terminator.
            g.u16(name.length).add(name).u16(code.length).add(code).u16(desc.length).add(desc);
        }
        write("GoodsTable.b", g.get());

        // album captions
        Bytes im = new Bytes();
        String[] captions = {"Red picture \u0642\u0631\u0645\u0632", "Green picture \u0633\u0628\u0632", "Blue picture \u0622\u0628\u06cc"};
        for (int i = 0; i < captions.length; i++) {
            // Ids start at 1, matching the picture ids 1..3 in album.text and the files
            // 1.jpg..3.jpg.
            im.u16(i + 1).add(enc(captions[i])).u8(0xFF);
        }
        write("ImageTable.b", im.get());

        // map 1 of 512 x 384 pixels; layer 1 on it with cursor /5.png and three points
        write("MapTable.b", new Bytes().u16(1).u16(512).u16(384).get());
        // The cursor id 5 matches the 5.png that writePictures draws at the top of OUT.
        write("MapLayerTable.b", new Bytes().u16(1).u16(1).u16(5).u16(3)
                .u16(1).u16(100).u16(80).u16(2).u16(300).u16(200).u16(3).u16(420).u16(320).get());

        // Ids 1 and 2 match the two 30×30 tiles drawn side by side into IconBox.png.
        write("IconBox.b", new Bytes().u16(1).u16(2).get());
        // getBytes uses the platform charset. For ASCII digits this gives one byte per character
        // under common charsets.
        write("mcncod", "1001".getBytes());
        write("DepId", "7".getBytes());
        write("ma.b", "000B0E000001".getBytes());

        // "efcN" (start-up) and "efce" (exit), then jobs of 12 ";"-fields joined by "\n"
        // (type, sx, sy, sw, sh, ex, ey, ew, eh, ms, count, rotating; 4096.. screen-relative);
        // the character before "\r" is dropped, hence the closing ";"
        write("Effects.b", ("efc0m;0;0;4096;4096;0;0;4096;4096;700;-1;0;\r\n"
                + "efc1z;4098;4098;10;10;0;0;4096;4096;600;6;0;\r\n"
                + "efc2m;0;0;4096;4096;0;0;4096;4096;700;-1;0;\r\n"
                + "efcem;0;0;4096;4096;0;0;4096;4096;1000;-1;0\nx;0;0;0;0;0;0;0;0;-1;-1;0;\r\n").getBytes());
    }

    // ---------------------------------------------------------------- pictures

    static void writePictures() throws IOException {
        // TextMenu anchors a row icon's bottom at the row's middle: small enough to show whole
        png("BlkResource/MenuItmIcon.png", 12, 12, new Color(0x2F6FBF), 'o');
        png("BlkResource/MenuItmLeftIcon.png", 12, 12, new Color(0x2F9F5F), 'o');
        png("BlkResource/StextIcon.png", 20, 20, new Color(0x8F8F8F), 's');
        png("BlkResource/on.png", 16, 16, new Color(0x20A040), 's');
        png("BlkResource/off.png", 16, 16, new Color(0xC8C8C8), 's');
        png("BlkResource/RadioCheked.png", 16, 16, new Color(0x2060D0), 'o');
        png("BlkResource/RadioNotCheked.png", 16, 16, new Color(0xC8C8C8), 'o');
        png("BlkResource/SrchIcon.png", 20, 20, new Color(0xE08020), 'o');
        png("BlkResource/CloseKeyBoard.png", 30, 30, new Color(0xC03030), 's');
        png("BlkResource/DelKey.png", 30, 30, new Color(0xE0A000), 's');
        png("BlkResource/1key.png", 30, 30, new Color(0xD8E0F0), 's');
        png("BlkResource/2key.png", 60, 30, new Color(0xB8C8E8), 's');
        // A four-argument Color carries alpha, so these bars stay partly transparent in the ARGB
        // image.
        png("BlkResource/FS.png", 2, 10, new Color(0x60, 0x90, 0xE0, 0x70), 's');
        png("BlkResource/SS.png", 2, 10, new Color(0xF0, 0x90, 0x30, 0x90), 's');
        png("BlkResource/arr.png", 20, 20, new Color(0x404040), 'o');
        png("BlkResource/zi.png", 24, 24, new Color(0x20A040), 's');
        png("BlkResource/zo.png", 24, 24, new Color(0xC03030), 's');
        png("BlkResource/target.png", 12, 12, new Color(0xD02020), 'o');
        // Written at the top of OUT, not under BlkResource, because the map layer's cursor refers
        // to it as 5.png.
        png("5.png", 10, 10, new Color(0xFF8000), 'o');

        // IconBox: 30x30 tiles side by side, ids 1 and 2
        BufferedImage icons = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
        // Both tiles are 30×30: a circle in x 0..29 and a rectangle in x 30..59.
        Graphics2D g = icons.createGraphics();
        g.setColor(new Color(0xF0B000));
        g.fillOval(3, 3, 24, 24);
        g.setColor(new Color(0x8030A0));
        g.fillRect(33, 5, 24, 20);
        g.dispose();
        // OUT already exists here, because earlier png() calls created it through mkdirs on their
        // BlkResource folder.
        ImageIO.write(icons, "png", new File(OUT, "IconBox.png"));

        // album pictures, named .jpg as the app asks for them (decoded by content)
        Color[] album = {new Color(0xD03030), new Color(0x30A040), new Color(0x3050D0)};
        for (int i = 0; i < album.length; i++) {
            // labelled always encodes PNG, so 1.jpg..3.jpg contain PNG data despite their names.
            labelled((i + 1) + ".jpg", 160, 120, album[i], "Picture " + (i + 1));
        }
        // splash and exit pictures /Ep0../Ep3, screen-sized
        Color[] splash = {new Color(0x2F6FBF), new Color(0x2F9F5F), new Color(0xE08020), new Color(0x8030A0)};
        for (int i = 0; i < splash.length; i++) {
            // Indexes 0..2 are splash pictures and index 3 is the exit picture, told apart only by
            // their labels.
            labelled("Ep" + i + ".jpg", 240, 320, splash[i], i < 3 ? "BlueLink splash " + i : "Goodbye (exit)");
        }
        // map tiles: 128 x 128, /map1/ + f(x) + f(y) + .jpg, f(n) = 1000 + n below 10
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 3; y++) {
                // Alternating colors make neighbouring tiles distinguishable, giving a
                // checkerboard.
                Color c = (x + y) % 2 == 0 ? new Color(0xCDE6C0) : new Color(0xB8D4E8);
                // For x = 2, y = 1 the name is map1/10021001.jpg. The 4 × 3 tiles of 128 pixels
                // cover 512 × 384, the size written to MapTable.b.
                labelled("map1/" + (1000 + x) + (1000 + y) + ".jpg", 128, 128, c, "tile " + x + "," + y);
            }
        }
    }

    /** One solid shape: 's' a rectangle, 'o' a circle, on a clear background. */
    static void png(String name, int w, int h, Color c, char shape) throws IOException {
        // ARGB leaves the area outside the shape fully transparent.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Antialiasing softens the circle's edge into partly transparent pixels.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(c);
        if (shape == 'o') {
            g.fillOval(0, 0, w, h);
        } else {
            g.fillRect(0, 0, w, h);
        }
        g.dispose();
        File f = new File(OUT, name);
        // This creates subfolders such as BlkResource before ImageIO writes the file.
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
    }

    /** A solid picture with a label that tells which one it is. */
    static void labelled(String name, int w, int h, Color c, String label) throws IOException {
        // RGB without alpha, so the whole picture is opaque.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        // drawRect covers w + 1 by h + 1 pixels, so w - 1 and h - 1 keep the border inside the
        // image.
        g.drawRect(0, 0, w - 1, h - 1);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
        // The text's baseline sits at mid-height, 8 pixels from the left edge.
        g.drawString(label, 8, h / 2);
        g.dispose();
        File f = new File(OUT, name);
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
    }

    // ---------------------------------------------------------------- fonts

    /** The glyph drawn for each code of MString.GetCode; forms in presentation order. */
    static String[] glyphs() {
        // Entries stay null for codes without a glyph, and writeFont gives those no width and no
        // data.
        String[] g = new String[256];
        int[][] four = { // isolated, final, initial, medial of BinStringHandeling.FourPartChars
                {0xFE8F, 0xFE90, 0xFE91, 0xFE92}, {0xFB56, 0xFB57, 0xFB58, 0xFB59}, {0xFE95, 0xFE96, 0xFE97, 0xFE98},
                {0xFE99, 0xFE9A, 0xFE9B, 0xFE9C}, {0xFEA1, 0xFEA2, 0xFEA3, 0xFEA4}, {0xFEA5, 0xFEA6, 0xFEA7, 0xFEA8},
                {0xFE9D, 0xFE9E, 0xFE9F, 0xFEA0}, {0xFB7A, 0xFB7B, 0xFB7C, 0xFB7D}, {0xFEB1, 0xFEB2, 0xFEB3, 0xFEB4},
                {0xFEB5, 0xFEB6, 0xFEB7, 0xFEB8}, {0xFEB9, 0xFEBA, 0xFEBB, 0xFEBC}, {0xFEBD, 0xFEBE, 0xFEBF, 0xFEC0},
                {0xFEC1, 0xFEC2, 0xFEC3, 0xFEC4}, {0xFEC5, 0xFEC6, 0xFEC7, 0xFEC8}, {0xFEC9, 0xFECA, 0xFECB, 0xFECC},
                {0xFECD, 0xFECE, 0xFECF, 0xFED0}, {0xFED1, 0xFED2, 0xFED3, 0xFED4}, {0xFED5, 0xFED6, 0xFED7, 0xFED8},
                {0xFB8E, 0xFB8F, 0xFB90, 0xFB91}, {0xFB92, 0xFB93, 0xFB94, 0xFB95}, {0xFEDD, 0xFEDE, 0xFEDF, 0xFEE0},
                {0xFEE1, 0xFEE2, 0xFEE3, 0xFEE4}, {0xFEE5, 0xFEE6, 0xFEE7, 0xFEE8}, {0xFEE9, 0xFEEA, 0xFEEB, 0xFEEC},
                {0xFE89, 0xFE8A, 0xFE8B, 0xFE8C}, {0xFBFC, 0xFBFD, 0xFBFE, 0xFBFF}};
        int[][] two = { // isolated, final of BinStringHandeling.TwoPartChars
                {0xFE85, 0xFE86}, {0xFE8D, 0xFE8E}, {0xFEA9, 0xFEAA}, {0xFEAB, 0xFEAC}, {0xFEAD, 0xFEAE},
                {0xFEAF, 0xFEB0}, {0xFB8A, 0xFB8B}, {0xFEED, 0xFEEE}, {0xFE93, 0xFE94}};
        // Code = row × 4 + form. For example, row 2, form 3 gives code 11. The 26 rows fill codes
        // 0..103.
        for (int i = 0; i < four.length; i++) {
            for (int k = 0; k < 4; k++) {
                g[i * 4 + k] = String.valueOf((char) four[i][k]);
            }
        }
        for (int i = 0; i < two.length; i++) {
            for (int k = 0; k < 2; k++) {
                // Two-form characters start at BIN.Ch4Lng, two codes per row: isolated, then
                // final.
                g[BIN.Ch4Lng + i * 2 + k] = String.valueOf((char) two[i][k]);
            }
        }
        // harakat as their spacing forms
        int[] marks = {0xFE70, 0xFE72, 0xFE74, 0xFE76, 0xFE78, 0xFE7A, 0xFE7C, 0xFE7E};
        // One-form characters start at BIN.Ch2Lng. A character found in BIN.SoundChars is drawn as
        // the spacing form at the same position in marks.
        for (int i = 0; i < BIN.AllOneChars.length(); i++) {
            char c = BIN.AllOneChars.charAt(i);
            int code = BIN.Ch2Lng + i;
            int mark = BIN.SoundChars.indexOf(c);
            // Only codes up to 254 are kept, matching the 255 widths writeFont emits. A code
            // already filled keeps its earlier glyph.
            if (code < 255 && g[code] == null) {
                g[code] = mark > -1 ? String.valueOf((char) marks[mark]) : String.valueOf(c);
            }
        }
        return g;
    }

    /**
     * FontsN's files: .fs widths of codes 0..254; .nfl height then the data length of each
     * glyph; .nfb glyph data as (step, alpha) pairs over a width x height cell.
     */
    static void writeFont(int size, float points) throws Exception {
        // deriveFont with a float sets the point size. The int size argument only names the output
        // files.
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_FILE)).deriveFont(points);
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        // A 1×1 scratch image exists only to get metrics for the font.
        FontMetrics fm = scratch.createGraphics().getFontMetrics(font);
        // Every glyph cell has the same height, ascent plus descent, and text is drawn on the
        // baseline at y = ascent.
        int ascent = fm.getAscent(), height = fm.getAscent() + fm.getDescent();
        String[] glyphs = glyphs();
        byte[] widths = new byte[255];
        // Byte 0 holds the height, and code c's data length goes at c + 1. The loop stops at code
        // 254, so index 256 stays 0.
        byte[] lengths = new byte[257];
        lengths[0] = (byte) height;
        Bytes data = new Bytes();
        for (int code = 0; code < 255; code++) {
            String s = glyphs[code];
            if (s == null) {
                continue;
            }
            // The width is clamped to 1..127 so it stays positive as a signed byte. A glyph
            // measuring 0 pixels still gets width 1.
            int w = Math.max(1, Math.min(127, fm.stringWidth(s)));
            widths[code] = (byte) w;
            // Blank glyphs such as a space keep their width but add no data, and their length
            // entry stays 0.
            if (s.trim().isEmpty()) {
                continue;
            }
            BufferedImage img = new BufferedImage(w, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(font);
            g.setColor(Color.BLACK);
            g.drawString(s, 0, ascent);
            g.dispose();
            byte[] glyph = null;
            // The length must fit the single byte in lengths, so faint pixels are dropped by
            // raising the alpha threshold 40, 60, …, 260. At 260 no pixel passes and the data is
            // empty, so the loop ends after at most 12 passes.
            for (int threshold = 40; glyph == null || glyph.length > 254; threshold += 20) {
                glyph = pairs(img, threshold);
            }
            lengths[code + 1] = (byte) glyph.length;
            data.add(glyph);
        }
        // This is checked before any font file is written, so a font that is too large leaves all
        // three files unwritten.
        if (data.get().length >= 32768) {
            throw new IllegalStateException("font data too large: " + data.get().length);
        }
        // Names take the size as a suffix: writeFont(0, …) writes 0.fs0, 0.nfl0 and 0.nfb0.
        write("BlkResource/0.fs" + size, widths);
        write("BlkResource/0.nfl" + size, lengths);
        write("BlkResource/0.nfb" + size, data.get());
    }

    /**
     * Encodes the pixels that meet the threshold, in row-major order, as (step, alpha) byte pairs.
     * The step is the distance from the previous kept pixel's linear index.
     */
    static byte[] pairs(BufferedImage img, int threshold) {
        Bytes b = new Bytes();
        // Starting at 0 makes the first step the absolute index of the first kept pixel, which is
        // 0 if that pixel is the top-left one.
        int last = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                // The unsigned shift takes the top byte of ARGB as 0..255 without sign extension.
                int alpha = img.getRGB(x, y) >>> 24;
                if (alpha < threshold) {
                    continue;
                }
                // Linear index: in a 7-pixel-wide image, (3, 1) is index 10.
                int idx = y * img.getWidth() + x;
                int step = idx - last;
                // A step of 600 becomes FF 00, FF 00, then 5A and the alpha, because 600 - 510 =
                // 90.
                while (step > 255) { // filler pairs with alpha 0
                    b.u8(255).u8(0);
                    step -= 255;
                }
                b.u8(step).u8(alpha);
                last = idx;
            }
        }
        return b.get();
    }

    // ----------------------------------------------------------------

    static void write(String name, byte[] data) throws IOException {
        File f = new File(OUT, name);
        // mkdirs creates any folder in the name. FileOutputStream then replaces an existing file,
        // and try-with-resources closes it even if the write fails.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws Exception {
        // This must run before writeMenus, which serializes whatever items holds. writeFont comes
        // last because its font file is the external input most likely to fail.
        buildMenus();
        writeMenus();
        writeTheme();
        writeTables();
        writePictures();
        writeFont(0, 12f);
    }
}
