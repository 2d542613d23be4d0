// Stand-in for Firebase's app: no components are registered here, so get() finds none.
package com.google.firebase;

public class FirebaseApp {
    static final FirebaseApp DEFAULT = new FirebaseApp();

    public <T> T get(Class<T> component) {
        return null;
    }
}
