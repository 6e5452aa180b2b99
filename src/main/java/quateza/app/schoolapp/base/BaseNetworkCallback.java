/*
 * Routes each Retrofit result to one of three hooks and parses the HTTP error body for a message.
 * Subclasses implement onSuccessful and may override the rest. A callback built without a contract
 * drops every error unless it overrides onErrorMessage, since onNetworkError then ends there too.
 */
package quateza.app.schoolapp.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import quateza.app.schoolapp.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a successful answer to {@link #onSuccessful}, an HTTP error to
 * {@link #onErrorMessage} with the server's message, and a failed call to {@link #onNetworkError};
 * unless overridden, failures are shown through the view model's contract.
 */
public abstract class BaseNetworkCallback<T> implements Callback<T> {
    /** The answer the server gives when the selected student's account is deactivated. */
    public static final int STUDENT_DEACTIVATED = 423;

    /**
     * Used only to read the fallback network_error string.
     */
    private final Context context;
    @Nullable
    private final BaseViewModelContract contract;

    public BaseNetworkCallback(Context context) {
        this(context, null);
    }

    public BaseNetworkCallback(Context context, @Nullable BaseViewModelContract contract) {
        this.context = context;
        this.contract = contract;
    }

    public abstract void onSuccessful(Response<T> response);

    /**
     * Also receives the status code so overrides can tell cases apart; the default passes on only
     * the message.
     */
    public void onErrorMessage(int code, String message) {
        if (contract != null) contract.onErrorMessage(message);
    }

    /** Shown through the contract; a callback without one (a background job) takes it as an error. */
    public void onNetworkError() {
        if (contract != null) contract.onNetworkError();
        else onErrorMessage(0, context.getString(R.string.network_error));
    }

    public void onStudentDeactivated() {
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        // Any 2xx answer counts as success, even with an empty body.
        if (response.isSuccessful()) {
            onSuccessful(response);
            return;
        }
        String message = serverMessage(response);
        // The error hook always runs first, so a deactivated student's answer reaches
        // onErrorMessage before onStudentDeactivated.
        onErrorMessage(response.code(), message);
        if (response.code() == STUDENT_DEACTIVATED) onStudentDeactivated();
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        onNetworkError();
    }

    /** The first of the server's {@code {"errors": [...]}}, else the HTTP status text. */
    private String serverMessage(Response<T> response) {
        // Try-with-resources closes the error body; a null body, unreadable text and non-JSON all
        // end in the catch.
        try (okhttp3.ResponseBody body = response.errorBody()) {
            JsonNode errors = new ObjectMapper().readTree(body.string()).get("errors");
            // A missing or empty errors array falls through; for example, {"errors": ["Invalid
            // code"]} gives "Invalid code".
            if (errors != null && errors.size() > 0) return errors.get(0).asText();
        } catch (Exception ignored) {
            // Not JSON: fall through to the status text.
        }
        String status = response.message();
        // An empty status text, normal over HTTP/2, falls back to network_error.
        return status.isEmpty() ? context.getString(R.string.network_error) : status;
    }
}
