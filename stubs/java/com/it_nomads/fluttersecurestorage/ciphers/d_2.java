// Stand-in for flutter_secure_storage's reply handler: keeps the last reply.
package com.it_nomads.fluttersecurestorage.ciphers;

import java.util.function.Consumer;

public final class d_2 implements Consumer<Object> {
    public final int role;
    public Object reply;

    public d_2(int role) {
        this.role = role;
    }

    @Override
    public void accept(Object reply) {
        this.reply = reply;
    }
}
