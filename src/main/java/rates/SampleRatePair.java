/*
 * Holds the rate audio is captured at and the rate it is encoded at; the two can differ.
 */
package rates;

public final class SampleRatePair {
    public final int captureRate;
    public final int encodeRate;

    public SampleRatePair(int captureRate, int encodeRate) {
        this.captureRate = captureRate;
        this.encodeRate = encodeRate;
    }
}
