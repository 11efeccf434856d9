/*
 * Stand-in for the push-messaging service's client (Firebase Cloud Messaging), which cannot run
 * here: it needs the device's Play services and the vendor's servers. Only what the app calls:
 * getInstance() and getToken(), which gives this installation's push token through a Play-services
 * Task as the real client does. The token is made once per run.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = "stand-in-token-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** Completes on another thread, as the real token request does. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Thread(() -> source.setResult(token), "push-token").start();
        return source.getTask();
    }
}
