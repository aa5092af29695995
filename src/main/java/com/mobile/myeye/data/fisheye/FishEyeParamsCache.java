/*
 * Holds one process-wide JSON object of fish-eye parameters, loaded by init from a file. A file
 * for the same app version supplies the parameters; otherwise the file is rewritten with only the
 * version and empty parameters. Any read, parse or write error leaves the in-memory parameters
 * empty.
 */
package com.mobile.myeye.data.fisheye;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Fish-eye lens parameters of devices, kept in one JSON file {"version": appVersion, "params": {...}}.
 * A file written by another app version is started afresh.
 */
public class FishEyeParamsCache {
    private static final FishEyeParamsCache INSTANCE = new FishEyeParamsCache();
    private JSONObject mParams = new JSONObject();

    public static FishEyeParamsCache getInstance() {
        return INSTANCE;
    }

    /**
     * appVersion must not be null, since it is compared with equals.
     */
    public void init(String filePath, String appVersion) {
        File f = new File(filePath);
        try {
            if (f.isFile()) {
                JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                // A missing "version" reads as an empty string, which is treated like any other
                // different version.
                if (appVersion.equals(o.optString("version"))) {
                    // A matching file with no "params" object starts with empty parameters but is
                    // not rewritten.
                    mParams = o.optJSONObject("params") != null ? o.optJSONObject("params") : new JSONObject();
                    return;
                }
            }
            // Also reached when the file is missing, so the first run creates it.
            mParams = new JSONObject();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new JSONObject().put("version", appVersion).put("params", mParams).toString()
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            // The file is left as it was when this happens.
            mParams = new JSONObject();
        }
    }
}
