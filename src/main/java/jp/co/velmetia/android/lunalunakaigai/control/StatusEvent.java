/*
 * Holds one integer status delivered to observers through EventBroadcaster.
 */
package jp.co.velmetia.android.lunalunakaigai.control;

public final class StatusEvent {
    public int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
