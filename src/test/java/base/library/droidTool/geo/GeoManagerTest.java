package base.library.droidTool.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Dialog;
import android.widget.Spinner;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Pref;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.FieldOffice;
import volunteer.management.system.savethechildren.models.setup.Programs;
import volunteer.management.system.savethechildren.models.setup.Region;

@RunWith(RobolectricTestRunner.class)
public class GeoManagerTest {

    /** The list screen, never paused, would otherwise still hear other tests' broadcasts. */
    @After
    public void forgetReceivers() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void pickerCascadesRegionCountryProgramOfficeAndSavesTheChoice() throws Exception {
        launch(ProfileListActivity.class);
        assertTrue("no regions stored", ShadowToast.showedToast(app().getString(R.string.geo_missing)));

        region(2, "East Africa");
        region(1, "Asia");
        country(1, "Bangladesh", 1);
        country(3, "Somalia", 2);
        country(2, "Kenya", 2);
        program(1, "Child Protection Response", 1, 1);
        program(2, "Education Response", 2, 2);
        program(3, "Health Response", 2, 3);
        office(1, "Coastal Field Office", 1, 1);
        office(2, "Northern Field Office", 2, 2);
        office(4, "Mogadishu Office", 2, 3);
        office(5, "Baidoa Office", 2, 3);

        // A working geography chosen before; the list opens the picker on it.
        Pref pref = pref();
        for (String key : new String[]{"RegionId", "CountryId", "ProgramId", "FieldOfficeId"}) pref.set(key, 1);
        ProfileListActivity list = launch(ProfileListActivity.class);
        list.findViewById(R.id.geoButton).performClick();
        settle();
        Dialog picker = latestDialog();
        assertEquals("Asia | Bangladesh | Child Protection Response | Coastal Field Office", selected(picker));

        select(picker, R.id.RegionId, 1);
        assertEquals("East Africa | Kenya | Education Response | Northern Field Office", selected(picker));
        select(picker, R.id.CountryId, 1);
        assertEquals("East Africa | Somalia | Health Response | Baidoa Office", selected(picker));
        assertEquals(2, ((Spinner) picker.findViewById(R.id.FieldOfficeId)).getCount());
        select(picker, R.id.FieldOfficeId, 1);

        picker.findViewById(R.id.mSaveAllGeoBtn).performClick();
        settle();
        assertFalse(picker.isShowing());
        assertEquals(2, pref.getInt("RegionId"));
        assertEquals(3, pref.getInt("CountryId"));
        assertEquals(3, pref.getInt("ProgramId"));
        assertEquals(4, pref.getInt("FieldOfficeId"));
    }

    private static void select(Dialog picker, int spinner, int position) {
        ((Spinner) picker.findViewById(spinner)).setSelection(position);
        settle();
    }

    private static String selected(Dialog picker) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.RegionId, R.id.CountryId, R.id.ProgramId, R.id.FieldOfficeId}) {
            out.append(out.length() > 0 ? " | " : "").append(((Spinner) picker.findViewById(id)).getSelectedItem());
        }
        return out.toString();
    }

    private static void region(int id, String name) {
        Region row = new Region();
        row.RegionId = id;
        row.RegionName = name;
        new Repository<>(app(), new Region()).add(row);
    }

    private static void country(int id, String name, int regionId) {
        Country row = new Country();
        row.CountryId = id;
        row.CountryName = name;
        row.RegionId = regionId;
        new Repository<>(app(), new Country()).add(row);
    }

    private static void program(int id, String name, int regionId, int countryId) {
        Programs row = new Programs();
        row.ProgramId = id;
        row.ProgramName = name;
        row.RegionId = regionId;
        row.CountryId = countryId;
        new Repository<>(app(), new Programs()).add(row);
    }

    private static void office(int id, String name, int regionId, int countryId) {
        FieldOffice row = new FieldOffice();
        row.FieldOfficeId = id;
        row.OfficeName = name;
        row.RegionId = regionId;
        row.CountryId = countryId;
        new Repository<>(app(), new FieldOffice()).add(row);
    }
}
