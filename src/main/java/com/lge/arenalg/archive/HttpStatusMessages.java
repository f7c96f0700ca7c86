/*
 * Looks up the US English reason phrase for an HTTP status code through the Apache HTTP reason
 * catalog, for example 404 gives "Not Found".
 */
package com.lge.arenalg.archive;

import org.apache.http.impl.EnglishReasonPhraseCatalog;

import java.util.Locale;

/**
 * Reason phrases of HTTP status codes, for the status line that MediaUtils builds.
 */
final class HttpStatusMessages {

    private HttpStatusMessages() {
    }

    static String getMessage(int statusCode) {
        return EnglishReasonPhraseCatalog.INSTANCE.getReason(statusCode, Locale.US);
    }
}
