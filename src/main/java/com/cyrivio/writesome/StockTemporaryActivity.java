/*
 * Collects a stock intake form for a non-permanent client, checks it and posts it to a remote PHP
 * endpoint with Volley. onCreate binds the views, fills both spinners, ties the two fuel radio
 * buttons to the visibility of the litres field, and puts a generated read-only matricule in its
 * field. The Add button then calls getAndValidate, which stops at the first empty or unselected
 * field and otherwise sends the request. A reply of exactly "Successful" clears a
 * shared-preferences file named under key "usage" and opens showCompletedDialog, while any other
 * reply or a network error is shown in a notification dialog.
 */
package com.cyrivio.writesome;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StockTemporaryActivity extends AppCompatActivity {

    private TextInputEditText textInputEditTextMatricule;
    private TextInputEditText textInputEditTextLocation;
    private TextInputEditText textInputEditTextVehicle;
    private TextInputEditText textInputEditTextFuel;

    private TextInputEditText textInputEditTextContact;
    private TextInputEditText textInputEditTextDriverName;
    private TextInputEditText textInputEditTextName;
    private TextInputEditText textInputEditTextLastName;
    private TextInputEditText textInputEditTextId;
    private TextInputEditText textInputEditTextHumidity;
    private TextInputEditText textInputEditTextNumberOfBags;

    private TextInputEditText textInputEditTextResidence;
    private TextInputEditText textInputEditTextgross;
    private TextInputEditText textInputEditTextfinal;

    /**
     * Written by both spinner listeners, so it holds the label of whichever spinner changed last,
     * not one value per spinner.
     */
    String selectedOption;
    String pendingOption;

    private RadioGroup radioGroup;
    private RadioButton radioButtonNoFuel;
    private RadioButton radioButtonFuel;
    private Spinner spinner;
    private Spinner spinner1;
    private Toolbar toolbar;
    private Button add;


    /**
     * Entry 0 of each array is a prompt label, not a real choice; getAndValidate rejects the form
     * while a spinner still shows it by comparing the selected item with that exact text, so
     * renaming an entry here must be matched there.
     */
    private static final String[] paths = {"Product Status", "Dry", "Wet"};
    private static final String[] paths1 = {"Select Bag Types", "Bush", "Graded"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_temporary);

        toolbar = findViewById(R.id.toolbar_stock_temp);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Non Permanent Clients");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
            }
        });

        textInputEditTextContact = findViewById(R.id.contact_input);
        textInputEditTextId = findViewById(R.id.id_input);
        textInputEditTextLastName = findViewById(R.id.lname_input);
        textInputEditTextMatricule = findViewById(R.id.matricule_input);
        textInputEditTextName = findViewById(R.id.name_input);
        textInputEditTextfinal = findViewById(R.id.final_input);
        textInputEditTextgross = findViewById(R.id.gross_input);
        textInputEditTextResidence = findViewById(R.id.residence_input);

        spinner1 = findViewById(R.id.spinner1);
        textInputEditTextNumberOfBags = findViewById(R.id.number_input);
        textInputEditTextHumidity = findViewById(R.id.Humidity_input);
        // The adapter items are the Strings of paths1 themselves, so getSelectedItem later returns
        // those Strings and they are sent unchanged as bag_types.
        ArrayAdapter<String> firstAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, paths1);
        firstAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner1.setAdapter(firstAdapter);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions map one to one onto paths1, e.g. picking position 2 stores "Graded".
                switch (i) {
                    case 0:
                        selectedOption = "Select Bag Types";
                        break;
                    case 1:
                        selectedOption = "Bush";
                        break;
                    case 2:
                        selectedOption = "Graded";
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        radioButtonFuel = findViewById(R.id.radioFuel);
        radioButtonNoFuel = findViewById(R.id.radioNoFuel);
        radioGroup = findViewById(R.id.radioFuletType);

        // Each radio button unchecks the other by hand and shows or hides the litres field. The
        // listener only runs after onCreate returns, by which time textInputEditTextFuel has been
        // assigned further down.
        radioButtonFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButtonNoFuel != null) {

                    radioButtonNoFuel.setChecked(false);
                    textInputEditTextFuel.setVisibility(View.VISIBLE);
                }
                radioButtonFuel.setChecked(true);
            }
        });

        radioButtonNoFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButtonFuel != null) {

                    radioButtonFuel.setChecked(false);
                    // INVISIBLE rather than GONE keeps the field's space in the layout, so the
                    // form does not shift when the radios are toggled.
                    textInputEditTextFuel.setVisibility(View.INVISIBLE);
                }

                radioButtonNoFuel.setChecked(true);
            }
        });


        textInputEditTextDriverName = findViewById(R.id.driver_name_input);
        textInputEditTextFuel = findViewById(R.id.fuel_input);
        textInputEditTextVehicle = findViewById(R.id.vehicle_number_input);
        textInputEditTextLocation = findViewById(R.id.location_input);
        spinner = findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_text, paths);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The cases are listed out of order but still match paths: position 1 is "Dry" and
                // position 2 is "Wet".
                switch (i) {
                    case 0:
                        selectedOption = "Product Status";
                        break;

                    case 2:
                        selectedOption = "Wet";
                        break;

                    case 1:
                        selectedOption = "Dry";
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        add = findViewById(R.id.button_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap re-reads all fields, and nothing is sent until every check passes.
                getAndValidate();
            }
        });

        // nextInt(999) yields 0 to 998 with no padding, so the matricule ranges from "OKPU0" to
        // "OKPU998"; e.g. 42 gives "OKPU42". Disabling the field keeps the user from editing the
        // generated value, which is read back from the field at submit time.
        Random r = new Random();
        String str = "OKPU" + r.nextInt(999);
        textInputEditTextMatricule.setText(str);
        textInputEditTextMatricule.setEnabled(false);
    }

    /**
     * Reads every field, runs the checks in a fixed order and, when all pass, posts the form. Only
     * the first failing check reports anything, so one tap shows at most one error; fixing it and
     * tapping again reveals the next.
     */
    private void getAndValidate() {

        // Closes the soft keyboard through the decor view's window token before any toast or
        // dialog appears.
        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // Text is captured here, at tap time, and the request body built later uses these copies.
        // Both spinner selections and the No Fuel radio are read again when Volley builds the
        // body.
        String name = textInputEditTextName.getText().toString();
        String last_name = textInputEditTextLastName.getText().toString();
        String contact_d = textInputEditTextContact.getText().toString();
        String idcard = textInputEditTextId.getText().toString();
        String matricule = textInputEditTextMatricule.getText().toString();
        String residence = textInputEditTextResidence.getText().toString();
        String gross = textInputEditTextgross.getText().toString();
        String final_kilo = textInputEditTextfinal.getText().toString();
        String humidity = textInputEditTextHumidity.getText().toString();
        String number_of_bags = textInputEditTextNumberOfBags.getText().toString();
        String fuel = textInputEditTextFuel.getText().toString();
        String location = textInputEditTextLocation.getText().toString();
        String vehicle = textInputEditTextVehicle.getText().toString();
        String drivername = textInputEditTextDriverName.getText().toString();
        // Missing humidity is marked only with a field error; every later text-field check also
        // shows a toast.
        if (humidity.isEmpty()) {
            textInputEditTextHumidity.setError("Please Enter Humidity");
            textInputEditTextHumidity.setFocusable(true);
        } else if (number_of_bags.isEmpty()) {
            textInputEditTextNumberOfBags.setError("Please Enter Number of Bags");
            textInputEditTextNumberOfBags.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Number of Bags", Toast.LENGTH_SHORT).show();
        } else if (spinner1.getSelectedItem().equals("Select Bag Types")) {
            Toast.makeText(getApplicationContext(), "Nothing Selected. Please Choose a Bag Type", Toast.LENGTH_LONG).show();
        } else if (location.isEmpty()) {
            textInputEditTextLocation.setError("Please Enter Location From");
            textInputEditTextLocation.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Location From", Toast.LENGTH_SHORT).show();
        } else if (vehicle.isEmpty()) {
            textInputEditTextVehicle.setError("Please Vehicle Number");
            textInputEditTextVehicle.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Vehicle Number", Toast.LENGTH_SHORT).show();
        } else if (drivername.isEmpty()) {
            textInputEditTextDriverName.setError("Please Driver's Name");
            textInputEditTextDriverName.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Driver's Name", Toast.LENGTH_SHORT).show();
        } else if (residence.isEmpty()) {
            textInputEditTextResidence.setError("Please Enter Your Residence");
            textInputEditTextResidence.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Your Residence", Toast.LENGTH_SHORT).show();
        } else if (gross.isEmpty()) {
            textInputEditTextgross.setError("Please Enter Gross Weight");
            textInputEditTextgross.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Gross Weight", Toast.LENGTH_SHORT).show();
        } else if (final_kilo.isEmpty()) {
            textInputEditTextfinal.setError("Please Enter Final Kilograms");
            textInputEditTextfinal.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Final Kilograms", Toast.LENGTH_SHORT).show();
        } else if (spinner.getSelectedItem().equals("Product Status")) {
            Toast.makeText(getApplicationContext(), "Nothing Selected. Please Choose a Product Status", Toast.LENGTH_LONG).show();
        } else if (name.isEmpty()) {
            textInputEditTextName.setError("Please Enter First name");
            textInputEditTextName.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter First name", Toast.LENGTH_SHORT).show();
        } else if (contact_d.isEmpty()) {
            textInputEditTextContact.setError("Please Enter Contact Details");
            textInputEditTextContact.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Contact Details", Toast.LENGTH_SHORT).show();
        } else if (radioButtonFuel.isChecked() && fuel.isEmpty()) {
            textInputEditTextFuel.setError("Please Enter Litres of Fuel");
            textInputEditTextFuel.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Litres of Fuel", Toast.LENGTH_SHORT).show();
        } else if (idcard.isEmpty()) {
            textInputEditTextId.setError("Please Enter Id Card Number");
            textInputEditTextId.setFocusable(true);
            Toast.makeText(getApplicationContext(), "Please Enter Id Card Number", Toast.LENGTH_SHORT).show();
        } else {

            // Not cancelable, so the user cannot dismiss it while the request is in flight. Every
            // answer dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Adding Stock......");
            progressDialog.setTitle("Connecting to Okpu");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // One builder serves both failure paths; each path sets its own message and button
            // just before calling show.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Notification");
            builder.setCancelable(false);

            // Volley delivers exactly one of the two listeners on the main thread, after the retry
            // policy set below has run its course.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://stock-server.example/okpu_sms/androidStockRegistraton.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only the exact body "Successful" counts as success; any other text,
                    // including an empty body, is shown to the user as the server's message.
                    if (response.equals("Successful")) {
                        // The "usage" entry of the "Use" file names a second preferences file,
                        // which is wiped here once the stock is saved; the "Use" file itself is
                        // kept, unlike on the error path.
                        SharedPreferences sharedPreference = getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE);
                        String s = sharedPreference.getString("usage", null);
                        SharedPreferences sp = getApplication().getSharedPreferences(s, Context.MODE_PRIVATE);
                        sp.edit().clear().apply();
                        progressDialog.dismiss();
                        showCompletedDialog();
                    } else {
                        progressDialog.dismiss();
                        builder.setMessage(response);
                        builder.setCancelable(false);
                        // The Ok button only closes the dialog, which leaves the filled form in
                        // place for another attempt.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    // Shows the network error's localized message as the dialog text.
                    builder.setMessage(error.getLocalizedMessage());
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On Ok after a network error, both the "Use" file and the file it
                            // names are cleared, and the client lookup screen is opened. The name
                            // is read before the "Use" file is cleared, so s is still valid for
                            // the second clear. This activity is not finished, so back returns to
                            // the form.
                            SharedPreferences sharedPreference = getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE);
                            String s = sharedPreference.getString("usage", null);
                            SharedPreferences sp = getApplication().getSharedPreferences(s, Context.MODE_PRIVATE);

                            SharedPreferences.Editor edit = sp.edit();
                            sharedPreference.edit().clear().apply();
                            edit.clear().apply();

                            Intent intent = new Intent(getApplicationContext(), GetClientFromDataBAseActivity.class);
                            startActivity(intent);
                        }
                    });

                    builder.show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Both branches send the same sixteen keys, and only fuel and litres differ.
                    // E.g. Fuel checked with "20" entered gives fuel "Fuel Taken" and litres "20",
                    // while No Fuel checked gives "No Fuel" and "0".
                    Map<String, String> map = new HashMap<String, String>();
                    // An empty fuel field or the No Fuel radio selects "No Fuel"; text left in the
                    // hidden field is then not sent.
                    if (fuel.isEmpty() || radioButtonNoFuel.isChecked()) {
                        map.put("vehicle", vehicle);
                        map.put("matricule", matricule);
                        map.put("idcard", idcard);
                        map.put("contact", contact_d);
                        map.put("name", name);
                        map.put("fuel", "No Fuel");
                        map.put("driver", drivername);
                        map.put("location", location);
                        map.put("category", "Non Permanent");
                        map.put("litres", "0");
                        map.put("gross_weight", gross);
                        map.put("final_kilograms", final_kilo);
                        // The cast holds because both adapters are built from String arrays.
                        map.put("product_status", (String) spinner.getSelectedItem());
                        map.put("number_of_bags", number_of_bags);
                        map.put("bag_types", (String) spinner1.getSelectedItem());
                        map.put("fuel_humidity", humidity);
                    } else {

                        map.put("vehicle", vehicle);
                        map.put("matricule", matricule);
                        map.put("idcard", idcard);
                        map.put("contact", contact_d);
                        map.put("name", name);
                        map.put("category", "Non Permanent");
                        map.put("fuel", "Fuel Taken");
                        map.put("driver", drivername);
                        map.put("location", location);
                        map.put("litres", fuel);
                        map.put("gross_weight", gross);
                        map.put("final_kilograms", final_kilo);
                        map.put("product_status", (String) spinner.getSelectedItem());
                        map.put("number_of_bags", number_of_bags);
                        map.put("bag_types", (String) spinner1.getSelectedItem());
                        map.put("fuel_humidity", humidity);
                    }
                    return map;
                }
            };

            // Allows 30 seconds for the first attempt, with Volley's default retry count and
            // backoff multiplier for later attempts.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Hands the request to the queue returned by MySingleton for this activity. The method
            // then returns at once, and the listeners above finish the flow.
            MySingleton.getInstance(StockTemporaryActivity.this).addToRequestQueue(stringRequest);
        }
    }

    /**
     * Shows the success dialog. Its Continue button opens the client chooser and finishes this
     * activity, so back does not return to the submitted form. The dialog is cancelable, so
     * dismissing it instead leaves the user on the form.
     */
    protected void showCompletedDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setMessage("Stocked Saved Successfully").setCancelable(true).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getApplicationContext(), ChooseClientActivity.class);
                startActivity(intent);
                finish();
            }
        });

        builder.show();
    }


}
