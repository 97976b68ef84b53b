package com.valvavo.ucarselfdrive.actitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.android.applibrary.bean.PoiInfo;
import com.android.applibrary.database.DatabaseSchema;
import com.android.applibrary.database.LocalDatabase;
import com.valvavo.ucarselfdrive.manager.SettingsDataHelp;
import com.valvavo.ucarselfdrive.manager.UserSessionManager;
import com.valvavo.ucarselfdrive.utils.ApiUrls;
import com.wlzl.eqi.R;
import com.wlzl.eqi.TestApp;
import com.wlzl.eqi.stub.BackendStandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/** The settings pages (home address search, emergency contact, web pages, about us, service call), from the main drawer, with what was saved before fetched at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Before
    public void setUp() {
        TestApp.begin();
        UserSessionManager.initialize(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void tearDown() {
        TestApp.end();
    }

    private static SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_main_drawer_settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    @Test
    public void homeAddressEmergencyContactAndOtherPages() {
        // Fixes the device location near the seeded places, so the nearby search has a reference
        // point.
        TestApp.fixAt(39.9928, 116.4805);
        // The fake geocoder answers with these two places, and the search later picks the first
        // one.
        GeocodeSearch.setPlaces(Arrays.asList(place("望京SOHO", 39.9960, 116.4810), place("北京南站", 39.8652, 116.3786)));
        // saved on the server earlier (another phone): fetched at start
        BackendStandIn.state().put("saveSettings.companyAddress", "北京南站");
        // Stored coordinates are longitude first, then latitude.
        BackendStandIn.state().put("saveSettings.companyAddressGps", "116.3786,39.8652");
        BackendStandIn.state().put("emergencyContactModify.urgentPeople", "王五");
        // the settings give a service phone of their own, answered after the operator's
        BackendStandIn.useReply("settingsData", "phone");
        // The service phone checked below comes from this delayed settingsData reply, so the
        // settings page is polled until it shows.
        BackendStandIn.delayReplies("settingsData", 1, 2000);
        // a later launch: the operator is asked from the stored last location, before the settings
        ContentValues lastLocation = new ContentValues();
        lastLocation.put(DatabaseSchema.LAST_LAT, 39.9928);
        lastLocation.put(DatabaseSchema.LAST_LON, 116.4805);
        // Writing the last location before start makes the operator request use the stored
        // position.
        LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).upsert(DatabaseSchema.LAST_LOCATION_TABLE, lastLocation);
        TestApp.signIn("13800138012");
        MainActivity main = TestApp.startMain();
        // The emergency contact arrives asynchronously after start, so it is polled on the shared
        // settings data.
        TestApp.waitFor(() -> "王五".equals(SettingsDataHelp.getInstance().getEmergencyContact().getUrgentPeople()));
        SettingsActivity[] opened = new SettingsActivity[1];
        // Each poll builds a new settings screen until one shows the fetched company address. The
        // one-element array holds the latest screen, because a lambda cannot assign a local
        // variable.
        TestApp.waitFor(() -> "北京南站".equals(((TextView) (opened[0] = openSettings(main)).findViewById(R.id.tv_company_address)).getText().toString()));
        SettingsActivity settings = opened[0];
        assertEquals("4001234567", ((TextView) settings.findViewById(R.id.tv_custom_server_number)).getText().toString());

        // home address through the address search
        settings.findViewById(R.id.rl_add_home).performClick();
        Intent toSearch = shadowOf(settings).getNextStartedActivity();
        // The search screen must be opened with the type extra equal to 3; the default of 0 would
        // fail.
        assertEquals(3, toSearch.getIntExtra("poi_choose_type_key", 0));
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_address_input)).setText("望京");
        ListView list = search.findViewById(R.id.xlist_address_poi_info);
        // Search results arrive asynchronously after typing, so the row's position is polled.
        TestApp.waitFor(() -> positionOf(list, "望京SOHO") >= 0);
        list.performItemClick(null, positionOf(list, "望京SOHO"), 0);
        // Picking a result ends the search and returns the choice to settings.
        assertTrue(search.isFinishing());
        assertEquals("望京SOHO", ((TextView) settings.findViewById(R.id.tv_home_address)).getText().toString());
        TestApp.waitFor(() -> BackendStandIn.lastRequest("saveSettings") != null);
        assertEquals("望京SOHO", BackendStandIn.lastRequest("saveSettings").params.get("homeAddress"));
        // Only a prefix is compared, so the number formatting past it does not matter; 116.4810
        // appears as 116.481, longitude first.
        assertTrue(BackendStandIn.lastRequest("saveSettings").params.get("homeAddressGps").startsWith("116.481,39.996"));

        // emergency contact: saved, then shown again when the page is reopened
        settings.findViewById(R.id.rl_emgergency_settings).performClick();
        Intent toEmergency = shadowOf(settings).getNextStartedActivity();
        EmergerSettingsActivity emergency = Robolectric.buildActivity(EmergerSettingsActivity.class, toEmergency).setup().get();
        // The page starts with the contact fetched at start.
        assertEquals("王五", ((EditText) emergency.findViewById(R.id.et_emergence_person_name)).getText().toString());
        ((EditText) emergency.findViewById(R.id.et_emergence_person_name)).setText("李四");
        ((EditText) emergency.findViewById(R.id.et_emergence_person_relationship)).setText("父亲");
        ((EditText) emergency.findViewById(R.id.et_emergence_person_phone_number)).setText("13900139000");
        emergency.findViewById(R.id.tv_title_right).performClick();
        // The success toast marks that the save request was answered.
        TestApp.waitFor(() -> emergency.getString(R.string.save_emegency_contact_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900139000", BackendStandIn.lastRequest("emergencyContactModify").params.get("urgentPhone"));
        // Each poll builds a new emergency page, so a later fetch that returns the saved name ends
        // the wait.
        TestApp.waitFor(() -> {
            EmergerSettingsActivity again = Robolectric.buildActivity(EmergerSettingsActivity.class, toEmergency).setup().get();
            return "李四".equals(((EditText) again.findViewById(R.id.et_emergence_person_name)).getText().toString());
        });

        // web pages, about us, customer service call
        settings.findViewById(R.id.rl_no_password_pay).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Web entries pass their URL as the intent data.
        assertEquals(ApiUrls.URL_NO_PASSWORD_PAY, web.getDataString());
        settings.findViewById(R.id.rl_ucar_video).performClick();
        assertEquals(ApiUrls.URL_BRAND_VIDEO, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.rl_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_custom_server_number).performClick();
        // The service number needs confirmation in a dialog before the call intent starts.
        clickText(TestApp.latestDialog().getWindow().getDecorView(), settings.getString(R.string.call_str));
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    /**
     * Builds a geocoder Address with name, one address line, city and coordinates, for the fake
     * search results.
     */
    private static Address place(String name, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "北京市" + name);
        a.setLocality("北京市");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /**
     * Returns the list position whose PoiInfo title matches, or -1; items that are not PoiInfo,
     * such as headers, are skipped.
     */
    private static int positionOf(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof PoiInfo && title.equals(((PoiInfo) item).getPoiTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clicks every TextView whose text matches, and walks into groups only when the view itself
     * did not match.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
