package cn.org.bjca.anysign.android.api.core.UI;

class ShowToolbarCallback implements Recognizer.RecognizeListener {
    final TwoScreenSignView owner;


    ShowToolbarCallback(TwoScreenSignView twoScreenSignView) {
        this.owner = twoScreenSignView;
    }

    /**
     * Fires when the recognizer reports a gesture; true tells the owner the call came from
     * recognition, not from a touch.
     */
    @Override
    public void onRecognize() {
        owner.handleLeft(true);
    }

}
