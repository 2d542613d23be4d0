package com.fenravex.welletia;

import java.io.IOException;
import java.net.URI;

import backend.BackendServer;

/**
 * The backend replacement, started once per test JVM on the port of welletia.api.url (set by the
 * pom), or on a free port that it then points welletia.api.url at. Call it before the app's first request.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                String url = System.getProperty("welletia.api.url");
                server = BackendServer.start(url == null ? 0 : URI.create(url).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("welletia.api.url", server.baseUrl());
        }
        return server;
    }
}
