/*
 * Robolectric tests of MainActivity that check only what it shows or starts: the fragment in
 * flContent and the URL it loaded, the toolbar subtitle, the menu titles, the intents it starts
 * and its dialogs. Each test builds a fresh activity through launch, except the back-press test,
 * which keeps the ActivityController to pause and resume it. Drawer moves are stepped to their end
 * by hand with finishDrawerSlide before any drawer state is asserted.
 */
package alm.uun.one.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alm.uun.one.R;
import alm.uun.one.fragment.Webcrypto;
import alm.uun.one.fragment.Webhome;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * savedLanguage is stored through putLocale on the activity before setup(), so onCreate
     * already finds it; null stores nothing.
     */
    private static MainActivity launch(String savedLanguage, Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        if (savedLanguage != null) {
            controller.get().putLocale(savedLanguage);
        }
        MainActivity activity = controller.setup().get();
        // setup() can leave work such as fragment commits queued on the main looper; idling runs
        // it so flContent holds its fragment before any assert.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * assertSame demands the exact class, not a subclass, because Webcrypto extends Webhome and
     * would pass an instanceof check; the URL comes from the Robolectric shadow of the fragment's
     * root view, which must be the WebView.
     */
    private static String shownUrl(MainActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
        assertSame(type, fragment.getClass());
        return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
    }

    private static String subtitle(MainActivity activity) {
        // Throws if the toolbar has no subtitle, so every screen checked here must set one.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    private static String drawerTitle(MainActivity activity, int id) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The titles show which language's strings the activity applied to the drawer menu.
        return drawer.getMenu().findItem(id).getTitle().toString();
    }

    @Test
    public void startShowsHomeUnderTheToolbar() {
        // With nothing saved the English strings are expected, unlike the "de" case below.
        MainActivity activity = launch(null, null);
        assertEquals("https://example.org/", shownUrl(activity, Webhome.class));
        assertEquals("Official site", subtitle(activity));
        BottomNavigationView languages = activity.findViewById(R.id.bottomnavi_view);
        assertEquals("English", languages.getMenu().findItem(R.id.eng).getTitle());
    }

    @Test
    public void languageItemSavesItAndRestartsInThatLanguage() {
        MainActivity activity = launch(null, null);
        // Choosing Italian must finish this activity and start a new MainActivity, not switch in
        // place.
        activity.findViewById(R.id.ita).performClick();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // The relaunch passes no saved language to launch, so the "it" read back can only come
        // from what the click stored.
        MainActivity italian = launch(null, restart);
        assertEquals("it", italian.readLocale());
        assertEquals("Sito ufficiale", subtitle(italian));
        assertEquals("Notizie", drawerTitle(italian, R.id.noticias));
    }

    @Test
    public void unknownSavedLanguageShowsTheDefaultStrings() {
        // A saved but unsupported language is expected to show the Spanish strings, not the
        // English ones seen when nothing is saved.
        MainActivity activity = launch("de", null);
        assertEquals("Sitio oficial", subtitle(activity));
        assertEquals("Noticias", drawerTitle(activity, R.id.noticias));
    }

    @Test
    public void eachSectionShowsItsPageAndClosesTheDrawer() {
        MainActivity activity = launch(null, null);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        String base = "https://example.org/";
        String[] sections = {"noticias", "directorio", "dossier", "membrecia", "diplomatico",
                "voluntariado", "comprar", "pregunta", "contacto", "home"};
        int[] ids = {R.id.noticias, R.id.directorio, R.id.dossier, R.id.membrecia, R.id.diplomatico,
                R.id.voluntariado, R.id.comprar, R.id.pregunta, R.id.contacto, R.id.home};
        for (int i = 0; i < ids.length; i++) {
            // Opening without animation before each item means every pass starts from an open
            // drawer, so the assert shows that the item itself closed it.
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(ids[i], 0);
            finishDrawerSlide(drawer);
            assertFalse(sections[i], drawer.isDrawerOpen(GravityCompat.START));
            if (ids[i] == R.id.home) {
                assertEquals(base, shownUrl(activity, Webhome.class));
            } else {
                assertEquals(base + sections[i], shownUrl(activity, Webcrypto.class));
            }
        }
    }

    @Test
    public void webOpensHomeInAnOutsideViewer() {
        MainActivity activity = launch(null, null);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.web, 0);
        // The web item leaves the app: it must start an ACTION_VIEW intent for the home URL
        // instead of loading a fragment.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/"), view.getData());
    }

    @Test
    public void aboutOpensABottomSheet() {
        MainActivity activity = launch(null, null);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.acerca, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains this string, ignoring case;
        // exactly one match is expected in the sheet's whole view tree.
        sheet.getWindow().getDecorView().findViewsWithText(found, "The site's sections, in four languages.",
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnTheSecondPress() {
        // Built without launch, so the looper is not idled here and the controller stays at hand
        // for pause and resume below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // With the drawer open, the first press only closes it and must not finish the activity.
        activity.onBackPressed();
        finishDrawerSlide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // After a pause and resume, a press with the drawer shut is only the first of two and must
        // not exit; a drawer close between the two presses counts as neither, so the final press
        // still finishes.
        controller.pause().resume();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        finishDrawerSlide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // Robolectric draws nothing, so the drawer's slide is stepped to its end here.
    private static void finishDrawerSlide(DrawerLayout drawer) {
        // Advancing the looper clock lets the drawer's settle animation run out; computeScroll
        // then applies the final position, and the last idle runs whatever that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
