/*
 * Sends the typed matricule to the server as a form-encoded POST through the shared Volley queue,
 * behind a progress dialog that cannot be cancelled. If the answer parses as a JSON client, its
 * fields are saved to preferences and StockActivity is started; if not, the raw answer is shown in
 * an alert. A network failure shows the error's text in the same kind of alert. Both listeners
 * dismiss the progress dialog before anything else, so the screen is blocked only while the
 * request is pending.
 */
package com.cyrivio.writesome;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a permanent client from the database by matricule. The client's details go into a
 * preferences file named after the matricule, whose name is kept under "usage" in "Use", and
 * StockActivity reads them from there.
 */
public class GetClientFromDataBAseActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read only when the button is clicked, so it is not null by the time
     * getClient uses it.
     */
    private TextInputEditText textInputEditTextMatricule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_client);

        Toolbar toolbar = findViewById(R.id.toolbar_client);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // getSupportActionBar is not null here only because setSupportActionBar was called with
        // the toolbar just before; swapping these two lines would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textInputEditTextMatricule = findViewById(R.id.client_matricule_input);
        findViewById(R.id.button_get_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClient();
            }
        });
    }

    private void getClient() {
        // Read once, at click time, and captured as final so getParams sends that value even if
        // the field changes while the request is pending; an empty field is sent as an empty
        // string without any check.
        final String matricule = textInputEditTextMatricule.getText().toString();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting Client......");
        progressDialog.setTitle("Connecting to Okpu");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setCancelable(false);
        // A null listener means Ok only closes the alert; nothing else happens after a failed
        // lookup.
        builder.setPositiveButton("Ok", null);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://stockserver.example/okpu_sms/androidGetClient.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // saveClient throws JSONException when the answer is not a JSON object or
                    // lacks any of its five keys; apply is then never reached, so nothing is
                    // written. For example, the plain answer "No client with that matricule" lands
                    // in the catch block and appears as the alert's text.
                    saveClient(new JSONObject(response));
                    // Started only after saveClient returns; apply updates the in-memory
                    // preferences at once, so StockActivity can read both files straight away.
                    startActivity(new Intent(getApplicationContext(), StockActivity.class));
                } catch (JSONException e) {
                    // Any answer that is not a client is the server's own message.
                    builder.setMessage(response);
                    builder.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                builder.setMessage(error.getLocalizedMessage());
                builder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, which goes out as the single
                // field matricule.
                Map<String, String> map = new HashMap<String, String>();
                map.put("matricule", matricule);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void saveClient(JSONObject client) throws JSONException {
        String matricule = client.getString("matricule");
        String residence = client.getString("residence");
        // The file is named after the matricule the server returned, not the typed one, so each
        // client has its own file. Looking up a second client leaves the first file in place, and
        // only the "usage" pointer moves to the new one.
        SharedPreferences.Editor editor = getApplication().getSharedPreferences(matricule, Context.MODE_PRIVATE).edit();
        editor.putString("name", client.getString("name"));
        editor.putString("contact", client.getString("contact"));
        editor.putString("idcard", client.getString("idcard"));
        editor.putString("matricule", matricule);
        editor.putString("residence", residence);
        // For example, a residence of "Bamenda" writes "useless"="true", while an empty residence
        // writes no such entry.
        if (!residence.isEmpty()) {
            // StockActivity fills and locks the residence only when this entry is there.
            editor.putString("useless", "true");
        }
        editor.apply();
        // Written after the client file so that "usage" names a file that has already been filled
        // in.
        getApplication().getSharedPreferences("Use", Context.MODE_PRIVATE).edit().putString("usage", matricule).apply();
    }
}
