package app.camerax;

import java.util.function.Consumer;

/**
 * Forwards each reply to the wrapped callback, which must be a Consumer; any other type fails with
 * a ClassCastException on the first accept.
 */
public final class ReplyDispatcher implements Consumer<Object> {
    private final Object callback;
    private final int role;

    public ReplyDispatcher(Object callback, int role) {
        this.callback = callback;
        this.role = role;
    }

    @Override
    public void accept(Object reply) {
        ((Consumer<Object>) callback).accept(reply);
    }
}
