// Stand-in for Firebase's Kotlin extensions: Firebase.app is the one default app of the process.
package com.google.firebase;

public final class FirebaseKt {
    private FirebaseKt() {
    }

    public static FirebaseApp getApp(Firebase firebase) {
        return FirebaseApp.DEFAULT;
    }
}
