package com.cyrivio.writesome;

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

/**
 * Form for recording a stock delivery from a permanent client. Client details come from a
 * per-client preferences file and are locked, while the weighing, bag, fuel and transport fields
 * are typed in and posted to the server.
 */
public class StockActivity extends AppCompatActivity
{
    private TextInputEditText
            textInputEditTextContact,
            textInputEditTextId,
            textInputEditTextLastName,
            textInputEditTextMatricule,
            textInputEditTextName,
            textInputEditTextResidence,
            textInputEditTextDriverName,
            textInputEditTextFuel,
            textInputEditTextVehicle,
            textInputEditTextLocation,
            textInputEditTextfinal,
            textInputEditTextgross,
            textInputEditTextHumidity,
            textInputEditTextNumberOfBags;

    private RadioGroup radioGroup;
    private RadioButton radioButtonNoFuel,radioButtonFuel;
    private Spinner spinner;
    /**
     * The first entry is a placeholder. getAndValidate rejects the form while it is still selected
     * by comparing against this exact text, so the two strings must stay identical.
     */
    private static final String[] paths = {"Product Status","Dry","Wet"};
    /**
     * Same placeholder rule as paths: "Select Bag Types" at index 0 must match the text checked in
     * getAndValidate.
     */
    private static final String[] paths1 = {"Select Bag Types","Bush","Graded"};
    private Spinner spinner1;
    private Button add;
    private Toolbar toolbar;
    /**
     * Written by both spinner listeners, so it holds whichever spinner changed last. Validation
     * and the request read the spinners directly, not this field.
     */
    String selectedValue;
    String spareValue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);

        //Setting up the Toolbar
        toolbar = findViewById(R.id.toolbar_stock);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Permanent Clients");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        //Adding action listener to the back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //Attaching elements to their views;
        //input_layout_contact
        textInputEditTextContact = findViewById(R.id.contact_input);
        //input_layout_id
        textInputEditTextId= findViewById(R.id.id_input);
        //input_layout_last_name
        textInputEditTextLastName = findViewById(R.id.lname_input);
        //input_layout_matricule
        textInputEditTextMatricule=findViewById(R.id.matricule_input);
        //input_layout_name
        textInputEditTextName = findViewById(R.id.name_input);
        //input_layout_final_kilograms
        textInputEditTextfinal = findViewById(R.id.final_input);
        //input_layout_gross_weight
        textInputEditTextgross = findViewById(R.id.gross_input);
        //input_1_layout_residence
        textInputEditTextResidence = findViewById(R.id.residence_input);
        //Spinner for the drop down list of the bag types;
        spinner1 = findViewById(R.id.spinner1);
        //input_1_layout_number_of_bags
        textInputEditTextNumberOfBags = findViewById(R.id.number_input);
        //input_1_layout_humidity
        textInputEditTextHumidity = findViewById(R.id.Humidity_input);


        //Creating an array adapter for bags type
        ArrayAdapter adapter1 = new ArrayAdapter (getApplicationContext(), R.layout.spinner_text, paths1);
        adapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner1.setAdapter(adapter1);

        //Adding a click listener to the spinner to receive it's value;
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of paths1, so reordering that array changes which
                // text lands here.
                switch (position){

                    case 0:
                        selectedValue = "Select Bag Types";
                        break;

                    case 1:
                        selectedValue = "Bush";
                        break;
                    case 2:
                        selectedValue = "Graded";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {}
        });


        //When the Fuel button has been checked;
        radioButtonFuel = findViewById(R.id.radioFuel);
        radioButtonNoFuel = findViewById(R.id.radioNoFuel);
        radioGroup = findViewById(R.id.radioFuletType);
        radioButtonFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fuel litres field is only assigned further down in onCreate. Clicks can only
                // arrive after onCreate returns, so it is set by the time this runs.
                if (radioButtonNoFuel !=null)
                {
                    radioButtonNoFuel.setChecked(false);
                    // The litres field is shown only when fuel was taken. Whether it is required
                    // at submit time depends on radioButtonFuel being checked.
                    textInputEditTextFuel.setVisibility(View.VISIBLE);
                }
                radioButtonFuel.setChecked(true);
            }
        });

        //When the No Fuel button has been checked;
        radioButtonNoFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (radioButtonFuel!=null)
                {
                    radioButtonFuel.setChecked(false);
                    // Hiding the field does not clear its text. Litres typed before switching to
                    // No Fuel are kept, and getParams sends "No Fuel" while this radio is checked.
                    textInputEditTextFuel.setVisibility(View.INVISIBLE);
                }
                radioButtonNoFuel.setChecked(true);
            }
        });


        //input_3_layout_location
        textInputEditTextLocation = findViewById(R.id.location_input);
        //input_3_layout_driver
        textInputEditTextDriverName = findViewById(R.id.driver_name_input);
        //input_2_layout_litres
        textInputEditTextFuel= findViewById(R.id.fuel_input);
        //input_3_layout_vehicle_number
        textInputEditTextVehicle= findViewById(R.id.vehicle_number_input);

        //Spinner for the drop down list of the status;
        spinner = findViewById(R.id.spinner);
        //Creating an array adapter for drop down list of the status;
        ArrayAdapter adapter = new ArrayAdapter (getApplicationContext(), R.layout.spinner_text, paths);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);

        //Adding a click listener to the spinner to receive it's value;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of paths. This shares selectedValue with the bag-type
                // spinner and overwrites its value.
                switch (position){

                    case 0:
                        selectedValue = "Product Status";
                        break;

                    case 1:
                        selectedValue = "Dry";
                        break;
                    case 2:
                        selectedValue = "Wet";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {}
        });

        //input_1_layout_residence
        SharedPreferences shared = getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE);
        String regFileName = shared.getString("usage",null);
        SharedPreferences regFile = getApplication().getSharedPreferences(regFileName, Context.MODE_PRIVATE);
        String residence = regFile.getString("residence",null);
        String residenceFlag = regFile.getString("useless",null);
        // The residence is filled and locked only when the client file has a "useless" entry.
        // Otherwise the field stays editable and must be typed in.
        if (residenceFlag !=null)
        {
            textInputEditTextResidence.setText(residence);
            textInputEditTextResidence.setEnabled(false);
        }

        // ID's for the input layouts
        SharedPreferences useFile = getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE);
        String clientFileName = useFile.getString("usage",null);

        // The client fields are filled from that file and disabled, so the user cannot correct
        // them. A missing key gives null, which leaves the field empty, and validation will then
        // block submission with no way to fill it.
        SharedPreferences clientFile = getApplication().getSharedPreferences(clientFileName, Context.MODE_PRIVATE);
        String clientName= clientFile.getString("name",null);
        String clientContact = clientFile.getString("contact",null);
        String clientID = clientFile.getString("idcard",null);
        String clientMatricule= clientFile.getString("matricule",null);

        textInputEditTextMatricule.setText(clientMatricule);
        textInputEditTextMatricule.setEnabled(false);

        textInputEditTextName.setText(clientName);
        textInputEditTextName.setEnabled(false);

        textInputEditTextContact.setText(clientContact);
        textInputEditTextContact.setEnabled(false);

        textInputEditTextId.setText(clientID);
        textInputEditTextId.setEnabled(false);


        //Clicking the register button
        add = findViewById(R.id.button_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks and the upload happen in getAndValidate. The button itself keeps no
                // state.
                getAndValidate();
            }
        });

    }

    //For retrieving and reading any value entered by the user.
    private void getAndValidate()
    {

        //Lets hide the keyboard when the button is clicked
        InputMethodManager inputManager = (InputMethodManager)getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                0);

        //For the details of the farmer;
        String buton_Username_input = textInputEditTextName.getText().toString();
        String buton_Surname_input = textInputEditTextLastName.getText().toString();
        String buton_contact_input = textInputEditTextContact.getText().toString();
        String buton_id_input = textInputEditTextId.getText().toString();
        String buton_matricule_input = textInputEditTextMatricule.getText().toString();

        //For those in the second card view for residence;
        String buton_2_input = textInputEditTextResidence.getText().toString();

        //For those in the third card view for gross weight, descreption and the final weight;
        String buton_3_gross_input = textInputEditTextgross.getText().toString();
        String buton_3_final_input = textInputEditTextfinal.getText().toString();
        String buton_3_humidity_input = textInputEditTextHumidity.getText().toString();
        String buton_3_bag_input = textInputEditTextNumberOfBags.getText().toString();

        //For those in the fourth card view for fuel Status;
        String buton_fuel_input = textInputEditTextFuel.getText().toString();

        //For those in the fifth card view for location and vehicle registration;
        String buton_location_input = textInputEditTextLocation.getText().toString();
        String buton_vehicle_input = textInputEditTextVehicle.getText().toString();
        String buton_driver_input = textInputEditTextDriverName.getText().toString();

        /* if the Humidity has not been entered by the client; */
        if (buton_3_humidity_input.isEmpty())
        {
            // Checks run in this fixed order and stop at the first failure, so only one error or
            // toast is shown per press. Reordering the chain changes which missing field the user
            // is told about first.
            textInputEditTextHumidity.setError("Please Enter Humidity");
            textInputEditTextHumidity.setFocusable(true);
        }

        /*else if the number of bags has not been entered by the client; */
        else if (buton_3_bag_input.isEmpty())
        {
            textInputEditTextNumberOfBags.setError("Please Enter Number of Bags");
            textInputEditTextNumberOfBags.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Number of Bags",Toast.LENGTH_SHORT).show();
        }
        /*Else if the bag type has not been selected by the client*/
         else  if (spinner1.getSelectedItem().equals("Select Bag Types"))
        {
           //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Nothing Selected. Please Choose a Bag Type",Toast.LENGTH_LONG).show();
        }

        /*If the warehouse or comapny bought from has not been entered by the client; */
        else if (buton_location_input.isEmpty())
        {
            textInputEditTextLocation.setError("Please Enter Location From");
            textInputEditTextLocation.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Location From",Toast.LENGTH_SHORT).show();
        }
        /*if the vehicle number has not been entered by the client; */
        else if (buton_vehicle_input.isEmpty())
        {
            textInputEditTextVehicle.setError("Please Vehicle Number");
            textInputEditTextVehicle.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Vehicle Number",Toast.LENGTH_SHORT).show();
        }
        /*if the vehicle driver name input has not been entered by the client; */
        else if (buton_driver_input.isEmpty())
        {
            textInputEditTextDriverName.setError("Please Driver's Name");
            textInputEditTextDriverName.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Driver's Name",Toast.LENGTH_SHORT).show();
        }

        /* if the user's residence has not been entered by the client; */
        else if (buton_2_input.isEmpty())
        {
            textInputEditTextResidence.setError("Please Enter Your Residence");
            textInputEditTextResidence.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Your Residence",Toast.LENGTH_SHORT).show();
        }
        /* if the gross weight has not been entered by the client; */
        else if (buton_3_gross_input.isEmpty())
        {
            textInputEditTextgross.setError("Please Enter Gross Weight");
            textInputEditTextgross.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Gross Weight",Toast.LENGTH_SHORT).show();
        }
        /* if the final kilograms has not been entered by the client; */
        else if (buton_3_final_input.isEmpty())
        {
            textInputEditTextfinal.setError("Please Enter Final Kilograms");
            textInputEditTextfinal.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Final Kilograms",Toast.LENGTH_SHORT).show();
        }
        /*Else if the product status has not been selected by the client*/
        else if (spinner.getSelectedItem().equals("Product Status"))
        {
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Nothing Selected. Please Choose a Product Status", Toast.LENGTH_LONG).show();
        }
        /*if the name has not been entered by the client; */
        else if (buton_Username_input.isEmpty())
        {
            textInputEditTextName.setError("Please Enter First name");
            textInputEditTextName.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter First name",Toast.LENGTH_SHORT).show();
        }
        /*if the contact has not been entered by the client; */
        else if (buton_contact_input.isEmpty())
        {
            textInputEditTextContact.setError("Please Enter Contact Details");
            textInputEditTextContact.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Contact Details",Toast.LENGTH_SHORT).show();
        }
        /*if fuel was taken but the litres have not been entered by the client; */
        else if ((radioButtonFuel.isChecked()) && (buton_fuel_input.isEmpty()))
        {
            // Litres are required only when the Fuel radio is checked. With neither radio checked,
            // an empty litres field passes.
            textInputEditTextFuel.setError("Please Enter Litres of Fuel");
            textInputEditTextFuel.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Litres of Fuel",Toast.LENGTH_SHORT).show();
        }
        /*if the id card/ No id has not been entered by the client; */
        else if (buton_id_input.isEmpty())
        {
            textInputEditTextId.setError("Please Enter Id Card Number");
            textInputEditTextId.setFocusable(true);
            //Let's show the alert message to the user so as to remind him;
            Toast.makeText(getApplicationContext(), "Please Enter Id Card Number",Toast.LENGTH_SHORT).show();
        }
        //Now that the user has entered all details and nothing is empty, send the stock to the server
        else
        {
            //Adding a progress dialog
            final ProgressDialog progressDialog = new ProgressDialog(StockActivity.this);
            progressDialog.setMessage("Adding Stock......");
            progressDialog.setTitle("Connecting to Okpu");
            // Not cancelable, so the user cannot press the button again while the request is in
            // flight. Every answer dismisses it before showing its dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();

            //creating an alert dialog
            final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(StockActivity.this);
            alert.setTitle("Notification");
            alert.setCancelable(false);

            //For final inputs
            final String vehicle_number_input = buton_vehicle_input;
            final String matricule_input = buton_matricule_input;
            final String id_card_input = buton_id_input;
            final String contact_input = buton_contact_input;
            final String fullname_input = buton_Username_input;
            final String driver_name_input = buton_driver_input;
            final String fuel_litres = buton_fuel_input;
            final String log_location = buton_location_input;
            // Every stock sent from this screen is tagged with the fixed category "Permanent".
            final String category_status = "Permanent";
            final String gross_input = buton_3_gross_input;
            final String final_input = buton_3_final_input;
            // The displayed text is sent as is, for example "Dry" or "Wet". Validation has already
            // excluded the placeholder at index 0.
            final String product_status = spinner.getSelectedItem().toString();
            final String bag_num = buton_3_bag_input;
            final String bag_type = spinner1.getSelectedItem().toString();
            final String bag_humi = buton_3_humidity_input;


            //Stock registration endpoint
            String URL = "https://stockserver.example/okpu_sms/androidStockRegistraton.php";

            // A POST with form-encoded fields from getParams. The response body is treated as a
            // plain status string.
            StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {

                    // Only an exact, case-sensitive "Successful" body counts as success. Any other
                    // text, including an empty body, is shown to the user as the error message.
                    if (response.equals("Successful"))
                    {
                        //lets clear file
                        SharedPreferences useFile = getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE);
                        String clientFileName = useFile.getString("usage",null);

                        SharedPreferences clientFile = getApplication().getSharedPreferences(clientFileName, Context.MODE_PRIVATE);
                        // Clears the current client's file, looked up again through "Use" in
                        // the same way as in onCreate.
                        SharedPreferences.Editor editor = clientFile.edit();
                        editor.clear().apply();
                        progressDialog.dismiss();
                        showCompletedDialog();


                    }
                    else
                    {
                        progressDialog.dismiss();
                        //Let's show the alert message to the user so as to remind him;
                        alert.setMessage(response);
                        alert.setCancelable(false);
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.show();

                    }


                }
            }, new Response.ErrorListener() {
                //what to do if an error has been encountered;
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors reach here only after Volley has used up the retries
                    // set by the retry policy.
                    progressDialog.dismiss();

                    //Let's show the alert message to the user so as to remind him;
                    alert.setMessage(error.getLocalizedMessage());
                    alert.setCancelable(false);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // On acknowledging the error, both the "Use" pointer file and the
                            // client file are cleared, and the user is sent back to
                            // pick a client from the database.
                            SharedPreferences useFile = getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE);
                            String clientFileName = useFile.getString("usage",null);

                            SharedPreferences clientFile = getApplication().getSharedPreferences(clientFileName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = clientFile.edit();


                            useFile.edit().clear().apply();
                            editor.clear().apply();


                            Intent intent = new Intent(getApplicationContext(), GetClientFromDataBAseActivity.class);
                            startActivity(intent);

                        }
                    });
                    alert.show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    // Volley calls this when it builds the request body, after validation, so the
                    // captured values are already non-empty apart from litres.
                    Map<String, String> params = new HashMap<>();
                    // An empty litres field or the No Fuel radio sends "No Fuel" with "litres" as
                    // "0"; otherwise "Fuel Taken" is sent with the typed litres.
                    if (buton_fuel_input.isEmpty() || radioButtonNoFuel.isChecked())
                    {
                        params.put("vehicle", vehicle_number_input);
                        params.put("matricule", matricule_input);
                        params.put("idcard", id_card_input);
                        params.put("contact", contact_input);
                        params.put("name", fullname_input);
                        params.put("fuel", "No Fuel");
                        params.put("driver", driver_name_input);
                        params.put("location", log_location);
                        params.put("category", category_status);
                        params.put("litres", "0");
                        params.put("gross_weight", gross_input);
                        params.put("final_kilograms", final_input);
                        params.put("product_status", product_status);
                        params.put("number_of_bags", bag_num);
                        params.put("bag_types", bag_type);
                        // The humidity value goes out under the key "fuel_humidity". The key names
                        // must match what the server endpoint reads.
                        params.put("fuel_humidity", bag_humi);

                    } else {
                        params.put("vehicle", vehicle_number_input);
                        params.put("matricule", matricule_input);
                        params.put("idcard", id_card_input);
                        params.put("contact", contact_input);
                        params.put("name", fullname_input);
                        params.put("category", category_status);
                        params.put("fuel", "Fuel Taken");
                        params.put("driver", driver_name_input);
                        params.put("location", log_location);
                        params.put("litres", fuel_litres);
                        params.put("gross_weight", gross_input);
                        params.put("final_kilograms", final_input);
                        params.put("product_status", product_status);
                        params.put("number_of_bags", bag_num);
                        params.put("bag_types", bag_type);
                        params.put("fuel_humidity", bag_humi);

                    }
                    return params;
                }

            };
            //Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions. Volley does retry for you if you have specified the policy.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            //adding the request to the shared request queue
            MySingleton.getInstance(StockActivity.this).
                    addToRequestQueue(request);

        }

    }

    /**
     * Success dialog shown after the server answers "Successful". Continue leads to
     * ChooseClientActivity.
     */
    protected  void showCompletedDialog()
    {

        //lets create a dialog interface for the activity
        //CREATING THE NOTIFICATION

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Notification");
        // Cancelable, so dismissing it with back leaves the user on this screen with the form
        // still filled.
        builder.setMessage("Stocked Saved Successfully")
                .setCancelable(true)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(getApplicationContext(), ChooseClientActivity.class);
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so Back from the next
                        // screen does not return to the already-submitted stock.
                        finish();

                    }
                });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();

    }


}
