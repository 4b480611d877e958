// Stand-in for flutter_secure_storage's reply handler: keeps the last reply.
package com.it_nomads.fluttersecurestorage.ciphers;

import java.util.function.Consumer;

public final class ReplyCallback implements Consumer<Object> {
    public final int role;
    public Object reply;

    public ReplyCallback(int role) {
        this.role = role;
    }

    @Override
    public void accept(Object reply) {
        this.reply = reply;
    }
}
