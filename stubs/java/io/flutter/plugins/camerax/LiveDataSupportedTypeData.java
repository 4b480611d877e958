// Stand-in for the Flutter camerax plugin: the live data type message.
package io.flutter.plugins.camerax;

import java.io.Serializable;

public final class LiveDataSupportedTypeData implements Serializable {
    public LiveDataSupportedType value;
}
