/*
 * Reads volunteer data through Repository objects for profiles, onboarding records, reviews and
 * countries of origin. When the id is 0 or no row matches, each lookup returns a default: a new
 * empty object, 0 or "". getAndSetVolunteerBasicInfo runs its lookups on a new thread and then
 * writes profile details into form fields on the UI thread, so dt.c must be an Activity.
 * getRadioGroupAnswer reads the answer stored as the checked radio button's hint.
 */
package volunteer.management.system.savethechildren.utils.selector;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.setup.CountryOfOrigin;
import volunteer.management.system.savethechildren.utils.controller.DynamicDataLoad;

public class VolunteerSelector {

    Repository<Profile> repoProfile;
    Repository<Onboard> repoOnBoard;
    Repository<Review> repoReview;
    Repository<CountryOfOrigin> repoCountryOfOrigin;
    DroidTool dt;
    DynamicDataLoad dynamicDataLoad;
    ItemList mItemList;

    public VolunteerSelector(DroidTool dt) {
        this.dt = dt;
        repoProfile = new Repository<>(dt.c, new Profile());
        repoOnBoard = new Repository<>(dt.c, new Onboard());
        repoReview = new Repository<>(dt.c, new Review());
        repoCountryOfOrigin = new Repository<>(dt.c, new CountryOfOrigin());
        dynamicDataLoad = new DynamicDataLoad(dt);
        mItemList = new ItemList(dt);
    }


    /**
     * Returns the first matching row; otherwise it returns a fresh Profile, so callers test
     * getVolunteerId rather than null.
     */
    public Profile getProfile(long volunteerId) {
        Profile mResult = new Profile();
        if (volunteerId != 0) {
            Profile[] profiles;
            profiles = repoProfile.get(" VolunteerId = ?",
                    new String[]{String.valueOf(volunteerId)}, Profile[].class);
            if (profiles != null && profiles.length > 0) {
                mResult = profiles[0];
            }
        }
        return mResult;
    }

    /**
     * Reads only the CountryOfOrigin column as text; an empty result or id 0 gives 0.
     */
    public int getCountryOfOrigin(long volunteerId) {
        String originCountryId;
        int mCountryOfOriginId = 0;
        if (volunteerId != 0) {
            originCountryId = repoProfile.getFiledValue("CountryOfOrigin", "int", "",
                    " VolunteerId = ?",
                    new String[]{volunteerId + ""});
            if (!TextUtils.isEmpty(originCountryId)) {
                mCountryOfOriginId = Integer.parseInt(originCountryId);
            }
        }
        return mCountryOfOriginId;
    }


    //the volunteer name field is filled only when running is true
    public void getAndSetVolunteerBasicInfo(long volunteerId, boolean running) {

        // Database reads happen on this worker thread and view writes are posted back with
        // runOnUiThread, because views may only be touched on the UI thread.
        new Thread(() -> {
            Profile mVolunteerProfile;
            CountryOfOrigin[] countryOfOrigin;
            mVolunteerProfile = getProfile(volunteerId);
            countryOfOrigin = repoCountryOfOrigin.get(" OriginCountryId = ?",
                    new String[]{String.valueOf(mVolunteerProfile.getCountryOfOrigin())}, CountryOfOrigin[].class);

            ((Activity) dt.c).runOnUiThread(() -> {
                // Any exception while filling fields is printed and stops the later sets; the
                // country name is set last, so the earlier fields stay filled.
                try {
                    // The empty Profile returned for a missing volunteer has no positive id, so
                    // nothing is written in that case.
                    if (mVolunteerProfile.getVolunteerId() > 0) {
                        if (running) {
                            dt.ui.editText.set(R.id.VolunteerName, mVolunteerProfile.getVolunteerName());
                        }

                        // Gender code 1 maps to male, 2 to female, and any other value, including
                        // 0, to other.
                        if (mVolunteerProfile.getGender() == 1) {
                            dt.ui.editText.set(R.id.Gender, dt.gStr(R.string.male));
                        } else if (mVolunteerProfile.getGender() == 2) {
                            dt.ui.editText.set(R.id.Gender, dt.gStr(R.string.female));
                        } else {
                            dt.ui.editText.set(R.id.Gender, dt.gStr(R.string.other));
                        }
                        dt.ui.editText.set(R.id.DateOfBirth, dt.dateTime.fineFormatDateFromString(mVolunteerProfile.getDateOfBirth()));

                        dt.ui.editText.set(R.id.CountryOfOriginName , countryOfOrigin[0].getOriginCountryName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }).start();
    }

    /**
     * Clears only Gender and DateOfBirth; the name and country-name fields keep their values.
     */
    public void clearVolunteerBasicInfo() {
        dt.activity.clearUiComponent(new int[]{R.id.Gender, R.id.DateOfBirth});
    }

    /**
     * Looks up the OnboardId of the record with IsActive = 1; returns 0 when none exists or the id
     * is 0.
     */
    public long activeOnBoardId(long volunteerId) {
        long mResult = 0;
        if (volunteerId != 0) {
            String details;
            details = repoOnBoard.getFiledValue("OnboardId", "long", "",
                    " VolunteerId = ? AND IsActive = 1 ",
                    new String[]{volunteerId + ""});
            if (!TextUtils.isEmpty(details)) {
                mResult = Long.parseLong(details);
            }
        }

        return mResult;
    }



    //region Geo Component
    public Onboard getActiveOnBoardGeo(long onBoardId) {
        // Only region, country, program and field office columns are selected, so the other fields
        // of the returned Onboard keep their defaults.
        Onboard mResult = new Onboard();

        if (onBoardId != 0) {
            Onboard[] onboards;
            String[] columns = {"RegionId", "CountryId", "ProgramId", "FieldOfficeId"};
            onboards = repoOnBoard.get(false, "", columns, " OnboardId = ?",
                    new String[]{onBoardId + ""}, "", "", "", "", Onboard[].class, false);
            if (onboards != null && onboards.length > 0) {
                mResult = onboards[0];
            }
        }
        return mResult;
    }



    /**
     * The query filters by OnboardId with no ordering here, so which ReviewId comes back when
     * several exist depends on getFiledValue.
     */
    public long lastReviewId(long onBoardId) {
        long mResult = 0;
        if (onBoardId != 0) {
            String lastId;

            lastId = repoReview.getFiledValue("ReviewId", "long", "",
                    " OnboardId = ?", new String[]{onBoardId + ""});
            if (!TextUtils.isEmpty(lastId)) {
                mResult = Long.parseLong(lastId);
            }
        }
        return mResult;
    }


    /**
     * Returns "" when the group is not found, is not visible, or the checked button has no hint.
     */
    public String getRadioGroupAnswer(int radioGroupId) {
        String result = "";
        RadioGroup rg = (RadioGroup) dt.ui.find(radioGroupId);
        if (rg != null) {
            if (rg.getVisibility() == View.VISIBLE) {
                RadioButton rb = (RadioButton) dt.ui.find(rg.getCheckedRadioButtonId());
                if (rb != null && rb.getHint() != null) {
                    result = rb.getHint().toString();
                }
            }
        }
        return result;
    }


    /**
     * Returns ContractStart exactly as stored, or "" when no row or no value exists.
     */
    public String engagementStartDate(long onBoardId) {
        String mResult = "";
        if (onBoardId != 0) {
            String startDate;

            startDate = repoOnBoard.getFiledValue("ContractStart", "string", "",
                    " OnboardId = ?", new String[]{onBoardId + ""});
            if (!TextUtils.isEmpty(startDate)) {
                mResult = startDate;
            }
        }
        return mResult;
    }

}
