// Stand-in for the BJCA AnySign R3 edition's SignatureObj (another edition of the SDK, not in this
// project): only the camera Parameters that AnySignMiniCore.openCamera reads.
package cn.org.bjca.anysign.android.R3.api.bean;

public class SignatureObj {

    public static class Parameters {
        private boolean openFaceDetection;

        public boolean getOpenFaceDetection() {
            return openFaceDetection;
        }

        public void setOpenFaceDetection(boolean openFaceDetection) {
            this.openFaceDetection = openFaceDetection;
        }
    }
}
