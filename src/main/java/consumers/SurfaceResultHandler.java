/*
 * Releases the Surface held as owner on any result, whatever its value.
 */
package consumers;

import android.view.Surface;

import java.util.function.Consumer;

/** Releases the provided surface once the camera reports its result. */
public final class SurfaceResultHandler implements Consumer<Integer> {
    private final Object target;
    private final int role;
    private final Object owner;

    /**
     * owner must be a Surface, because accept casts it; target and role are only stored.
     */
    public SurfaceResultHandler(Object target, int role, Object owner) {
        this.target = target;
        this.role = role;
        this.owner = owner;
    }

    @Override
    public void accept(Integer result) {
        ((Surface) owner).release();
    }
}
