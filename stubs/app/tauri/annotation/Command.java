// Stand-in for the Tauri runtime's marker of a plugin method that the page can call.
package app.tauri.annotation;

public @interface Command {}
