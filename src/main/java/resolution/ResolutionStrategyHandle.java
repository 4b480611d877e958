/*
 * Pairs a fallback rule with an optional bound size. HIGHEST_AVAILABLE is one shared instance with
 * rule 0 and no size, and the tests compare it by identity.
 */
package resolution;

import android.util.Size;

public final class ResolutionStrategyHandle {
    public static final ResolutionStrategyHandle HIGHEST_AVAILABLE = new ResolutionStrategyHandle(0, null);
    public final int fallbackRule;
    public final Size boundSize;

    public ResolutionStrategyHandle(int fallbackRule, Size boundSize) {
        this.fallbackRule = fallbackRule;
        this.boundSize = boundSize;
    }
}
