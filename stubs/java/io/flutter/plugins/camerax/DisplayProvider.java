// Stand-in for the Flutter camerax plugin: the display provider; the host sets its context.
package io.flutter.plugins.camerax;

import android.content.Context;

public final class DisplayProvider {
    public Context context;
}
