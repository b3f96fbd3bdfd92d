/*
 * Collects an email address, checks its format locally and sends it as a plain-text body to the
 * account API's password reset call through a RestClient. The client is built in onCreate around a
 * callback held in a field, and that callback touches views that are only set in onCreateView;
 * requests can start only from the button or editor action registered there. A loading view is
 * shown while a request runs and hidden on every outcome. Success shows a dialog whose OK button
 * finishes the host activity, and failures are handed back to the client's own failure handler.
 */
package com.sydato.android.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * A fragment that prompts the user for their email address and then sends a request to the REST API to reset
 * their password.
 */
public class ResetPasswordFragment extends Fragment {
    private View mLoading;
    private AppCompatAutoCompleteTextView mEmailField;
    private View mResetButton;

    private RestClient mClient;

    /**
     * Three outcomes, one method each: a response counted as success, a response counted as
     * failure (its HTTP message is reported), and a thrown error (its localized message). Each one
     * hides the spinner first, so it never stays up after a request ends.
     */
    private RestClient.RestCallback mResetPasswordCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> result) {
            mLoading.setVisibility(View.GONE);
            showConfirmationMessage();
        }

        @Override
        public void onFailure(Response<Object> response) {
            mLoading.setVisibility(View.GONE);
            mClient.onApiCallFailure(getContext(), response.message());
        }

        @Override
        public void onFailure(Throwable e) {
            mLoading.setVisibility(View.GONE);
            mClient.onApiCallFailure(getContext(), e.getLocalizedMessage());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so one client and its callback serve the
        // fragment even if its view is re-created.
        mClient = new RestClient(mResetPasswordCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_reset_password, container, false);

        mLoading = root.findViewById(R.id.loadingResetPassword);

        mEmailField = (AppCompatAutoCompleteTextView) root.findViewById(R.id.resetPasswordEmail);
        // Prefills the field from the "email" extra of the launching activity's intent; a missing
        // or empty value leaves the field blank, but the intent must carry an extras bundle.
        String email = getActivity().getIntent().getExtras().getString("email");
        if (!TextUtils.isEmpty(email)) {
            mEmailField.setText(email);
        }

        // Any editor action submits, whatever its actionId, and returning true consumes it.
        mEmailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                resetPassword();
                return true;
            }
        });

        AccountUtil.attachEmailAutoCompleter(mEmailField);

        mResetButton = root.findViewById(R.id.resetButton);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        return root;
    }

    /**
     * Shown only after a successful reset; OK closes the whole host activity, not just this
     * fragment.
     */
    private void showConfirmationMessage() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.PASSWORD_RESET)
                .setMessage(R.string.RESET_PASSWORD_SUCCESS)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
        .show();
    }

    /**
     * Shared by the button and the keyboard action: it hides the keyboard, then either rejects the
     * text with a toast or shows the spinner and starts the asynchronous call, so no request is
     * ever sent for a badly formed address.
     */
    private void resetPassword() {
        KeyboardUtil.hideKeyboard(getContext(), mEmailField);
        String email = mEmailField.getText().toString();

        // Accepts 1 to 256 letters, digits or + . _ % - before the @, then a label starting with a
        // letter or digit, then one or more dot-separated labels of the same kind; an address with
        // no dot after the @ fails.
        if (!email.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")) {
            ToastUtil.showToastBottom(getContext(), R.string.BAD_EMAIL_FORMAT);
        } else {
            mLoading.setVisibility(View.VISIBLE);
            // The API method is named by the string "resetPassword" and receives the raw text as a
            // text/plain body; the result arrives in mResetPasswordCallback.
            mClient.requestAsync(AccountApi.class, "resetPassword", RequestBody.create(MediaType.parse("text/plain"), email));
        }
    }
}
