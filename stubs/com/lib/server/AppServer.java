package com.lib.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plain stand-in for the maker's web servers that the app calls over HTTP, listening on this
 * machine only (127.0.0.1):
 * - GET /checkcode?content=TEXT answers the entry of TEXT (a scanned code or a device serial) in
 *   the data file's "checkcode" object, e.g. {"sn":"...","notifyPhone":"..."}, or
 *   {"code":10004} for a text it does not know;
 * - GET /areacode answers {"areaCodes":[...]} from the data file's "areaCodes" array;
 * - GET /cloud?devId=SN answers the cloud-storage service page of the maker's store: never paid.
 * The data file is JSON, read on every request: {"checkcode":{TEXT:{...}},"areaCodes":[...]}.
 * A sample for the start is server-data.json beside this file.
 */
public class AppServer {
    private static HttpServer sServer;

    /** Starts listening on port (0: any free one) and returns the port. */
    public static synchronized int start(int port, final String dataFile) throws IOException {
        stop();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", exchange -> answer(exchange, dataFile));
        sServer.start();
        return sServer.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private static void answer(HttpExchange exchange, String dataFile) throws IOException {
        String reply;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/areacode")) {
                reply = new JSONObject().put("areaCodes", data.optJSONArray("areaCodes")).toString();
            } else if (path.endsWith("/checkcode")) {
                JSONObject codes = data.optJSONObject("checkcode");
                JSONObject entry = codes == null ? null : codes.optJSONObject(param(exchange, "content"));
                reply = entry != null ? entry.toString() : "{\"code\":10004}";
            } else if (path.endsWith("/cloud")) {
                reply = "<html><body><p>" + param(exchange, "devId") + "</p><p>TR_Cloud_Not_Opened</p></body></html>";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            reply = "{\"code\":10001}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }
}
