// Stand-in for Firebase's Kotlin entry point object: the receiver of FirebaseKt's extensions.
package com.google.firebase;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }
}
