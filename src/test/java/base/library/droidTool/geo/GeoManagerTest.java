/*
 * Drives the geography picker of the profile list screen against rows stored through
 * AppDriver.add. The first test checks the missing-data toast, the preselection from saved Pref
 * ids, how choosing a region or country refills the spinners after it, and that Save writes the
 * chosen ids back to Pref; the second checks that disableGeo toggles all four spinners.
 */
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
        // Launched before any geography rows exist, so the screen must show the geo_missing toast.
        assertTrue("no regions stored", ShadowToast.showedToast(app().getString(R.string.geo_missing)));

        add(set(new Region(), "RegionId", 2, "RegionName", "East Africa"));
        add(set(new Region(), "RegionId", 1, "RegionName", "Asia"));
        add(set(new Country(), "CountryId", 1, "CountryName", "Bangladesh", "RegionId", 1));
        // Somalia (id 3) is stored before Kenya (id 2), yet the test expects Kenya first in East
        // Africa's list, so insertion order does not set the spinner order.
        add(set(new Country(), "CountryId", 3, "CountryName", "Somalia", "RegionId", 2));
        add(set(new Country(), "CountryId", 2, "CountryName", "Kenya", "RegionId", 2));
        add(set(new Programs(), "ProgramId", 1, "ProgramName", "Child Protection Response", "RegionId", 1, "CountryId", 1));
        add(set(new Programs(), "ProgramId", 2, "ProgramName", "Education Response", "RegionId", 2, "CountryId", 2));
        add(set(new Programs(), "ProgramId", 3, "ProgramName", "Health Response", "RegionId", 2, "CountryId", 3));
        add(set(new FieldOffice(), "FieldOfficeId", 1, "OfficeName", "Coastal Field Office", "RegionId", 1, "CountryId", 1));
        add(set(new FieldOffice(), "FieldOfficeId", 2, "OfficeName", "Northern Field Office", "RegionId", 2, "CountryId", 2));
        add(set(new FieldOffice(), "FieldOfficeId", 4, "OfficeName", "Mogadishu Office", "RegionId", 2, "CountryId", 3));
        add(set(new FieldOffice(), "FieldOfficeId", 5, "OfficeName", "Baidoa Office", "RegionId", 2, "CountryId", 3));

        // A working geography chosen before; the list opens the picker on it.
        Pref pref = pref();
        // Id 1 at every level points to Asia, Bangladesh, its program and Coastal Field Office,
        // which the picker must preselect.
        for (String key : new String[]{"RegionId", "CountryId", "ProgramId", "FieldOfficeId"}) pref.set(key, 1);
        ProfileListActivity list = launch(ProfileListActivity.class);
        list.findViewById(R.id.geoButton).performClick();
        settle();
        Dialog picker = latestDialog();
        assertEquals("Asia | Bangladesh | Child Protection Response | Coastal Field Office", selected(picker));

        select(picker, R.id.RegionId, 1);
        // Choosing position 1, East Africa, resets each later spinner to the first entry of its
        // narrowed list: Kenya, then Kenya's program and office.
        assertEquals("East Africa | Kenya | Education Response | Northern Field Office", selected(picker));
        select(picker, R.id.CountryId, 1);
        // For Somalia, Baidoa Office (id 5) comes before Mogadishu Office (id 4), so the office
        // list is not in id order.
        assertEquals("East Africa | Somalia | Health Response | Baidoa Office", selected(picker));
        assertEquals(2, ((Spinner) picker.findViewById(R.id.FieldOfficeId)).getCount());
        // Position 1 is Mogadishu Office, id 4, the value the save must store.
        select(picker, R.id.FieldOfficeId, 1);

        picker.findViewById(R.id.mSaveAllGeoBtn).performClick();
        settle();
        assertFalse(picker.isShowing());
        // Saved values trace back to the choices: East Africa 2, Somalia 3, its program Health
        // Response 3, Mogadishu Office 4.
        assertEquals(2, pref.getInt("RegionId"));
        assertEquals(3, pref.getInt("CountryId"));
        assertEquals(3, pref.getInt("ProgramId"));
        assertEquals(4, pref.getInt("FieldOfficeId"));
    }

    @Test
    public void disablingTheGeographyLocksItsSpinnersAndEnablingFreesThem() throws Exception {
        ProfileListActivity list = launch(ProfileListActivity.class);
        list.findViewById(R.id.geoButton).performClick();
        settle();
        Dialog picker = latestDialog();
        int[] spinners = {R.id.RegionId, R.id.CountryId, R.id.ProgramId, R.id.FieldOfficeId};
        // Called while the picker is open, so the change must reach spinners already on screen.
        list.disableGeo(true);
        for (int id : spinners) assertFalse(picker.findViewById(id).isEnabled());
        list.disableGeo(false);
        for (int id : spinners) assertTrue(picker.findViewById(id).isEnabled());
    }

    private static void select(Dialog picker, int spinner, int position) {
        ((Spinner) picker.findViewById(spinner)).setSelection(position);
        // Settling after each selection lets posted selection callbacks run and refill the
        // dependent spinners before the next check.
        settle();
    }

    private static String selected(Dialog picker) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.RegionId, R.id.CountryId, R.id.ProgramId, R.id.FieldOfficeId}) {
            // Each spinner's selected item is printed through its toString, joined with " | ".
            out.append(out.length() > 0 ? " | " : "").append(((Spinner) picker.findViewById(id)).getSelectedItem());
        }
        return out.toString();
    }
}
