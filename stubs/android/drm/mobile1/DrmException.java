// Stand-in for the removed platform class android.drm.mobile1.DrmException; holds only what the app calls.
package android.drm.mobile1;

public class DrmException extends Exception {

    public DrmException(String message) {
        super(message);
    }
}
