package com.sydato.android.app.activity.registration;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.ui.view.Provider;

/**
 * Contains the create user input fields, abstracting these input fields for the different logins that have differing input fields
 */
public class CreateUserInputFieldsView extends FrameLayout {
    /**
     * The basic group holds only name fields. The full group adds email and password, and is used
     * for guidebook sign-up.
     */
    private View basic;
    private AppCompatEditText firstNameBasicView;
    private AppCompatEditText lastNameBasicView;

    private View full;
    private AppCompatEditText firstNameFullView;
    private AppCompatEditText lastNameFullView;
    private AppCompatEditText emailView;
    private AppCompatEditText passwordView;


    public CreateUserInputFieldsView(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Show the input fields based on the provider
     *
     * @param provider
     */
    public void showInputFields(Provider provider) {
        // A null provider is treated like the guidebook provider and gets the full field set.
        if (provider == null || "guidebook".equals(provider.getProvider())) {
            full.setVisibility(View.VISIBLE);
            basic.setVisibility(View.GONE);
        } else {
            basic.setVisibility(View.VISIBLE);
            full.setVisibility(View.GONE);
        }
    }

    /**
     * Retrieve the first name from the current view
     *
     * @return
     */
    public String getFirstName() {
        // Which field is read depends on the visible group, so the value typed in the hidden group
        // is ignored.
        if (getCurrentView().getId() == R.id.input_fields_full) {
            return firstNameFullView.getText().toString();
        } else {
            return firstNameBasicView.getText().toString();
        }
    }

    /**
     * Retrieve the last name from the current view
     *
     * @return
     */
    public String getLastName() {
        if (getCurrentView().getId() == R.id.input_fields_full) {
            return lastNameFullView.getText().toString();
        } else {
            return lastNameBasicView.getText().toString();
        }
    }

    /**
     * Sets the first name as the view
     *
     * @param firstName
     */
    public void setFirstName(String firstName) {
        if (getCurrentView().getId() == R.id.input_fields_full) {
            firstNameFullView.setText(firstName);
        } else {
            firstNameBasicView.setText(firstName);
        }
    }

    /**
     * Sets the last name as the view
     *
     * @param lastName
     */
    public void setLastName(String lastName) {
        if (getCurrentView().getId() == R.id.input_fields_full) {
            lastNameFullView.setText(lastName);
        } else {
            lastNameBasicView.setText(lastName);
        }
    }

    /**
     * Sets the credentials in the view, if they were filled in previously, when the user switches the input views.
     *
     * @param credentials
     */
    public void setCredentials(Credentials credentials) {
        // The email and password always go into the full group, whichever group is visible, so
        // they are there when the full group is shown.
        if (credentials != null && credentials instanceof GuidebookCredentials) {
            GuidebookCredentials gc = (GuidebookCredentials) credentials;

            emailView.setText(gc.getEmail());
            passwordView.setText(gc.getPassword());

            firstNameFullView.requestFocus();
        }
    }

    /**
     * Returns the email and password as a Credentials object.  This will be null if the provider does not
     * require credentials.
     *
     * @return
     */
    public Credentials getInputCredentials() {
        // Credentials exist only while the full group is visible. The basic group returns null.
        if (getCurrentView().getId() == R.id.input_fields_full) {
            return new GuidebookCredentials(emailView.getText().toString(), passwordView.getText().toString());
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are only bound here, so the field methods cannot be used before
        // inflation finishes.
        bindView();
    }

    /**
     * Binds all views
     */
    private void bindView() {
        full = findViewById(R.id.input_fields_full);
        firstNameFullView = (AppCompatEditText) full.findViewById(R.id.first_name_full);
        lastNameFullView = (AppCompatEditText) full.findViewById(R.id.last_name_full);
        emailView = (AppCompatEditText) full.findViewById(R.id.profile_email_field);
        passwordView = (AppCompatEditText) full.findViewById(R.id.profile_password_field);

        basic = findViewById(R.id.input_fields_basic);
        firstNameBasicView = (AppCompatEditText) basic.findViewById(R.id.first_name);
        lastNameBasicView = (AppCompatEditText) basic.findViewById(R.id.last_name);
    }

    /**
     * Returns the current view based on the provider and command passed into show input fields
     * @return
     */
    private View getCurrentView() {
        // Before showInputFields is called, this depends on the visibility set in the layout. Any
        // state other than VISIBLE on the full group selects the basic group.
        return full.getVisibility() == View.VISIBLE ? full : basic;
    }
}
