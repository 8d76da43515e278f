/*
 * Shows one picture category as a tappable grid and hands the tapped picture back through static
 * fields of MainGrid before closing. Subclasses only set ind in their constructors. onCreate then
 * derives twenty consecutive result numbers, picks the matching drawable array, and decides
 * whether the category counts as unlocked, using the stored purchase flag or a per-category
 * timestamp in CommonPrefs. Column count and cell size come from screen dimensions saved in the
 * same preferences plus the display density. A tap or a back press ends the activity, but only a
 * tap writes the selection.
 */
package ru.braralio.funnypictures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Calendar;

public class VK1 extends Activity {

    /**
     * Each category array lists its drawables in grid order, and a tapped position indexes both
     * the array shown and web, so reordering entries changes which result number a picture
     * reports.
     */
    int[] imageId0 = {R.drawable.st_cloud, R.drawable.st_rain, R.drawable.st_thunder, R.drawable.st_flower, R.drawable.st_tree, R.drawable.st_palm, R.drawable.st_tree_dry, R.drawable.st_leaf, R.drawable.st_sun, R.drawable.st_moon, R.drawable.st_night_sky,
            R.drawable.st_meteor, R.drawable.st_hurricane, R.drawable.st_fire, R.drawable.st_grass, R.drawable.st_snowflake, R.drawable.st_mountain, R.drawable.st_rainbow, R.drawable.st_lake, R.drawable.st_wave };
    int[] imageId1 = {R.drawable.st_dog, R.drawable.st_cat, R.drawable.st_horse, R.drawable.st_rabbit, R.drawable.st_bear, R.drawable.st_fox, R.drawable.st_elephant, R.drawable.st_panda, R.drawable.st_lion, R.drawable.st_zebra, R.drawable.st_giraffe,
            R.drawable.st_monkey, R.drawable.st_crow, R.drawable.st_parrot, R.drawable.st_butterfly, R.drawable.st_bee, R.drawable.st_peacock, R.drawable.st_worm, R.drawable.st_dolphin, R.drawable.st_kit};
    int[] imageId2 = {R.drawable.st_building, R.drawable.st_shool, R.drawable.st_shop, R.drawable.st_house, R.drawable.st_fire_truck, R.drawable.st_police, R.drawable.st_ambulance, R.drawable.st_locomotive, R.drawable.st_crane, R.drawable.st_bus, R.drawable.st_car,
            R.drawable.st_truck, R.drawable.st_rocket, R.drawable.st_air, R.drawable.st_helicopter, R.drawable.st_tractor, R.drawable.st_traffic, R.drawable.st_bench, R.drawable.st_lamppost, R.drawable.st_tram };
    int[] imageId3 = {R.drawable.st_hockey, R.drawable.st_rod, R.drawable.st_basket, R.drawable.st_basketball, R.drawable.st_washer, R.drawable.st_skate, R.drawable.st_fgoal, R.drawable.st_ball, R.drawable.st_parachute, R.drawable.st_gun, R.drawable.st_tennis,
            R.drawable.st_btennis, R.drawable.st_bicycle, R.drawable.st_f_one, R.drawable.st_moto, R.drawable.st_mhelmet, R.drawable.st_kayak, R.drawable.st_boat, R.drawable.st_pedestal, R.drawable.st_cub };
    int[] imageId4 = {R.drawable.st_dragon, R.drawable.st_knight, R.drawable.st_princess, R.drawable.st_unicorn, R.drawable.st_helmet, R.drawable.st_sword, R.drawable.st_shield, R.drawable.st_axe, R.drawable.st_castle, R.drawable.st_tower, R.drawable.st_gnome,
            R.drawable.st_ork, R.drawable.st_archer, R.drawable.st_bow, R.drawable.st_assassin, R.drawable.st_magic_wand, R.drawable.st_airship, R.drawable.st_wizard, R.drawable.st_crown, R.drawable.st_scepter };
    int[] imageId5 = {R.drawable.st_santa, R.drawable.st_christmas_tree, R.drawable.st_snowgirl, R.drawable.st_deer, R.drawable.st_clown, R.drawable.st_mask, R.drawable.st_snowman, R.drawable.st_snow_globe, R.drawable.st_balloon, R.drawable.st_fireworks, R.drawable.st_salute,
            R.drawable.st_candle, R.drawable.st_present, R.drawable.st_sock, R.drawable.st_candy, R.drawable.st_cake, R.drawable.st_bell, R.drawable.st_congratulation, R.drawable.st_gourd, R.drawable.st_snowy_house };
    int[] imageId6 = {R.drawable.b_eagle, R.drawable.b_stork, R.drawable.b_pigeon, R.drawable.b_rooster, R.drawable.b_donkey, R.drawable.b_cow, R.drawable.b_horse, R.drawable.b_deer, R.drawable.b_monkey, R.drawable.b_tiger, R.drawable.b_rhinoceros,
            R.drawable.b_hippo, R.drawable.b_camel, R.drawable.b_kangaroo, R.drawable.b_crocodile, R.drawable.b_lizard, R.drawable.b_snake, R.drawable.b_shark, R.drawable.b_fish, R.drawable.b_fishs };
    int[] imageId7 = {R.drawable.b_skater, R.drawable.b_baseball, R.drawable.b_athletics, R.drawable.b_biathlon, R.drawable.b_gymnastics, R.drawable.b_run, R.drawable.b_volleyball, R.drawable.b_weightlifter, R.drawable.b_boxing, R.drawable.b_figure_skating,
            R.drawable.b_football, R.drawable.b_golf, R.drawable.b_handball, R.drawable.b_hockey, R.drawable.b_karate, R.drawable.b_riding, R.drawable.b_skier, R.drawable.b_surfing, R.drawable.b_tennis, R.drawable.b_basketball};
    int[] imageId8 = {R.drawable.b_bomber, R.drawable.b_bombers, R.drawable.b_airplane1, R.drawable.b_airplane, R.drawable.b_missile, R.drawable.b_tank2, R.drawable.b_tank3, R.drawable.b_tank4, R.drawable.b_missile1,
                    R.drawable.b_car, R.drawable.b_car1, R.drawable.b_armored, R.drawable.b_tank, R.drawable.b_tank1, R.drawable.b_helicopter, R.drawable.b_gun, R.drawable.b_marine1, R.drawable.b_marine2, R.drawable.b_marine, R.drawable.b_submarine};
    int[] imageId9 = {R.drawable.b_musician, R.drawable.b_painter, R.drawable.b_singer, R.drawable.b_travel, R.drawable.b_dancing, R.drawable.b_couple, R.drawable.b_campaign, R.drawable.b_rain, R.drawable.b_dandy, R.drawable.b_doctor,
            R.drawable.b_engineer, R.drawable.b_fiancee, R.drawable.b_graduate, R.drawable.b_walk, R.drawable.b_read, R.drawable.b_ballerina, R.drawable.b_marry, R.drawable.b_family, R.drawable.b_game, R.drawable.b_restaurant};
    int[] imageId10 = {R.drawable.b_worrior1, R.drawable.b_worrior2, R.drawable.b_worrior3, R.drawable.b_worrior4, R.drawable.b_worrior5, R.drawable.b_worrior6, R.drawable.b_worrior7, R.drawable.b_worrior8,
            R.drawable.b_worrior9, R.drawable.b_worrior10, R.drawable.b_worrior11, R.drawable.b_worrior12, R.drawable.b_worrior13, R.drawable.b_worrior14, R.drawable.b_worrior15, R.drawable.b_worrior16, R.drawable.b_worrior17, R.drawable.b_worrior18, R.drawable.b_worrior19, R.drawable.b_worrior20};
    int[] imageId11 = {R.drawable.b_clothing, R.drawable.b_clothing1, R.drawable.b_clothing2, R.drawable.b_clothing3, R.drawable.b_clothing4, R.drawable.b_clothing5, R.drawable.b_clothing6, R.drawable.b_clothing7, R.drawable.b_clothing8,
            R.drawable.b_clothing9, R.drawable.b_clothing10, R.drawable.b_clothing11, R.drawable.b_clothing12, R.drawable.b_clothing13, R.drawable.b_clothing14, R.drawable.b_clothing15, R.drawable.b_clothing16, R.drawable.b_clothing17, R.drawable.b_clothing18, R.drawable.b_clothing19};
    /**
     * Backs ind 16, not ind 12, and is shown in a single column like imageId14 and imageId15.
     */
    int[] imageId12 = {R.drawable.brush_pencil11, R.drawable.brush_pencil12, R.drawable.brush_pencil13, R.drawable.brush_pencil15, R.drawable.brush_pencil16, R.drawable.brush_pencil19, R.drawable.brush_pencil14, R.drawable.brush_pencil17, R.drawable.brush_pencil18};
    int[] imageId14 = {R.drawable.brush_pencil1, R.drawable.brush_pencil2, R.drawable.brush_pencil3, R.drawable.brush_pencil4, R.drawable.brush_pencil5, R.drawable.brush_pencil6, R.drawable.brush_pencil7, R.drawable.brush_pencil8};
    int[] imageId15 = {R.drawable.brush_pencil31, R.drawable.brush_pencil32, R.drawable.brush_pencil33, R.drawable.brush_pencil34, R.drawable.brush_pencil35};
    /**
     * Backs ind 13, the only category laid out in three columns.
     */
    int[] imageId13 = {R.drawable.eff1, R.drawable.eff2, R.drawable.eff3, R.drawable.eff4, R.drawable.eff5, R.drawable.eff6, R.drawable.eff7, R.drawable.eff8, R.drawable.eff9, R.drawable.eff10, R.drawable.eff11, R.drawable.eff12};
    /**
     * Gets ind, UnBlock and the size field Paramsz or ParamsSh from onCreate before it is attached
     * to the grid.
     */
    CustomGrid adapter;
    GridView grid;
    /**
     * Category index: VK1 itself shows ind 0 and each subclass constructor overwrites it. The
     * assignment holds because the framework constructs the activity before calling onCreate.
     */
    int ind = 0;

