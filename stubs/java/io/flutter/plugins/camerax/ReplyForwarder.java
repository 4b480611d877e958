// Stand-in for the Flutter camerax plugin: a reply handler that hands the reply to target.
package io.flutter.plugins.camerax;

import java.util.function.Consumer;

public final class ReplyForwarder implements Consumer<Object> {
    private final Object target;
    private final int role;

    public ReplyForwarder(Object target, int role) {
        this.target = target;
        this.role = role;
    }

    @Override
    public void accept(Object reply) {
        ((Consumer<Object>) target).accept(reply);
    }

    public Object apply(Object value) {
        return value;
    }
}
