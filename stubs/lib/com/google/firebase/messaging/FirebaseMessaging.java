// Stand-in for Firebase Cloud Messaging (no Google services here): getToken() gives a completed Task
// holding this installation's token, a random UUID made once and kept in the app's files
// ("fcm_token_stand_in"), or only in memory when no application is running.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String TOKEN_FILE = "fcm_token_stand_in";
    private static FirebaseMessaging instance;
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            token = loadOrCreateToken();
        }
        return Tasks.forResult(token);
    }

    private static String loadOrCreateToken() {
        File file = tokenFile();
        try {
            if (file != null && file.isFile()) {
                String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                if (!saved.isEmpty()) {
                    return saved;
                }
            }
            String created = UUID.randomUUID().toString();
            if (file != null) {
                Files.write(file.toPath(), created.getBytes(StandardCharsets.UTF_8));
            }
            return created;
        } catch (IOException e) {
            return UUID.randomUUID().toString();
        }
    }

    /** The token file in the running application's files directory, or null if there is no application. */
    private static File tokenFile() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : new File(app.getFilesDir(), TOKEN_FILE);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
