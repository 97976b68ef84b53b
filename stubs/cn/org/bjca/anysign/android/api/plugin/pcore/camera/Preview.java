// Stand-in for the BJCA AnySign camera plugin's (XSSP) preview view: a plain empty view; there is
// no camera, so it never delivers a frame to its callback.
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.view.View;

public class Preview extends View {

    public interface CameraCallback {
        void onPictureTaken(byte[] jpeg);
    }

    private CameraCallback cameraCallback;
    private boolean running;

    public Preview(Context context, int width, int height, boolean autoFocus, int quality) {
        super(context);
    }

    public void setCameraCallback(CameraCallback callback) {
        this.cameraCallback = callback;
    }

    public void startPreview() {
        running = true;
    }

    public void stopPreview() {
        running = false;
    }
}
