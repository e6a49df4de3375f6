// Stand-in for the Tauri runtime's marker of a plugin class.
package app.tauri.annotation;

public @interface TauriPlugin {}