    /**
     * Screen size read from the CommonPrefs keys dpWidth and dpHeight; if dpWidth is absent, both
     * keep their default of 0.
     */
    int dpHeight;
    int dpWidth;

    /**
     * True for categories with no lock check (ind 0, 6, 13 and 16) or whose stored timestamp is at
     * most HOUR milliseconds old.
     */
    boolean rek;
    boolean buy;
    boolean bool_gogo;
    /**
     * 7200000 ms, which is two hours, is the window in which a stored rek timestamp keeps a
     * category unlocked.
     */
    protected static final int HOUR = 7200000;

    /**
     * Computed as rek OR buy; passed to the adapter as UnBlock and to MainGrid.Unblock on a tap.
     */
    boolean outUnblock;

    int sz;

    /**
     * Runs setup in a fixed order: result numbers, purchase flag, category array and lock state,
     * grid geometry, adapter fields, then the click listener. The adapter must exist before the
     * geometry step because that step writes its size fields.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_layout);

        // Base for the result numbers is 600 + ind * 20 by default; for example, ind 3 gives 660
        // and results 661–680, and ind 13 gives 860.
        int begin = 600 + ind * 20;
        // Categories 6–11 restart at 200, so ind 8 gives 240 and results 241–260.
        if (ind >= 6 & ind <= 11)
            begin = 200 + (ind - 6) * 20;
        // The single-column categories use fixed bases: ind 16 at 90, ind 14 at 100 and ind 15 at
        // 109, so with nine, eight and five pictures their results start at 91, 101 and 110.
        if (ind == 16) {
            begin = 90;
        }
        if (ind == 14) {
            begin = 100;
        }
        if (ind == 15) {
            begin = 109;
        }

        // Always twenty entries, web[i] = begin + i + 1, even when the category array is shorter.
        final int web[] = new int[20];
        for (int i = 0; i < 20; i++) {
            web[i] = begin + i + 1;
        }

        // The same preference file holds the purchase flag, the lock timestamps and the saved
        // screen size.
        SharedPreferences sPref = getSharedPreferences("CommonPrefs", MODE_PRIVATE);

        // Reset on every create so that a missing key means not bought.
        buy = false;

        if (sPref.contains("buy")) {
            buy = sPref.getBoolean("buy", false);
        }

        // c supplies the current time in epoch milliseconds; last stays 0 when no timestamp key
        // exists, which makes the elapsed time far larger than HOUR and locks the category.
        Calendar c = Calendar.getInstance();
        Long last = (long) 0;

        // ind 0 has no timestamp check and is always unlocked.
        if (ind == 0) {
            adapter = new CustomGrid(VK1.this, imageId0);
            rek = true;
        } else if (ind == 1) {
            adapter = new CustomGrid(VK1.this, imageId1);
            // This pattern repeats for every lockable category with its own key rekN: unlock if
            // now minus the stored time is at most HOUR (e.g. stored 30 minutes ago gives 1800000
            // ≤ 7200000), otherwise lock.
            if (sPref.contains("rek1")) {
                last = sPref.getLong("rek1", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                // On expiry the key is rewritten as 0, so later checks also find it expired until
                // another timestamp is stored; apply writes asynchronously.
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek1", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 2) {
            adapter = new CustomGrid(VK1.this, imageId2);
            if (sPref.contains("rek2")) {
                last = sPref.getLong("rek2", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek2", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 3) {
            adapter = new CustomGrid(VK1.this, imageId3);
            if (sPref.contains("rek3")) {
                last = sPref.getLong("rek3", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek3", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 4) {
            adapter = new CustomGrid(VK1.this, imageId4);
            if (sPref.contains("rek4")) {
                last = sPref.getLong("rek4", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek4", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 5) {
            adapter = new CustomGrid(VK1.this, imageId5);
            if (sPref.contains("rek5")) {
                last = sPref.getLong("rek5", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek5", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 6) {
            // ind 6 starts the second run of categories and, like ind 0, has no lock check.
            adapter = new CustomGrid(VK1.this, imageId6);
            rek = true;
        } else if (ind == 7) {
            adapter = new CustomGrid(VK1.this, imageId7);
            if (sPref.contains("rek7")) {
                last = sPref.getLong("rek7", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek7", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 8) {
            adapter = new CustomGrid(VK1.this, imageId8);
            if (sPref.contains("rek8")) {
                last = sPref.getLong("rek8", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek8", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 9) {
            adapter = new CustomGrid(VK1.this, imageId9);
            if (sPref.contains("rek9")) {
                last = sPref.getLong("rek9", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek9", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 10) {
            adapter = new CustomGrid(VK1.this, imageId10);
            if (sPref.contains("rek10")) {
                last = sPref.getLong("rek10", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek10", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 11) {
            adapter = new CustomGrid(VK1.this, imageId11);
            if (sPref.contains("rek11")) {
                last = sPref.getLong("rek11", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek11", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 14) {
            adapter = new CustomGrid(VK1.this, imageId14);
            if (sPref.contains("rek14")) {
                last = sPref.getLong("rek14", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek14", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 15) {
            adapter = new CustomGrid(VK1.this, imageId15);
            if (sPref.contains("rek15")) {
                last = sPref.getLong("rek15", 0);
            }

            if (c.getTime().getTime() - last <= HOUR)
                rek = true;
            else {
                SharedPreferences.Editor ed = getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit();
                ed.putLong("rek15", 0);
                ed.apply();
                rek = false;
            }
        } else if (ind == 16) {
            // ind 16 is backed by imageId12 and has no lock check.
            adapter = new CustomGrid(VK1.this, imageId12);
            rek = true;
        } else if (ind == 13) {
            // ind 13 has no lock check either.
            adapter = new CustomGrid(VK1.this, imageId13);
            rek = true;
        }

        // A purchase overrides the lock: buy being true unlocks every category whatever the
        // timestamps say.
        outUnblock = false;
        if (rek || buy)
            outUnblock = true;

        grid = (GridView) findViewById(R.id.grid);


        // Both values are read only when dpWidth exists; if dpHeight is missing alongside it, it
        // becomes 0.
        if (sPref.contains("dpWidth")) {
            dpWidth = sPref.getInt("dpWidth", 0);
            dpHeight = sPref.getInt("dpHeight", 0);
        }

        // Margin subtracted from each cell; densities that match none of the cases below keep 35.
        int dpsz = 35;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Matches exact density buckets only, from 20 at medium density up to 70 at
        // extra-extra-extra-high.
        switch (metrics.densityDpi) {

            case DisplayMetrics.DENSITY_MEDIUM:
                dpsz = 20;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                dpsz = 30;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                dpsz = 35;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                dpsz = 50;
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                dpsz = 70;
                break;

        }

        // One full-width column for categories 14, 15 and 16; the adapter gets ParamsSh, 90% of
        // dpWidth, e.g. 324 for a width of 360.
        if (ind == 16 || ind == 14 || ind == 15) {
            grid.setNumColumns(1);
            grid.setColumnWidth(dpWidth);
            adapter.ParamsSh = (float) (dpWidth *0.9);

        }
        else if (ind <= 11) {
            // Four columns for categories 0–11. With dpWidth 360, dpHeight 640 and dpsz 35, column
            // width is min(85, 123) = 85, Paramsz is min(55, 93) = 55, and vertical spacing is
            // (640 − 330) / 7 − 10 = 34.28, truncated to 34.
            grid.setNumColumns(4);
            grid.setColumnWidth(Math.min(dpWidth / 4 - 5, dpHeight / 5 - 5));
            adapter.Paramsz = Math.min(dpWidth / 4 - dpsz, dpHeight / 5 - dpsz);
            grid.setVerticalSpacing((int) ((dpHeight - adapter.Paramsz * 6f) / 7f - 10));
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        } else if (ind == 13){
            // Three columns for ind 13. On the same screen, column width is min(115, 155) = 115,
            // Paramsz is min(85, 125) = 85, and spacing is (640 − 425) / 5 − 10 = 33.
            grid.setNumColumns(3);
            grid.setColumnWidth(Math.min(dpWidth / 3 - 5, dpHeight / 4 - 5));
            adapter.Paramsz = Math.min(dpWidth / 3 - dpsz, dpHeight / 4 - dpsz);
            grid.setVerticalSpacing((int) ((dpHeight - adapter.Paramsz * 5f) / 5f - 10));
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        }


        // Set before setAdapter, so every adapter field is in place when the grid is attached.
        adapter.ind = ind;
        adapter.UnBlock = outUnblock;

        grid.setAdapter(adapter);

        // The listener captures web, which is declared final so the anonymous class can read it,
        // and reads the fields ind and outUnblock.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the choice back through MainGrid's static fields: the category, result
                // number web[position] and the unlock state; e.g. tapping position 2 in ind 0
                // sends 603.
                MainGrid.ind = ind;
                MainGrid.out = web[position];
                MainGrid.Unblock = outUnblock;

                finish();
            }
        });

    }

    /**
     * The back key closes the grid without writing MainGrid's fields and returns true to consume
     * the event; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
