/*
 * Keeps the session in SharedPreferences: an access token and user profile fields under fixed
 * keys. One process-wide instance holds a single Editor made at construction; all writes go
 * through it, while reads query prefs directly. saveAccessToken writes the token, then the
 * profile, then sets App.userId, printing and swallowing any exception, so a failure part way
 * leaves earlier writes in place.
 */
package app.session;

import android.content.SharedPreferences;

import com.fenravex.welletia.App;
import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.UserDetails;

public class TokenManager {
    private static TokenManager instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private TokenManager(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    /**
     * Only the first call's prefs is kept; later arguments are ignored once the instance exists.
     */
    public static synchronized TokenManager getInstance(SharedPreferences prefs) {
        if (instance == null) {
            instance = new TokenManager(prefs);
        }
        return instance;
    }


    public void clearAccessToken() {
        // commit blocks until the removal is written, unlike the apply calls used for the profile
        // keys.
        editor.remove("ACCESS_TOKEN").commit();
    }

    public void clearUserDetails() {
        editor.remove("USER_NAME").apply();
        editor.remove("USER_ID").apply();
        editor.remove("USER_ADD_DATE").apply();
        editor.remove("USER_PIC").apply();
        editor.remove("USER_LAST_NAME").apply();
        editor.remove("USER_BIO").apply();
        editor.remove("USER_BIRTHDAY").apply();
    }

    public String getAccessToken() {
        return prefs.getString("ACCESS_TOKEN", null);
    }

    public UserDetails getUserDetails(){
        String firstName=prefs.getString("USER_NAME",null);
        String lastName=prefs.getString("USER_LAST_NAME",null);
        String bio=prefs.getString("USER_BIO",null);
        int id=prefs.getInt("USER_ID",0);
        long addDate=prefs.getLong("USER_ADD_DATE",0);
        long birthday=prefs.getLong("USER_BIRTHDAY",0);
        // Missing keys read as null text, 0 for numbers and an empty picture string; the fourth
        // UserDetails argument is always null.
        String picture = prefs.getString("USER_PIC", "");
        return new UserDetails(firstName,lastName,id,null,picture,birthday,bio,addDate);

    }

    public boolean hasAccessToken() {
        return prefs.getString("ACCESS_TOKEN", null) != null;
    }

    public void saveAccessToken(AccessToken accessToken) {
        try {
            editor.putString("ACCESS_TOKEN", accessToken.getToken()).commit();
            saveUserDetails(accessToken.getUser());
            // A null user passes through saveUserDetails untouched but throws here, landing in the
            // catch.
            App.userId = accessToken.getUser().getId();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void saveUserDetails(UserDetails userDetails){
        if(userDetails!=null){
            try {
                editor.putString("USER_NAME", userDetails.getName()).apply();
                editor.putString("USER_LAST_NAME", userDetails.getLastName()).apply();
                editor.putString("USER_BIO", userDetails.getBio()).apply();
                // Null dates are skipped, so any value stored earlier under that key stays.
                if(userDetails.getBirth_date()!=null)
                    editor.putLong("USER_BIRTHDAY", userDetails.getBirth_date()).apply();
                editor.putInt("USER_ID", userDetails.getId()).apply();
                if(userDetails.getCreated_at()!=null)
                    editor.putLong("USER_ADD_DATE", userDetails.getCreated_at()).apply();
                editor.putString("USER_PIC", userDetails.getUserPic()).apply();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
