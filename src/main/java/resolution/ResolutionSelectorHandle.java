/*
 * Holds the resolution strategy a selector applies, fixed at construction.
 */
package resolution;

public final class ResolutionSelectorHandle {
    public final ResolutionStrategyHandle strategy;

    public ResolutionSelectorHandle(ResolutionStrategyHandle strategy) {
        this.strategy = strategy;
    }
}
