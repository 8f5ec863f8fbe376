/*
 * Hosts fragments in a drawer layout and lets the user switch the interface language from a bottom
 * navigation bar. On creation it applies the language saved in this activity's preferences (or the
 * device language when none is saved), marks the matching bottom item and loads a Webhome fragment
 * with "url" and "local" arguments. Choosing a drawer item builds a fresh argument bundle and
 * swaps the fragment in flContent, except one item that hands the home url to an external viewer.
 * Choosing a language saves it, updates resources and starts a new instance of this activity.
 * readLocale and putLocale share the "language" preference key, which ties these paths together.
 */
package alm.uun.one.app;

import alm.uun.one.R;
import alm.uun.one.fragment.Webcrypto;
import alm.uun.one.fragment.Webhome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by each back press that does not exit and cleared in onResume; no timer resets it, so
     * the second press can come at any time before the activity resumes again.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Category tag the drawer handler writes into each bundle under "categoria"; the startup
     * bundle built in onCreate has no such key.
     */
    String categoria;
    RecyclerView recyclerView;
    /**
     * Replaced with a new Bundle on each fragment-loading drawer pick and in onCreate, then handed
     * to the new fragment as its arguments.
     */
    Bundle bundle;
    TextView textView;
    TextView txtimage;
    ImageView what;
    /**
     * Both are overwritten on every language change and in onCreate; no other method reads them.
     */
    private Locale locale;
    private Configuration config;


    /**
     * All four language ids take the same steps: build a Locale from a two-letter code, make it
     * the JVM default, apply it to resources, persist the code and restart the activity. Any other
     * id returns false, so the bar does not show that item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.spa:
                    locale = new Locale("es");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    // A null DisplayMetrics leaves the current display metrics unchanged and
                    // replaces only the configuration.
                    getResources().updateConfiguration(config, null);

                    // сохранить выбранный язык в настройках
                    putLocale("es");

                    //очистить activity и запустить ее заново с выбранной локалью

                    Intent recreate = new Intent(MainActivity.this, MainActivity.class);
                    // The new instance is started before this one finishes, and its onCreate reads
                    // the just-saved code back through readLocale, so the choice survives the
                    // restart.
                    startActivity(recreate);
                    finish();
                    return true;
                case R.id.eng:
                    locale = new Locale("en");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, null);

                    // сохранить выбранный язык в настройках
                    putLocale("en");

                    //очистить activity и запустить ее заново с англ локалью
                    Intent recreate2 = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(recreate2);
                    finish();
                    return true;
                case R.id.ita:
                    locale = new Locale("it");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, null);

                    // сохранить выбранный язык в настройках
                    putLocale("it");

                    //очистить activity и запустить ее заново с выбранной локалью
                    Intent recreate3 = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(recreate3);
                    finish();
                    return true;
                case R.id.rus:
                    locale = new Locale("ru");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, null);

                    // сохранить выбранный язык в настройках
                    putLocale("ru");

                    //очистить activity и запустить ее заново с выбранной локалью
                    Intent recreate4 = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(recreate4);
                    finish();
                    return true;

            }
            // Reached for any menu id other than the four language items.
            return false;
        }

    };


    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readLocale returns the saved code or else the device language. For example, with nothing
        // saved on a French device it returns "fr", and no bottom item is marked below.
        locale = new Locale(readLocale());
        Locale.setDefault(locale);
        config = new Configuration();
        config.locale = locale;
        // Applied before setContentView so the layout and every string resolved afterwards use the
        // chosen language.
        getResources().updateConfiguration(config, null);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The subtitle is read after the locale update, so it comes from the chosen language's
        // resources.
        getSupportActionBar().setSubtitle(getBaseContext().getString(R.string.subtitle));
        recyclerView = findViewById(R.id.recyclerView);

        BottomNavigationView navView = findViewById(R.id.bottomnavi_view);

        // Each branch calls readLocale again, reading preferences up to four times. A code outside
        // these four leaves the bar's own default selection.
        if(Objects.equals(readLocale(), "es")) {
            // The selection is made before the listener is attached below, so marking the item
            // does not run the handler and trigger another restart.
            navView.setSelectedItemId(R.id.spa);
        } else if(Objects.equals(readLocale(),"en")){
            navView.setSelectedItemId(R.id.eng);
        } else if(Objects.equals(readLocale(),"it")) {
            navView.setSelectedItemId(R.id.ita);
        } else if(Objects.equals(readLocale(),"ru")) {
            navView.setSelectedItemId(R.id.rus);
        }

        // A null tint list keeps each icon's own colors instead of tinting them by state.
        navView.setItemIconTintList(null);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The first child of the bottom bar is cast to its internal menu view. setShifting is a
        // restricted API, which is why onCreate carries the RestrictedApi suppression.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
            itemView.setShifting(false);
            // This runs after setSelectedItemId, so every item view is set unchecked after the
            // selection made above.
            itemView.setChecked(false);
       }

       // recycler view
        recyclerView.setVisibility(View.GONE);

            // Runs on each onCreate regardless of savedInstanceState and replaces whatever
            // flContent holds, including after the language restart.
            Fragment fragmentHome = new Webhome();

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_home);
            // Same "url" and "local" keys that the drawer handler puts in its bundles.
            bundle.putString("url", url);
            String local = readLocale();
            bundle.putString("local", local);
            fragmentHome.setArguments(bundle);

            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.flContent, fragmentHome).commit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Called after the listener is added so the toolbar's drawer icon matches the drawer's
        // current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer clicks go to onNavigationItemSelected below, while bottom bar clicks go to the
        // field listener.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back exits only on the second press: a press that closes an open drawer never exits, and
        // every press that doesn't exit arms the flag. Exiting calls both super.onBackPressed and finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }
        doubleBackToExitPressedOnce = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disarms the flag so a back press made before the activity paused cannot count as the
        // first of the two presses.
        doubleBackToExitPressedOnce = false;
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The about item shows a bottom sheet. Every item, including this one, still falls through
        // to the superclass result.
        if (item.getItemId() == R.id.acerca) {

            // Inflated with a null parent, so the root view's layout parameters from the XML are
            // not applied.
            View ly = getLayoutInflater().inflate(R.layout.about, null);
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(ly);
            dialog.show();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Fragment fragment = null;

        Class fragmentClass = null;

        // Each fragment branch picks a class (Webhome for home, Webcrypto otherwise), hides the
        // recycler view and fills a new bundle with a url from a string resource, a category tag
        // and the current language code.
        if (id == R.id.home) {
            fragmentClass = Webhome.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_home);
            bundle.putString("url", url);
            categoria = "Home";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.noticias) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_noticias);
            bundle.putString("url", url);
            categoria = "noticias";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.directorio) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_directorio);
            bundle.putString("url", url);
            categoria = "directorio";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.dossier) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_dossier);
            bundle.putString("url", url);
            categoria = "dossier";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.membrecia) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_membrecia);
            bundle.putString("url", url);
            categoria = "membrecia";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        }  else if (id == R.id.diplomatico) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_diplomatico);
            bundle.putString("url", url);
            categoria = "diplomatico";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.voluntariado){
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_voluntariado);
            bundle.putString("url", url);
            categoria = "voluntariado";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.comprar){
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_comprar);
            bundle.putString("url", url);
            categoria = "comprar";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.pregunta) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_pregunta);
            bundle.putString("url", url);
            categoria = "pregunta";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.contacto) {
            fragmentClass = Webcrypto.class;

            recyclerView.setVisibility(View.GONE);

            bundle = new Bundle();
            String url = getBaseContext().getString(R.string.url_contacto);
            bundle.putString("url", url);
            // This branch writes the same "pregunta" tag as the previous branch while using the
            // contact url.
            categoria = "pregunta";
            bundle.putString("categoria", categoria);
            String local = readLocale();
            bundle.putString("local", local);

        } else if (id == R.id.web) {

            // Opens the home url with ACTION_VIEW in whatever app handles it and returns at once,
            // so the drawer stays open and flContent keeps its fragment.
            recyclerView.setVisibility(View.GONE);

            String url = getBaseContext().getString(R.string.url_home);
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;

        }

        // Insert the fragment by replacing any existing fragment
        try {
            // Reflective creation needs a public no-argument constructor. Any exception is only
            // printed, and the code goes on to the transaction with whatever fragment holds.
            fragment = (Fragment) fragmentClass.newInstance();
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace removes any fragment already in flContent. The transaction is not added to the
        // back stack, so back presses never return to an earlier fragment.
        fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();

        // Close the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    //Mostrar, leer y guardar data usando Shared Preference
    public String readLocale() {
        // getPreferences uses a file private to this activity class, so only MainActivity
        // instances read or write this "language" value.
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Fallback when no code has been saved, such as "en" on an English device. This default is
        // never written back.
        String def = Locale.getDefault().getLanguage();
        return prefs.getString("language", def);
    }

    // и сохранить
    public void putLocale(String local) {

        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("language", local);
        // apply updates the in-memory preferences right away and writes to disk in the background,
        // so the restarted activity's readLocale already sees the new code.
        editor.apply();
    }
}
