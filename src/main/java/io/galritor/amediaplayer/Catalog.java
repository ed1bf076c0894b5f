/*
 * Loads the bundled catalog.json asset, a JSON array of objects, into a list of Catalog entries.
 * Each entry gets a playable URI and a thumbnail drawable id. An object with a "url" key becomes a
 * remote stream, and any other object points to a raw resource named by its id. Any read or parse
 * failure becomes an IllegalStateException, so callers get either the full list or an exception.
 */
package io.galritor.amediaplayer;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One playable item: either a raw resource in the APK, or a remote stream. */
final class Catalog {
    final String id;
    final String title;
    final String subtitle;
    final boolean offline;
    final int artwork;
    final Uri uri;

    private Catalog(Context context, JSONObject item) throws JSONException {
        // getString throws JSONException when a key is missing, which aborts the whole read.
        id = item.getString("id");
        title = item.getString("title");
        subtitle = item.getString("subtitle");
        boolean remote = item.has("url");
        offline = !remote;
        // getIdentifier returns 0 when no drawable named "thumb_" plus the id exists, for example
        // "thumb_shark" for id "shark".
        artwork = context.getResources().getIdentifier(
                "thumb_" + id, "drawable", context.getPackageName());
        uri =
                remote
                        ? Uri.parse(item.getString("url"))
                        : Uri.parse(
                                "android.resource://" + context.getPackageName() + "/raw/" + id);
    }

    static List<Catalog> read(Context context) {
        try (BufferedReader input =
                new BufferedReader(
                        new InputStreamReader(
                                context.getAssets().open("catalog.json"), StandardCharsets.UTF_8))) {
            StringBuilder json = new StringBuilder();
            // Lines are joined without separators, which the JSON parser accepts because line
            // breaks between tokens are only whitespace.
            for (String line; (line = input.readLine()) != null; ) {
                json.append(line);
            }
            JSONArray items = new JSONArray(json.toString());
            List<Catalog> catalog = new ArrayList<>();
            for (int index = 0; index < items.length(); index++) {
                catalog.add(new Catalog(context, items.getJSONObject(index)));
            }
            return catalog;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The bundled catalog could not be read", e);
        }
    }
}
