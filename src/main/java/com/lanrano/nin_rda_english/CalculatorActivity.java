/*
 * Shows recommended daily nutrient values from a fixed table for a person chosen with two
 * spinners. Picking a group fills the particular spinner from that group's string array and sets
 * the asset page name that the floating action button opens in a dialog. Picking a particular
 * combines the stored group position with its own position to choose one table row, then writes
 * that row's nineteen values into the result views. The two listeners share groupValue,
 * secondCategory and path, so a group must be picked before a particular can produce results. Any
 * action bar item closes the screen.
 */
package com.lanrano.nin_rda_english;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class CalculatorActivity extends AppCompatActivity {
    private Spinner spinGroup, spinParticular;
    private FloatingActionButton fab;
    /**
     * Base name of the help page in the assets folder. It stays "error" until a group above
     * position 0 is picked, and that is also the only place the button that opens it is made
     * visible.
     */
    private String path = "error";
    /**
     * Particular names for the current group. The particular listener reads its label from this
     * array, so its indexes match the adapter built from it.
     */
    private String[] secondCategory;
    Object[] selectedRow;
    /**
     * One-based row number into arrayValues; the particular listener subtracts one before
     * indexing.
     */
    private int serialNoValue;
    /**
     * Last group spinner position above 0. It picks both the row offset and the group label in the
     * particular listener.
     */
    private int groupValue;
    private int particularValue;
    TextView tvRetinol, tvBCarotene, tvThiamin,
            tvParticulars, tvGroup, tvNetEnergy,
            tvProtein, tvVisibleFat,
            tvCalcium, tvIron, tvWeight,
            tvRiboflavin, tvNicotinic, tvPyridoxin, tvAscorbic, tvFreeFolic, tvVitaminB12,
            tvZinc, tvMagnesium, tvNiacin, tvDietary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The up arrow this enables leads to onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.rda_for_indians));

        // Twenty rows of nineteen columns. Columns 0 to 18 are written, in this order, to the text
        // views from tvWeight to tvDietary. Values mix Double and Integer, so toString shows
        // "60.0" for some and "20" for others. Rows are ordered by group: 3, 6, 2, 3, 3 and 3 rows
        // for groups 1 to 6. Inserting a row moves the offsets in the particular listener.
        Object[][] arrayValues = new Object[][]{
                {60.0, 2320.0, 60.0, 20, 600, 17, 600, 4800, 1.2, 1.4, 16.0, 2.0, 40, 100, 1.0, 12, 340, 16, 200},
                {60.0, 2730.0, 60.0, 30, 600, 17, 600, 4800, 1.4, 1.6, 18.0, 2.0, 40, 100, 1.0, 12, 340, 18, 200},
                {60.0, 3490.0, 60.0, 40, 600, 17, 600, 4800, 1.7, 2.1, 21.0, 2.0, 40, 100, 1.0, 12, 340, 21, 200},
                {55.0, 1900.0, 55.0, 20, 600, 21, 600, 4800, 1.0, 1.1, 12.0, 2.0, 40, 100, 1.0, 10, 310, 12, 200},
                {55.0, 2230.0, 55.0, 25, 600, 21, 600, 4800, 1.1, 1.3, 14.0, 2.0, 40, 100, 1.0, 10, 310, 14, 200},
                {55.0, 2850.0, 55.0, 30, 600, 21, 600, 4800, 1.4, 1.7, 16.0, 2.0, 40, 100, 1.0, 10, 310, 16, 200},
                {55.0, 2250.0, 78.0, 30, 1200, 35, 800, 6400, 1.2, 1.4, 14.0, 2.5, 60, 400, 1.2, 12, 310, 14, 500},
                {55.0, 2500.0, 74.0, 30, 1200, 21, 950, 7600, 1.3, 1.5, 16.0, 2.5, 80, 150, 1.5, 12, 310, 16, 300},
                {55.0, 2420.0, 68.0, 30, 1200, 21, 950, 7600, 1.2, 1.4, 15.0, 2.5, 80, 150, 1.5, 12, 310, 15, 300},
                {5.4, 496.8, 6.26, 0, 500, 0, 350, 0, 0.2, 0.3, 3.834, 0.1, 25, 25, 0.2, 0, 30, 4, 25},
                {8.4, 672.0, 14.2, 19, 500, 5, 350, 2800, 0.3, 0.4, 5.59, 0.4, 25, 25, 0.2, 0, 45, 6, 25},
                {12.9, 1060.0, 16.7, 27, 600, 9, 400, 3200, 0.5, 0.6, 8.0, 0.9, 40, 30, 1.0, 5, 50, 8, 80},
                {18.0, 1350.0, 20.1, 25, 600, 13, 400, 3200, 0.7, 0.8, 11.0, 0.9, 40, 40, 1.0, 7, 70, 11, 100},
                {25.1, 1690.0, 29.5, 30, 600, 16, 600, 4800, 0.8, 1.0, 13.0, 1.6, 40, 60, 1.0, 8, 100, 13, 120},
                {34.3, 2190.0, 39.9, 35, 800, 21, 600, 4800, 1.1, 1.3, 15.0, 1.6, 40, 70, 1.0, 9, 120, 15, 140},
                {47.6, 2750.0, 54.3, 45, 800, 32, 600, 4800, 1.4, 1.6, 16.0, 2.0, 40, 100, 1.0, 11, 165, 16, 150},
                {55.4, 3020.0, 61.5, 50, 800, 28, 600, 4800, 1.5, 1.8, 17.0, 2.0, 40, 100, 1.0, 12, 195, 17, 200},
                {35.0, 2010.0, 40.4, 35, 800, 27, 600, 4800, 1.0, 1.2, 13.0, 1.6, 40, 70, 1.0, 9, 160, 13, 140},
                {46.6, 2330.0, 51.9, 40, 800, 27, 600, 4800, 1.2, 1.4, 14.0, 2.0, 40, 100, 1.0, 11, 210, 14, 150},
                {52.1, 2440.0, 55.5, 35, 800, 26, 600, 4800, 1.0, 1.2, 14.0, 2.0, 40, 100, 1.0, 12, 235, 14, 200}
        };
        tvGroup = (TextView) findViewById(R.id.tvGroup);
        tvParticulars = (TextView) findViewById(R.id.tvParticular);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvNetEnergy = (TextView) findViewById(R.id.tvNetEnergy);
        tvProtein = (TextView) findViewById(R.id.tvProtein);
        tvVisibleFat = (TextView) findViewById(R.id.tvVisibleFat);
        tvCalcium = (TextView) findViewById(R.id.tvCalcium);
        tvIron = (TextView) findViewById(R.id.tvIron);
        tvRetinol = (TextView) findViewById(R.id.tvRetinol);
        tvBCarotene = (TextView) findViewById(R.id.tvBcarotene);
        tvThiamin = (TextView) findViewById(R.id.tvThiamin);
        tvRiboflavin = (TextView) findViewById(R.id.tvRiboflavin);
        tvNicotinic = (TextView) findViewById(R.id.tvNicotinicAcid);
        tvPyridoxin = (TextView) findViewById(R.id.tvPyridoxin);
        tvAscorbic = (TextView) findViewById(R.id.tvAscorbicAcid);
        tvFreeFolic = (TextView) findViewById(R.id.tvFreeFolicAcid);
        tvVitaminB12 = (TextView) findViewById(R.id.tvVitaminB12);
        tvZinc = (TextView) findViewById(R.id.tvZinc);
        tvMagnesium = (TextView) findViewById(R.id.tvMagnesium);
        tvNiacin = (TextView) findViewById(R.id.tvNiacin);
        tvDietary = (TextView) findViewById(R.id.tvDiteary);
        spinGroup = (Spinner) findViewById(R.id.groupSpin);
        spinParticular = (Spinner) findViewById(R.id.particularSpin);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Declared final so the anonymous listeners below can use it.
        final LinearLayout resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        // Also supplies the text for tvGroup, so its positions 1 to 6 must line up with the group
        // numbers tested in both listeners.
        final String[] spinGroupString = getResources().getStringArray(R.array.groupSpinList);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(CalculatorActivity.this);

                final WebView wv = new WebView(CalculatorActivity.this);
                wv.loadUrl("file:///android_asset/" + path + ".html");
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);

                        return true;
                    }
                });
                alert.setView(wv);
                alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spintext, spinGroupString);

        spinGroup.setAdapter(adapter);
        spinGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 counts as no choice. It hides the button, the particular spinner and
                // the results instead of picking a group.
                if (position > 0) {

                    // Stored before the particular adapter is replaced, so the particular listener
                    // computes offsets for the new group.
                    groupValue = position;
                    fab.setVisibility(View.VISIBLE);
                    if (position == 1) {
                        secondCategory = getResources().getStringArray(R.array.particularMen);
                        path = "info_man";
                    } else if (position == 2) {
                        secondCategory = getResources().getStringArray(R.array.particularWomen);
                        path = "info_women";
                    } else if (position == 3) {
                        secondCategory = getResources().getStringArray(R.array.particularInfants);
                        path = "info_infants";
                    } else if (position == 4) {
                        secondCategory = getResources().getStringArray(R.array.particularChildren);
                        path = "info_children";
                    } else if (position == 5) {
                        secondCategory = getResources().getStringArray(R.array.particularBoys);
                        path = "info_boys";
                    } else if (position == 6) {
                        secondCategory = getResources().getStringArray(R.array.particularGirls);
                        path = "info_girls";
                    }

                    // Rebuilt on each group change, so the positions the particular listener
                    // receives index into the current secondCategory.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(CalculatorActivity.this, R.layout.spintext, secondCategory);
                    spinParticular.setAdapter(adapter);
                    spinParticular.setVisibility(View.VISIBLE);


                } else {
                    fab.setVisibility(View.GONE);
                    spinParticular.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        spinParticular.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 only hides the result layout. The views keep their previous text
                // until a particular above 0 is chosen again.
                if (position > 0) {
                    // Map the group and particular position to a row in arrayValues
                    if (groupValue == 1) {
                        // Group 1 begins at the first table row, so the position is the row
                        // number: position 2 gives row 2, index 1.
                        serialNoValue = position;

                    } else if (groupValue == 2) {
                        // The offset is the number of rows in earlier groups. Group 2 follows
                        // group 1's three rows, so position 1 gives row 4.
                        serialNoValue = position + 3;

                    } else if (groupValue == 3) {
                        // The offset is 3 + 6 = 9, so position 1 gives row 10, the row that starts
                        // with 5.4.
                        serialNoValue = position + 9;

                    } else if (groupValue == 4) {
                        // The offset is 9 + 2 = 11, so position 2 gives row 13.
                        serialNoValue = position + 11;

                    } else if (groupValue == 5) {
                        serialNoValue = position + 14;

                    } else if (groupValue == 6) {
                        serialNoValue = position + 17;
                    }
                    // Converts the one-based row number to an index. For group 4, position 2 gives
                    // 13, which is index 12, the row that starts with 18.0. For this to land
                    // inside the group's own rows, each particular array must have no more entries
                    // after position 0 than the group has rows.
                    selectedRow = arrayValues[serialNoValue - 1];
                    // The labels come from the same arrays that fed the two adapters, so they show
                    // the chosen item texts.
                    tvGroup.setText(spinGroupString[groupValue]);
                    tvParticulars.setText(secondCategory[position]);
                    // The values are shown as stored, with no units, rounding or formatting.
                    tvWeight.setText(selectedRow[0].toString());
                    tvNetEnergy.setText(selectedRow[1].toString());
                    tvProtein.setText(selectedRow[2].toString());
                    tvVisibleFat.setText(selectedRow[3].toString());
                    tvCalcium.setText(selectedRow[4].toString());
                    tvIron.setText(selectedRow[5].toString());
                    tvRetinol.setText(selectedRow[6].toString());
                    tvBCarotene.setText(selectedRow[7].toString());
                    tvThiamin.setText(selectedRow[8].toString());
                    tvRiboflavin.setText(selectedRow[9].toString());
                    tvNicotinic.setText(selectedRow[10].toString());
                    tvPyridoxin.setText(selectedRow[11].toString());
                    tvAscorbic.setText(selectedRow[12].toString());
                    tvFreeFolic.setText(selectedRow[13].toString());
                    tvVitaminB12.setText(selectedRow[14].toString());
                    tvZinc.setText(selectedRow[15].toString());
                    tvMagnesium.setText(selectedRow[16].toString());
                    tvNiacin.setText(selectedRow[17].toString());
                    tvDietary.setText(selectedRow[18].toString());
                    // Made visible only after all nineteen views and both labels are filled.
                    resultLayout.setVisibility(View.VISIBLE);

                } else {
                    resultLayout.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes for any selected item, not only the up arrow; the superclass result is still
        // returned.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
