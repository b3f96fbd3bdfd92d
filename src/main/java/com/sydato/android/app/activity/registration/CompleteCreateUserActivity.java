package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.CreateUserData;

import de.greenrobot.event.c_2;

/**
 * A single activity hosting the create user view.
 */
public class CompleteCreateUserActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_create_user);
    }

    /**
     * Starts the activity for result, passing the data to prefill the fields
     *
     * @param activity
     * @param requestCode
     * @param data
     */
    public static void startForResult(Activity activity, int requestCode, CreateUserData data) {
        Intent intent = new Intent(activity, CompleteCreateUserActivity.class);
        // The prefill data is handed to c_2 before the activity starts.
        // CreateUserInteractor.updateData reads it back through c_2 by the CreateUserDataImpl
        // class.
        c_2.a().d(data);
        activity.startActivityForResult(intent, requestCode);
    }
}
