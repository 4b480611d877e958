// Stand-in for AndroidX lifecycle's LiveData.
package androidx.lifecycle;

public class LiveData {
    public Object value;

    /**
     * Only stores the value, unlike AndroidX, which checks for the main thread and notifies
     * observers.
     */
    public void setValue(Object value) {
        this.value = value;
    }
}
