/*
 * Creates tables for small test-only models through Repository.create, stores rows through
 * AppDriver.add or Repository.bulkAdd, reads every row back with get and an empty selection, and
 * compares Arrays.toString of the result with an expected string. The expected strings therefore
 * depend on each model's toString, which prints the key first and then every column.
 */
package base.library.droidTool.database;

import static org.junit.Assert.assertEquals;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Tables made from models the app's own tables do not use: other field types, abstract bases, child lists. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    /**
     * Exercises boolean, double and boxed Integer columns; TallyId is supplied by hand because its
     * table is made without autoincrement.
     */
    public static class Tally {
        public int TallyId;
        public boolean Done;
        public double Score;
        public Integer Count;

        @Override
        public String toString() {
            return "Tally{TallyId=" + TallyId + ", Done=" + Done + ", Score=" + Score + ", Count=" + Count + "}";
        }
    }

    public abstract static class Stamped {
        public String Stamp;
    }

    /** Lists the inherited field itself, as its abstract base cannot be made to print it. */
    public static class Note extends Stamped {
        public int NoteId;

        @Override
        public String toString() {
            return "Note{NoteId=" + NoteId + ", Stamp=" + Stamp + "}";
        }
    }

    /** A parent keyed by AUTOINCREMENT whose list is stored in the Item table. */
    public static class Crate {
        /**
         * The list field is named Item, like the child model, and the test expects its entries in
         * the Item table, each with CrateId set to its parent's new key.
         */
        public long CrateId;
        public String Label;
        public List<Item> Item;

        @Override
        public String toString() {
            return "Crate{CrateId=" + CrateId + ", Label=" + Label + "}";
        }
    }

    public static class Item {
        public long RowId;
        public long CrateId;
        public String Name;

        @Override
        public String toString() {
            return "Item{RowId=" + RowId + ", CrateId=" + CrateId + ", Name=" + Name + "}";
        }
    }

    @Test
    public void booleanDoubleAndBoxedFieldsAreStoredAndReadBack() throws Exception {
        create(new Tally(), "TallyId", false);
        add(set(new Tally(), "TallyId", 1, "Done", true, "Score", 2.5, "Count", 7));
        Tally[] rows = new Repository<>(app(), new Tally()).get("", null, Tally[].class);
        // Done must read back as true and Score must keep its fraction.
        assertEquals("[Tally{TallyId=1, Done=true, Score=2.5, Count=7}]", Arrays.toString(rows));
    }

    @Test
    public void aModelOnAnAbstractBaseGetsItsTable() throws Exception {
        create(new Note(), "NoteId", false);
        add(set(new Note(), "NoteId", 3, "Stamp", "2024-05-01"));
        assertEquals("[Note{NoteId=3, Stamp=2024-05-01}]", Arrays.toString(new Repository<>(app(), new Note()).get("", null, Note[].class)));
    }

    @Test
    public void bulkAddTagsEachChildWithItsOwnNewParentKeepsNullListsAndClosesTheDatabase() throws Exception {
        // Both tables use autoincrement, so keys are assigned 1, 2, 3 in insert order and the rows
        // given here carry no key.
        create(new Crate(), "CrateId", true);
        create(new Item(), "RowId", true);
        // Counted before bulkAdd so the later check sees whether bulkAdd leaves a database open.
        int open = openDatabases();
        // South's (String[]) null makes names itself null rather than an array holding one null,
        // so that crate's Item list is null and it must add no children.
        new Repository<>(app(), new Crate()).bulkAdd(new ArrayList<>(List.of(crate("North", "rice"), crate("South", (String[]) null),
                crate("East", "beans", "salt"))));
        assertEquals(open, openDatabases());
        assertEquals("[Crate{CrateId=1, Label=North}, Crate{CrateId=2, Label=South}, Crate{CrateId=3, Label=East}]",
                Arrays.toString(new Repository<>(app(), new Crate()).get("", null, Crate[].class)));
        // Children are numbered across all crates: rice gets 1 under crate 1, beans and salt get 2
        // and 3 under crate 3; no row names crate 2.
        assertEquals("[Item{RowId=1, CrateId=1, Name=rice}, Item{RowId=2, CrateId=3, Name=beans}, Item{RowId=3, CrateId=3, Name=salt}]",
                Arrays.toString(new Repository<>(app(), new Item()).get("", null, Item[].class)));
    }

    private static void create(Object model, String key, boolean autoincrement) {
        Db db = new Db(app());
        new Repository<>(app(), model).create(db.getWritableDatabase(), key, autoincrement);
        db.close();
    }

    private static Crate crate(String label, String... names) throws Exception {
        List<Item> items = null;
        if (names != null) {
            items = new ArrayList<>();
            for (String name : names) items.add(set(new Item(), "Name", name));
        }
        return set(new Crate(), "Label", label, "Item", items);
    }

    /** Databases opened in this process and not closed yet. */
    @SuppressWarnings("unchecked")
    private static int openDatabases() throws Exception {
        // Reads SQLiteDatabase's private static sActiveDatabases map by reflection and counts only
        // the entries still open.
        Field active = SQLiteDatabase.class.getDeclaredField("sActiveDatabases");
        active.setAccessible(true);
        Map<SQLiteDatabase, Object> databases = (Map<SQLiteDatabase, Object>) active.get(null);
        int open = 0;
        // Holds the map's lock while iterating so another thread cannot change the key set
        // mid-count.
        synchronized (databases) {
            for (SQLiteDatabase database : databases.keySet()) if (database.isOpen()) open++;
        }
        return open;
    }
}
