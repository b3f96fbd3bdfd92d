/*
 * Wraps an email and password form that already sits in a container. It looks up the action, email
 * and password views by id and attaches email autocompletion to the email field. Clicks on the
 * action view are passed to a single optional listener with the current text of both fields.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.AccountUtil;

public class GuidebookProviderView {
    private final TextView providerAction;
    private final AppCompatAutoCompleteTextView emailField;
    private final AppCompatEditText passwordField;

    private GBPVListener listener;

    public GuidebookProviderView(Context context, ViewGroup container) {
        // These ids must exist inside the container; the casts assume the matching widget types.
        providerAction  = (TextView) container.findViewById(R.id.providerAction);
        emailField      = (AppCompatAutoCompleteTextView) container.findViewById(R.id.email_field);
        passwordField   = (AppCompatEditText) container.findViewById(R.id.passwordField);

        AccountUtil.attachEmailAutoCompleter(emailField);
        setUpListeners();
    }

    /**
     * Holds one listener; setting another replaces it, and null turns click forwarding off.
     */
    public void setListener(GBPVListener listener) {
        this.listener = listener;
    }

    private void setUpListeners() {
        providerAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the listener gets what is currently typed.
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();

                // With no listener set, the click is dropped.
                if (listener != null) {
                    listener.onProviderActionClick(email, password);
                }
            }
        });
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    public interface GBPVListener {
        void onProviderActionClick(String email, String password);
    }
}
