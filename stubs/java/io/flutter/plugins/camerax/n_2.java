// Stand-in for the Flutter camerax plugin: the result of a host API call.
package io.flutter.plugins.camerax;

public interface n_2 {
    void success(Object result);

    void c(Throwable error);
}
