// Stand-in for the Flutter camerax plugin: the result of a host API call.
package io.flutter.plugins.camerax;

public interface Result {
    void success(Object result);

    void error(Throwable error);
}
