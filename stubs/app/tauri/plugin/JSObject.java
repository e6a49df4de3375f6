// Stand-in for the Tauri runtime's JSON object that commands take and answer with.
package app.tauri.plugin;

import org.json.JSONObject;

public class JSObject extends JSONObject {}
