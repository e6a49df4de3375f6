// Stand-in for the Tauri runtime's command call: the page's arguments, and the answer for the caller.
package app.tauri.plugin;

public class Invoke {

    private final JSObject args;
    public JSObject result;
    public String error;

    public Invoke(JSObject args) {
        this.args = args;
    }

    public JSObject getArgs() {
        return args;
    }

    /**
     * This stub only stores the result; Tauri's Invoke sends it to the page.
     */
    public void resolve(JSObject result) {
        this.result = result;
    }

    public void reject(String error) {
        this.error = error;
    }
}
