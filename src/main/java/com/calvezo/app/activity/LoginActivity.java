package com.calvezo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.api.API;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.app.util.rx.ObservableUtils;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Logs the user in on the open session and saves the credentials, with which the channel list's init
 * logs in again; returns RESULT_OK. The extra "login_message" says why the login is asked for. A
 * refused login shows the error and stays.
 */
public class LoginActivity extends BaseActivity {

    private EditText mLogin;
    private EditText mPassword;
    private TextView mError;
    private Button mButton;
    private Subscription mRequest = Subscriptions.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupBackActionBar(R.string.activity_login);
        String message = getIntent().getStringExtra("login_message");
        if (message != null) {
            TextView messageView = (TextView) findViewById(R.id.login_message);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        mLogin = (EditText) findViewById(R.id.login_name);
        mPassword = (EditText) findViewById(R.id.login_password);
        mError = (TextView) findViewById(R.id.login_error);
        mButton = (Button) findViewById(R.id.login_button);
        mButton.setOnClickListener(v -> login());
    }

    @Override
    protected void onDestroy() {
        mRequest.unsubscribe();
        super.onDestroy();
    }

    private void login() {
        final String login = mLogin.getText().toString();
        final String password = mPassword.getText().toString();
        mButton.setEnabled(false);
        mError.setVisibility(View.GONE);
        mRequest = Observable.fromCallable(() -> API.getInstance().login(login, password))
                .compose(ObservableUtils.applySchedulers())
                .subscribe(user -> {
                    PrefUtils.setCredentials(this, login, password);
                    setResult(RESULT_OK);
                    finish();
                }, throwable -> {
                    boolean refused = throwable instanceof RetrofitError
                            && ((RetrofitError) throwable).getResponse() != null
                            && ((RetrofitError) throwable).getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED;
                    mError.setText(refused ? R.string.login_error : R.string.error_network);
                    mError.setVisibility(View.VISIBLE);
                    mButton.setEnabled(true);
                });
    }
}
