package com.sydato.android.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.sydato.android.R;

/**
 * The choice between the terms of service (item 0) and the privacy policy (item 1).
 */
public class TermsAdapter extends ArrayAdapter<String> {

    public TermsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1,
                new String[] {context.getString(R.string.TERMS_OF_SERVICE), context.getString(R.string.PRIVACY_POLICY)});
    }
}
