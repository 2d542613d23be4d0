package app.listeners;

/** Receives the outcome of a social or email login. */
public interface SocialLoginListener {
    void onSuccess(String result);

    void onFailure(String message);
}
