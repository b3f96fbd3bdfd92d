/*
 * Screen that builds a plain ListView in code, titles it with the connections string, and fills it
 * with the names of the users GetConnectionUsers returns once that task finishes.
 */
package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.connectionuser.ConnectionUser;
import com.sydato.android.app.activity.attendees.connectionuser.GetConnectionUsers;

import java.util.List;

/** The names of the signed-in user's connections. */
public class UserProfileActivity extends ObservableActivity {

    public static Intent getConnectionIntent(Context context) {
        return new Intent(context, UserProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.CONNECTIONS);
        // Starts empty; ArrayAdapter notifies its list on each add by default, so names appear as
        // soon as they are added.
        final ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(names);
        setContentView(list);
        new GetConnectionUsers(this, false, 0) {
            @Override
            protected void onPostExecute(List<ConnectionUser> connectionUsers) {
                // A null result leaves the list empty instead of failing.
                if (connectionUsers != null) {
                    for (ConnectionUser user : connectionUsers) {
                        names.add(user.getName());
                    }
                }
            }
        }.execute();
    }
}
