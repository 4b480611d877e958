// Stand-in for Play services' holder of a view's initial padding: start a, end b, bottom c.
package com.google.android.gms.internal.measurement;

public final class Q7 {
    public final int a;
    public final int b;
    public final int c;

    public Q7(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
