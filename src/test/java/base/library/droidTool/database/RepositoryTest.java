package base.library.droidTool.database;

import static org.junit.Assert.assertEquals;
import static volunteer.management.system.savethechildren.AppDriver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Tables made from models the app's own tables do not use: other field types, abstract bases. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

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

    @Test
    public void booleanDoubleAndBoxedFieldsAreStoredAndReadBack() throws Exception {
        create(new Tally(), "TallyId", false);
        add(set(new Tally(), "TallyId", 1, "Done", true, "Score", 2.5, "Count", 7));
        Tally[] rows = new Repository<>(app(), new Tally()).get("", null, Tally[].class);
        assertEquals("[Tally{TallyId=1, Done=true, Score=2.5, Count=7}]", Arrays.toString(rows));
    }

    @Test
    public void aModelOnAnAbstractBaseGetsItsTable() throws Exception {
        create(new Note(), "NoteId", false);
        add(set(new Note(), "NoteId", 3, "Stamp", "2024-05-01"));
        assertEquals("[Note{NoteId=3, Stamp=2024-05-01}]", Arrays.toString(new Repository<>(app(), new Note()).get("", null, Note[].class)));
    }

    private static void create(Object model, String key, boolean autoincrement) {
        Db db = new Db(app());
        new Repository<>(app(), model).create(db.getWritableDatabase(), key, autoincrement);
        db.close();
    }
}
