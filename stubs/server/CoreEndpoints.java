/*
 * Part of the server stand-in (see StubServer): what every area shares. "/ping" proves the path
 * from the app's HTTPS clients to this machine.
 */
package server;

final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register() {
        StubServer.route("/ping", r -> StubServer.Reply.json(new org.json.JSONObject().put("host", r.host).put("path", r.path)));
    }
}
