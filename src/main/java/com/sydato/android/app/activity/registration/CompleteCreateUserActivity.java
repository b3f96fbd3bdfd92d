package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.CreateUserData;

import de.greenrobot.event.EventBus;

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
        // The prefill data is handed to EventBus before the activity starts.
        // CreateUserInteractor.updateData reads it back through EventBus by the CreateUserDataImpl
        // class.
        EventBus.getDefault().postSticky(data);
        activity.startActivityForResult(intent, requestCode);
    }
}
