/*
 * Holds an app's context, name and id, with a deleted flag that ensureNotDeleted turns into an
 * IllegalStateException.
 */
package firebase;

import android.content.Context;

public final class AppContextHolder {
    public final Context context;
    private final String name;
    private final String appId;
    public boolean deleted;

    public AppContextHolder(Context context, String name, String appId) {
        this.context = context;
        this.name = name;
        this.appId = appId;
    }

    public String persistenceKey() {
        // Example: name "a" and appId "b" give "a+b"; a null part becomes the text "null".
        return name + "+" + appId;
    }

    public void ensureNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("App " + name + " was deleted");
        }
    }
}
